/*
 * Shows a three-column list of student answers that the presenter loads page by page, with
 * pull-to-refresh for the first page and load-more for later pages. The presenter comes from
 * initPresenter and gets the arguments in getBundleData. Results come back through
 * queryOnePageStudentAnswerListSuccess or queryOnePageStudentAnswerListFail. The mIsQuerying flag
 * is shared by every entry point: it is set before each request and cleared in either callback, so
 * refresh and load-more are skipped while a request is pending. Tapping an item opens one
 * student's answer through the presenter, and later edits come back through
 * updateStudentAnswerInfo.
 */
package com.xh.stu.simpletopic.ui.impl;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xh.business_module.R;
import com.xh.business_module.db.SimpleStuAnswersBean;
import com.xh.business_module.log.HLog;
import com.xh.common.base.BaseFragment;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.stu.adapter.TotalStudentAnswerListAdapter;
import com.xh.stu.simpletopic.presenter.impl.SimpleStudentAnswerListPresenter;
import com.xh.stu.simpletopic.ui.ISimpleStudentAnswerListView;

import java.util.List;

public class SimpleStudentAnswerListFragment extends BaseFragment<ISimpleStudentAnswerListView, SimpleStudentAnswerListPresenter> implements ISimpleStudentAnswerListView, BaseQuickAdapter.OnItemClickListener {
    private static final String TAG = "SimpleStuAnswersFragmen";

    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mRecyclerView;
    private TotalStudentAnswerListAdapter mTotalStudentAnswerListAdapter;
    /**
     * Read from the arguments and handed to the adapter only when initView builds it; nothing
     * changes it afterward.
     */
    private boolean mIsHandWriting;
    /**
     * If neither callback ever arrives, this stays true and refresh and load-more remain blocked.
     */
    private boolean mIsQuerying;

    @Override
    public int layoutId() {
        return R.layout.fragment_simple_topic_answers_list;
    }

    @Override
    protected void getBundleData() {
        Bundle arguments = getArguments();
        // Without arguments the handwriting flag stays false and the presenter gets no bundle
        // data.
        if (arguments == null) {
            return;
        }
        mIsHandWriting = arguments.getBoolean("simpleIsHandwriting");

        presenter.initBundleData(arguments);
    }

    @Override
    public void initView() {
        mSwipeRefresh = mRootView.findViewById(R.id.srl_simple_topic_answer_list);
        mRecyclerView = mRootView.findViewById(R.id.rv_simple_topic_answer_list);
        mSwipeRefresh.setOnRefreshListener(() -> {
            // A pull made while offline or during a pending request is cancelled at once by
            // clearing the spinner, so the indicator is not left waiting for a request that was
            // never sent.
            if (getHasNoNetWorkStatus()) {
                mSwipeRefresh.setRefreshing(false);
                return;
            }
            if (mIsQuerying) {
                mSwipeRefresh.setRefreshing(false);
                return;
            }
            mSwipeRefresh.setRefreshing(true);
            mIsQuerying = true;
            presenter.queryFirstPageStudentAnswerList();
        });
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Starts with null data; rows arrive through setNewData once the first page query
        // succeeds.
        mTotalStudentAnswerListAdapter = new TotalStudentAnswerListAdapter(R.layout.layout_item_total_student_answer_list,
                null, mIsHandWriting);
        mRecyclerView.setAdapter(mTotalStudentAnswerListAdapter);
        mTotalStudentAnswerListAdapter.setOnItemClickListener(this);
        mTotalStudentAnswerListAdapter.setOnLoadMoreListener(() -> {
            // A load-more during a pending request or an active refresh is ended at once with
            // loadMoreComplete, so the adapter can fire it again later.
            if (mIsQuerying || mSwipeRefresh.isRefreshing()) {
                mTotalStudentAnswerListAdapter.loadMoreComplete();
                return;
            }
            presenter.queryNextPageStudentAnswerList();
            mIsQuerying = true;
        }, mRecyclerView);
        // Keeps load-more from firing while the list is empty or shorter than the screen.
        mTotalStudentAnswerListAdapter.disableLoadMoreIfNotFullPage();
        presenter.initListData();
    }

    @Override
    public SimpleStudentAnswerListPresenter initPresenter() {
        return new SimpleStudentAnswerListPresenter();
    }

