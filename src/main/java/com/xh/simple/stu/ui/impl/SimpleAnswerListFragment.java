/*
 * Shows student answers in a three-column grid with pull-to-refresh and load-more paging. Queries
 * go to SimpleAnswerListPresenter, which reports back through the ISimpleAnswerListView callbacks
 * implemented here. The mIsQuerying flag is shared by the refresh listener, the load-more listener
 * and those callbacks, so that only one page query runs at a time. The success, fail and
 * endSwipeRefresh callbacks clear it. The host activity must implement
 * IBaseSimpleFragmentObserver, and it is told once the arguments have been read.
 */
package com.xh.simple.stu.ui.impl;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xh.business_module.db.SimpleStuAnswersBean;
import com.xh.common.log.HLog;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.Utils;
import com.xh.simple.comm.ui.BaseSimpleFragment;
import com.xh.simple.stu.adapter.TotalStudentAnswerListAdapter;
import com.xh.simple.stu.observer.IBaseSimpleFragmentObserver;
import com.xh.simple.stu.presenter.impl.SimpleAnswerListPresenter;
import com.xh.simple.stu.ui.ISimpleAnswerListView;
import com.xh.simple_module.R;

import java.util.List;

public class SimpleAnswerListFragment extends BaseSimpleFragment<ISimpleAnswerListView, SimpleAnswerListPresenter>
        implements ISimpleAnswerListView, BaseQuickAdapter.OnItemClickListener {
    private static final String TAG = "SimpleAnswerListFragment";
    private TotalStudentAnswerListAdapter mTotalStudentAnswerListAdapter;
    //观察者
    private IBaseSimpleFragmentObserver mInteractionObserver;
    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mRecyclerView;
    /**
     * Set when a first-page or next-page query starts and cleared by the result callbacks or
     * endSwipeRefresh. While it is true, neither a refresh nor a load-more can start another
     * query.
     */
    private boolean mIsQuerying;
    /**
     * Passed to the adapter constructor in initView, so it takes effect only if it is set before
     * the adapter is built.
     */
    private boolean mIsHandWriting;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the observer interface makes attach fail at once, so
        // mInteractionObserver cannot be left unset after a successful attach.
        if (context instanceof IBaseSimpleFragmentObserver) {
            this.mInteractionObserver = (IBaseSimpleFragmentObserver) context;
        } else {
            throw new RuntimeException(context.toString()
                    + "宿主activity必须继承 OnFragmentInteractionListener");
        }
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_simple_topic_answers_list;
    }

    @Override
    protected void getBundleData() {
        HLog.d(TAG, "getBundleData: ");
        Bundle bundle = getArguments();
        if (bundle != null) {
            mIsHandWriting = bundle.getBoolean("simpleIsHandwriting");
            // The presenter reads its own state from the same arguments bundle.
            presenter.initBundleData(bundle);
        }
        if (this.mInteractionObserver != null) {
            this.mInteractionObserver.onAttachActivity();
        }
    }

    @Override
    public void initView() {
        mSwipeRefresh = mRootView.findViewById(R.id.srl_simple_topic_answer_list);
        mRecyclerView = mRootView.findViewById(R.id.rv_simple_topic_answer_list);
        mSwipeRefresh.setOnRefreshListener(() -> {
            // When offline or when a query is already running, the spinner started by the gesture
            // is turned off at once. Otherwise the first page is requested.
            if (!this.getHasNoNetWorkStatus() && !mIsQuerying) {
                mSwipeRefresh.setRefreshing(true);
                mIsQuerying = true;
                presenter.queryFirstPageStudentAnswerList();
            } else {
                mSwipeRefresh.setRefreshing(false);
            }
        });
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Starts with no data, so the empty view set below shows until the first page arrives.
        mTotalStudentAnswerListAdapter = new TotalStudentAnswerListAdapter(R.layout.layout_item_total_student_answer_list, null, mIsHandWriting);
        mRecyclerView.setAdapter(mTotalStudentAnswerListAdapter);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_total_correct_empty_uncorrect, null);
        TextView emptyViewNote = view.findViewById(R.id.tv_total_correct_empty_un_correct);
        // The empty-view text is built by placing the submit string into the not_available format
        // string.
        emptyViewNote.setText(Utils.getString(R.string.not_available,Utils.getString(R.string.submit)));
        mTotalStudentAnswerListAdapter.setEmptyView(view);
        mTotalStudentAnswerListAdapter.setOnItemClickListener(this);
        mTotalStudentAnswerListAdapter.setOnLoadMoreListener(() -> {
            // Load-more is refused while a query runs or pull-to-refresh is active.
            // loadMoreComplete resets the footer so scrolling can trigger it again later.
            if (!mIsQuerying && !mSwipeRefresh.isRefreshing()) {
                presenter.queryNextPageStudentAnswerList();
                mIsQuerying = true;
            } else {
                mTotalStudentAnswerListAdapter.loadMoreComplete();
            }
        }, mRecyclerView);
        // Stops the load-more footer from firing while the items do not fill the screen.
        mTotalStudentAnswerListAdapter.disableLoadMoreIfNotFullPage();
    }

    @Override
    public SimpleAnswerListPresenter initPresenter() {
        return new SimpleAnswerListPresenter();
    }

    @Override
    public void setStudentAnswerDataList(boolean isFinalScoreStart) {
        // Stores the remark state in the presenter, then reloads from the first page.
        presenter.setRemarkListState(isFinalScoreStart);
        mIsQuerying = true;
        presenter.queryFirstPageStudentAnswerList();
    }

    @Override
    public void queryOnePageStudentAnswerListSuccess(boolean isFirstPage, boolean isFinalScoreStart, List<SimpleStuAnswersBean> stuAnswersBeanList) {
        try {
            // The first page replaces the whole list, and the paging check is run again against
            // the new size.
            if (isFirstPage) {
                HLog.d(TAG, "queryOnePageStudentAnswerListSuccess: isFirstPage");
                mSwipeRefresh.setRefreshing(false);
                mTotalStudentAnswerListAdapter.setNewData(stuAnswersBeanList);
                mTotalStudentAnswerListAdapter.disableLoadMoreIfNotFullPage();
            } else {
                // A page of 12 or more items is appended and paging stays open. A shorter page,
                // for example 5 items, is appended and loadMoreEnd stops further paging.
                if (stuAnswersBeanList != null && stuAnswersBeanList.size() != 0) {
                    // a full page (12 items) means more may follow
                    if (stuAnswersBeanList.size() >= 12) {
                        HLog.d(TAG, "queryOnePageStudentAnswerListSuccess: loadMoreComplete");
                        mTotalStudentAnswerListAdapter.addData(stuAnswersBeanList);
                        mTotalStudentAnswerListAdapter.loadMoreComplete();
                    }else {
                        HLog.d(TAG, "queryOnePageStudentAnswerListSuccess: loadMoreEnd");
                        if (stuAnswersBeanList != null) {
                            mTotalStudentAnswerListAdapter.addData(stuAnswersBeanList);
                        }
                        mTotalStudentAnswerListAdapter.loadMoreEnd();
                    }
                } else {
                    HLog.d(TAG, "queryOnePageStudentAnswerListSuccess: loadMoreEnd");
                    if (stuAnswersBeanList != null) {
                        mTotalStudentAnswerListAdapter.addData(stuAnswersBeanList);
                    }
                    mTotalStudentAnswerListAdapter.loadMoreEnd();
                }

            }
            // Reached only when the adapter updates did not throw. Otherwise the fail path below
            // clears the flag.
            mIsQuerying = false;
        } catch (Exception e) {
            // Any exception while updating the list falls back to the fail handling, which stops
            // the spinner for the first page or marks the load-more footer as failed.
            queryOnePageStudentAnswerListFail(isFirstPage);
            e.printStackTrace();
        }
    }

    @Override
    public void queryOnePageStudentAnswerListFail(boolean isFirstPage) {
        try {
            if (isFirstPage) {
                mSwipeRefresh.setRefreshing(false);
            } else {
                mTotalStudentAnswerListAdapter.loadMoreFail();
            }
            mIsQuerying = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setScoreIsOpen(boolean isOpen) {
        // The adapter exists only after initView, so a call made earlier is ignored.
        if (mTotalStudentAnswerListAdapter != null)
            mTotalStudentAnswerListAdapter.setScoreIsOpen(isOpen);
    }

    @Override
    public void updateStudentAnswerInfo(SimpleStuAnswersBean stuAnswersBean) {
        // Replaces the first row whose stuId matches. If no row matches, nothing changes. An
        // exception, for example before the adapter exists, is only printed.
        List<SimpleStuAnswersBean> data = null;
        try {
            data = mTotalStudentAnswerListAdapter.getData();
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getStuId() == stuAnswersBean.getStuId()) {
                    mTotalStudentAnswerListAdapter.setData(i, stuAnswersBean);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean swipeIsNotRefreshing() {
        // With no refresh view there can be no refresh in progress, so this reports true.
        if (mSwipeRefresh == null) {
            return true;
        } else {
            return !mSwipeRefresh.isRefreshing();
        }
    }

    @Override
    public void endSwipeRefresh() {
        if(mSwipeRefresh!=null){
            mSwipeRefresh.setRefreshing(false);
        }
        // The flag is cleared even when the view is gone, so later queries are not blocked.
        mIsQuerying = false;
    }

    @Override
    public void updateStudentLikeNum(int stuId, int likeNum) {
        // The matching bean is changed in place and then set again at the same index, which
        // refreshes that one row.
        List<SimpleStuAnswersBean> data = null;
        try {
            data = mTotalStudentAnswerListAdapter.getData();
            for (int i = 0; i < data.size(); i++) {
                SimpleStuAnswersBean simpleStuAnswersBean = data.get(i);
                if (simpleStuAnswersBean.getStuId() == stuId) {
                    simpleStuAnswersBean.setLikeCount(likeNum);
                    mTotalStudentAnswerListAdapter.setData(i, simpleStuAnswersBean);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A click is ignored when it comes too quickly, when offline, before the view exists or
        // during a refresh. The bounds check keeps positions outside the data, such as the empty
        // view, from opening anything.
        if (QuickClickCheckHelper.getInstance().interceptMiddleQuickClickEvent()) return;
        if (this.getHasNoNetWorkStatus()) return;
        if (mSwipeRefresh == null) return;
        if (mSwipeRefresh.isRefreshing()) return;
        List<SimpleStuAnswersBean> stuAnswersBeanList = mTotalStudentAnswerListAdapter.getData();
        if (position < stuAnswersBeanList.size()) {
            SimpleStuAnswersBean stuAnswersBean = stuAnswersBeanList.get(position);
            presenter.startSingleStudentAnswer(stuAnswersBean.getStuId());
        }
    }

    @Override
    public void initStudentAnswerList(int taskType, boolean isSortByLikeNum, boolean isFinalScoreStart) {
        // Calls made before the presenter exists are dropped.
        if (presenter != null) {
            presenter.initStudentAnswerList(taskType, isSortByLikeNum, isFinalScoreStart);
        }
    }

    @Override
    public void changeSortMethod(boolean isSortByLikeNum) {
        // Switches the sort order in the presenter and marks a query as running before reloading
        // page one, so load-more cannot start during the reload.
        presenter.changeSortMethod(isSortByLikeNum);
        mIsQuerying = true;
        presenter.queryFirstPageStudentAnswerList();
    }

    @Override
    public void onMsgEvent(String action, Object object) {
        super.onMsgEvent(action, object);
        // Message events go to the base class first and then to the presenter.
        presenter.onMsgEvent(action, object);
    }

}
