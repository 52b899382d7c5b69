/*
 * Shows one tab of question answers in a three-column grid with pull-to-refresh and load-more,
 * forwarding user actions to its presenter and taking pages back through the view interface.
 * mIsQuerying is set when refresh or load-more starts a request and cleared when a page or a
 * failure comes back, so the two gestures do not overlap. mIsVisibleToUser, set by
 * setUserVisibleHint, decides whether view setup or a class change triggers an immediate
 * first-page query.
 */
package com.xh.wenda.record.tea.ui.impl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xh.common.base.BaseFragment;
import com.xh.common.log.HLog;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.new_wenda_module.R;
import com.xh.wenda.record.tea.TeaTotalQuestionAnswerAdapter;
import com.xh.wenda.record.tea.bean.TeaGetTotalQuestionDetailBean;
import com.xh.wenda.record.tea.presenter.impl.TeaTotalQuestionAnswerPresenter;
import com.xh.wenda.record.tea.ui.ITeaTotalQuestionAnswerView;

import java.util.List;

public class TeaQuestionAnswerFragment extends BaseFragment<ITeaTotalQuestionAnswerView ,
        TeaTotalQuestionAnswerPresenter> implements ITeaTotalQuestionAnswerView,
        BaseQuickAdapter.OnItemClickListener {

    private static final String TAG = "TeaQuestionAnswerFragment";
    private TeaTotalQuestionAnswerAdapter mQuestionAnswerAdapter;
    private int mTabIndex;
    /**
     * True while a refresh or load-more request is outstanding; cleared in addOnePageAnswerList
     * and queryQuestionAnswerFail.
     */
    private boolean mIsQuerying;
    private boolean mIsVisibleToUser;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;

    @Override
    protected int layoutId() {
        return R.layout.layout_fragment_question_answer;
    }

    @Override
    protected void getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTabIndex = bundle.getInt("tab_index");
        }
        HLog.d(TAG, "getBundleData: msg=" + mTabIndex);
        // The presenter reads tab_index and taskId from the same bundle, so both sides agree on
        // the tab.
        presenter.getBundleData(bundle);
    }

    @Override
    protected void initView() {
        mSwipeRefreshLayout = mRootView.findViewById(R.id.srl_total_question_answer_student);
        mRecyclerView = mRootView.findViewById(R.id.rv_total_question_answer_student);
        setListAdapter();
        // Only the tab visible at setup loads at once; the others load when the page-selected
        // broadcast names their tab.
        if (mIsVisibleToUser) {
            presenter.queryFirstPageQuestionAnswerList();
        }

    }

    private void setListAdapter() {
        // With a span count of 3 and every item spanning 1, each row holds three items.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mQuestionAnswerAdapter = new TeaTotalQuestionAnswerAdapter(R.layout.layout_item_total_question_answer, null);
        //每个item占一列
        mQuestionAnswerAdapter.setSpanSizeLookup((gridLayoutManager, position) -> 1);
        mRecyclerView.setAdapter(mQuestionAnswerAdapter);
        mQuestionAnswerAdapter.setOnItemClickListener(this);
        mQuestionAnswerAdapter.setOnLoadMoreListener(() -> {
            // When a request is already running or a refresh is showing, loadMoreComplete resets
            // the adapter's loading footer instead of sending a second request.
            if (!mIsQuerying && !mSwipeRefreshLayout.isRefreshing()) {
                presenter.queryNextPageQuestionAnswerList();
                mIsQuerying = true;
            } else {
                mQuestionAnswerAdapter.loadMoreComplete();
            }
        }, mRecyclerView);
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // Without network or with a request in flight, the spinner is stopped and nothing is
            // sent.
            if (getHasNoNetWorkStatus() || mIsQuerying) {
                mSwipeRefreshLayout.setRefreshing(false);
                return;
            }
            mSwipeRefreshLayout.setRefreshing(true);
            mIsQuerying = true;
            presenter.queryFirstPageQuestionAnswerList();
        });
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_total_question_answer_emptyt, null);
        mQuestionAnswerAdapter.setEmptyView(emptyView);
    }

    @Override
    public TeaTotalQuestionAnswerPresenter initPresenter() {
        return new TeaTotalQuestionAnswerPresenter();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        //照顾来回滑动，按钮疯狂点击的问题。判定为中度快速点击事件
        if (QuickClickCheckHelper.getInstance().interceptMiddleQuickClickEvent()) {
            return;
        }
        // Null items are skipped rather than opening the detail screen.
        TeaGetTotalQuestionDetailBean.PageBean pageBean = mQuestionAnswerAdapter.getItem(position);
        if (pageBean != null) {
            presenter.startSingleQuestionDetailActivity(pageBean);
        }
    }

    @Override
    public void addOnePageAnswerList(boolean isFirst, TeaGetTotalQuestionDetailBean totalQuestionDetailBean) {
        try {
            // A null list on the first page is treated like a short page and ends load-more.
            List<TeaGetTotalQuestionDetailBean.PageBean> newList = totalQuestionDetailBean.getPage();
            // Example: a first page of 10 items replaces the list and leaves load-more open; a
            // first page of 8 ends it at once.
            if (isFirst) {
                mSwipeRefreshLayout.setRefreshing(false);
                mQuestionAnswerAdapter.setNewData(newList);
                if (newList == null || newList.size() <= 8) {
                    mQuestionAnswerAdapter.loadMoreEnd(true);
                }
            } else {
                if (newList == null) {
                    mQuestionAnswerAdapter.loadMoreEnd(true);
                } else if (newList.size() < 8) {
                    mQuestionAnswerAdapter.addData(newList);
                    mQuestionAnswerAdapter.loadMoreEnd(true);
                } else {
                    mQuestionAnswerAdapter.addData(newList);
                    mQuestionAnswerAdapter.loadMoreComplete();
                }
            }
            mIsQuerying = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void queryQuestionAnswerFail(boolean isFirstPage) {
        try {
            // A failed first page only stops the refresh spinner; a failed later page marks the
            // load-more footer as failed.
            if (isFirstPage) {
                mSwipeRefreshLayout.setRefreshing(false);
            } else {
                mQuestionAnswerAdapter.loadMoreFail();
            }
            mIsQuerying = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void queryFirstPageListWhenVisible() {
        if (mQuestionAnswerAdapter != null) {
            // The old list is cleared at once even when the tab is hidden; a hidden tab refills
            // when its page is selected.
            mQuestionAnswerAdapter.setNewData(null);
        }
        if (mIsVisibleToUser && presenter != null) {
            presenter.queryFirstPageQuestionAnswerList();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored so initView and queryFirstPageListWhenVisible can tell whether this tab is on
        // screen.
        this.mIsVisibleToUser = isVisibleToUser;
        HLog.d(TAG, "setUserVisibleHint: tabIndex=" + mTabIndex + " isVisibleToUser=" + isVisibleToUser);
    }

    @Override
    public void onMsgEvent(String msg, Object object) {
        super.onMsgEvent(msg, object);
        // Every message also reaches the presenter, which acts on class selection and page
        // selection.
        presenter.onMsgEvent(msg, object);
    }
}