    @Override
    public void setStudentAnswerDataList(boolean isRemark) {
        // The remark filter is stored in the presenter before reloading, so the new first page
        // uses it; this reload does not show the refresh spinner.
        presenter.setRemarkListState(isRemark);
        mIsQuerying = true;
        presenter.queryFirstPageStudentAnswerList();
    }

    @Override
    public void queryOnePageStudentAnswerListSuccess(boolean isFirstPage, boolean finalScoreStart, List<SimpleStuAnswersBean> answerList) {
        try {
            // A first page replaces every row and re-checks whether load-more applies; the
            // final-score flag is set before the data so the new rows bind with it.
            if (isFirstPage) {
                HLog.d(TAG, "queryOnePageStudentAnswerListSuccess: isFirstPage");
                mSwipeRefresh.setRefreshing(false);
                mTotalStudentAnswerListAdapter.setFinalScoreStart(finalScoreStart);
                mTotalStudentAnswerListAdapter.setNewData(answerList);
                mTotalStudentAnswerListAdapter.disableLoadMoreIfNotFullPage();
            } else {
                // a full page (9 items) means more data may follow
                if (answerList != null && answerList.size() != 0 && answerList.size() >= 9) {
                    // Example: a page of 9 rows is appended and the adapter may ask for more.
                    HLog.d(TAG, "queryOnePageStudentAnswerListSuccess: loadMoreComplete");
                    mTotalStudentAnswerListAdapter.addData(answerList);
                    mTotalStudentAnswerListAdapter.loadMoreComplete();
                } else {
                    // Example: a page of 4 rows is appended and loading ends; a null list adds
                    // nothing and also ends loading.
                    HLog.d(TAG, "queryOnePageStudentAnswerListSuccess: loadMoreEnd");
                    if (answerList != null) {
                        mTotalStudentAnswerListAdapter.addData(answerList);
                    }

                    mTotalStudentAnswerListAdapter.loadMoreEnd();
                }
            }
            mIsQuerying = false;
        } catch (Exception e) {
            // Any exception while updating the list is treated as a failed query, so the spinner
            // or load-more state and mIsQuerying are still reset.
            this.queryOnePageStudentAnswerListFail(isFirstPage);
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
    public void updateFinalScoreStart(boolean finalScoreStart) {
        // Calls made before initView creates the adapter are ignored.
        if (mTotalStudentAnswerListAdapter != null) {
            mTotalStudentAnswerListAdapter.changeFinalScoreStart(finalScoreStart);
        }
    }

    @Override
    public void updateStudentAnswerInfo(SimpleStuAnswersBean answersBean) {
        try {
            // Replaces only the first row with the same student id; if no row matches, the list is
            // unchanged. Exceptions are printed and swallowed.
            List<SimpleStuAnswersBean> dataList = mTotalStudentAnswerListAdapter.getData();
            for (int i = 0; i < dataList.size(); i++) {
                SimpleStuAnswersBean bean = dataList.get(i);
                if (bean.getStuId() == answersBean.getStuId()) {
                    mTotalStudentAnswerListAdapter.setData(i, answersBean);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isRefreshing() {
        // Returns false before initView has found the layout.
        if (mSwipeRefresh == null) {
            return false;
        }
        return mSwipeRefresh.isRefreshing();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Taps are ignored if they come too soon after a previous click, while offline, or during
        // a refresh, when setNewData may replace the rows under the tapped position.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        if (getHasNoNetWorkStatus()) {
            return;
        }
        if (mSwipeRefresh == null) {
            return;
        }
        if (mSwipeRefresh.isRefreshing()) {
            return;
        }
        // The position indexes the adapter's current data; the presenter receives both the
        // position and the student id.
        SimpleStuAnswersBean simpleStuAnswersBean = mTotalStudentAnswerListAdapter.getData().get(position);

        presenter.startSingleStudentAnswer(position, simpleStuAnswersBean.getStuId());
    }

    @Override
    public void changeSortMethod(boolean sortUp) {
        // The sort order is set in the presenter before the first page is requested again.
        presenter.changeSortMethod(sortUp);
        mIsQuerying = true;
        presenter.queryFirstPageStudentAnswerList();
    }

    @Override
    public void onMsgEvent(String action, Object object) {
        // Base handling runs first, then the presenter receives the same event.
        super.onMsgEvent(action, object);
        presenter.onMsgEvent(action, object);
    }
}
