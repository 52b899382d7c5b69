/*
 * Shows, for one question of a task, a chart of answer options and a six-column grid of the
 * students who picked the selected option, loaded page by page. A refresh resets paging and asks
 * the presenter for the question detail. getSelectDetailSuccess then fills the chart and requests
 * page mPage of names for the chart's current option, and getStudentNamesSuccess replaces or
 * appends those names. Load-more posts mLoadRunnable, which advances mPage. mPage, isLast,
 * mTopicIndex and mNamesSelectIndex are shared by these callbacks, and switching question,
 * clicking the chart or refreshing resets paging before fetching again.
 */
package com.xh.tea.choice.choice.ui.impl;

import android.content.Context;
import android.content.Intent;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.synchronous.adapter.SynTeaChoiceDetailAnswerAdapter;
import com.xh.tea.choice.bean.responsebean.ChoiceDetailAnswerDataBean;
import com.xh.tea.choice.bean.responsebean.ChoiceStudentNameDataBean;
import com.xh.tea.choice.choice.presenter.impl.ChoiceDetailAnswerPresenter;
import com.xh.tea.choice.choice.ui.IChoiceDetailAnswerView;
import com.xh.common.widget.AnswerChartClickActionView;
import com.xh.common.widget.AnswerChartView;
import com.xh.synchronous.weiget.SynDetailLoadMoreView;
import com.xh.view.ToastUtil;
import com.xh.xhcore.common.http.strategy.LogUtils;

import frame.view.alpha.AlphaImageView;

import java.util.List;

public class ChoiceDetailAnswerActivity extends BaseActivity<IChoiceDetailAnswerView, ChoiceDetailAnswerPresenter> implements IChoiceDetailAnswerView, View.OnClickListener {

    public final String tag = getClass().getSimpleName();

    private AlphaImageView mLastQuestionIv;//上一题
    private AlphaImageView mNextQuestionIv;//下一题
    private TextView mNumberTv;//当前题目
    private TextView mCountTv;//完成人数和未完成人数统计
    private View mAdapterEmptyView;
    private TextView mMsgAdapterTv;//Adapter Empty 提示语
    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mNameRecyclerView;
    private AnswerChartView mAnswerChartView;
    private AlphaImageView mFinishIv;//离开该页面时
    private SynTeaChoiceDetailAnswerAdapter mDetailAnswerAdapter;
    /**
     * Question number from the intent, counted from 1. onClick keeps it between 1 and mTopicSize,
     * and -1 means the extra was absent.
     */
    private int mTopicIndex = -1;
    private String mTaskId = "";
    private int mTopicSize = 0;
    /**
     * Page of names counted from 0. It is 0 for the first request after a reset, and each
     * load-more adds one.
     */
    private int mPage = 0;
    /**
     * Set from the last names response. When true, the next load-more ends paging instead of
     * sending a request.
     */
    private boolean isLast = false;
    /**
     * Chart position whose names the grid shows; a chart click refused during load-more puts the
     * chart back on it.
     */
    private int mNamesSelectIndex = 0;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_choice_detail_answer;
    }

    @Override
    public void initView() {
        if (getIntent() != null) {
            mTaskId = getIntent().getStringExtra("taskId");
            mTopicIndex = getIntent().getIntExtra("topic_index", -1);
            mTopicSize = getIntent().getIntExtra("topic_size", 0);
            LogUtils.d(tag, "mTaskId:" + mTaskId + "mTopicIndex:" + mTopicIndex + "mTopicSize:" + mTopicSize);
        }
        mAdapterEmptyView = View.inflate(this, R.layout.adapter_empty_detail_answer, null);
        mMsgAdapterTv = mAdapterEmptyView.findViewById(R.id.adapter_msg_Tv);

        mNumberTv = generateFindViewById(R.id.number_tv);
        mCountTv = generateFindViewById(R.id.count_tv);
        mLastQuestionIv = generateFindViewById(R.id.last_question_iv);
        mNextQuestionIv = generateFindViewById(R.id.next_question_iv);
        mNameRecyclerView = generateFindViewById(R.id.name_recycler);
        mFinishIv = generateFindViewById(R.id.finish_iv);
        mAnswerChartView = generateFindViewById(R.id.answer_chartView);
        mSwipeRefresh = generateFindViewById(R.id.swipe_refresh);
        // Users cannot pull to refresh. The layout only serves as the loading indicator through
        // showProgress and hideProgress, and refreshes are started by calling mRefreshListener
        // directly.
        mSwipeRefresh.setEnabled(false);
        initAdapter();
        mFinishIv.setOnClickListener(this);
        mLastQuestionIv.setOnClickListener(this);
        mNextQuestionIv.setOnClickListener(this);
        mAnswerChartView.setOnChartClickListener(mChartClickListener);
        mSwipeRefresh.setOnRefreshListener(mRefreshListener);
        mNumberTv.setText(getString(R.string.choice_detail_answer_number, mTopicIndex));
        // The first load takes the same path as a refresh, so paging starts at 0 with the chart
        // selection reset.
        mRefreshListener.onRefresh();
    }

    private void initAdapter() {
        GridLayoutManager manager = new GridLayoutManager(this, 6);
        mNameRecyclerView.setLayoutManager(manager);
        mDetailAnswerAdapter = new SynTeaChoiceDetailAnswerAdapter();
        mDetailAnswerAdapter.setLoadMoreView(new SynDetailLoadMoreView());
        mNameRecyclerView.setAdapter(mDetailAnswerAdapter);
        // Load-more does not fetch at once: it posts mLoadRunnable after 200 ms. switchChoice, a
        // chart click and onDestroy remove that pending post, so it cannot fire for a question or
        // option no longer shown.
        mDetailAnswerAdapter.setOnLoadMoreListener(() -> mNameRecyclerView.postDelayed(mLoadRunnable, 200), mNameRecyclerView);
    }


    @Override
    protected void netWorkChange(boolean isHasNet, int type) {

    }

    @Override
    public ChoiceDetailAnswerPresenter initPresenter() {
        return new ChoiceDetailAnswerPresenter();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Rapid repeated clicks are dropped before any action, including closing.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        // finish() does not return here; the checks below only match the other two ids.
        if (id == R.id.finish_iv) {
            finish();
        }
        if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
            return;
        }
        // Question changes are refused while a load-more is running, so the page in flight belongs
        // to the question still shown. Example: with mTopicSize 5 and mTopicIndex 5, next shows a
        // toast instead of moving.
        if (id == R.id.last_question_iv && !mDetailAnswerAdapter.isLoading()) {
            if (mTopicIndex > 1) {
                mTopicIndex--;
                switchChoice();
            } else {
                ToastUtil.showShort(this, "已经是第一题了");
            }
        }
        if (id == R.id.next_question_iv && !mDetailAnswerAdapter.isLoading()) {
            if (mTopicIndex < mTopicSize) {
                mTopicIndex++;
                switchChoice();
            } else {
                ToastUtil.showShort(this, "已经是最后一题了");
            }
        }
    }

    private void switchChoice() {
        mNameRecyclerView.removeCallbacks(mLoadRunnable);
        mNumberTv.setText(getString(R.string.choice_detail_answer_number, mTopicIndex));
        // Marks the chart as switching question before the refresh replaces its data.
        mAnswerChartView.setSwitchChoice(true);
        mRefreshListener.onRefresh();
    }

    /**
     * Runs 200 ms after the adapter asks for more. If the last response was the final page, it
     * only closes load-more; otherwise it requests the next page for the option currently selected
     * in the chart.
     */
    private Runnable mLoadRunnable = () -> {
        if (isLast) {
            mDetailAnswerAdapter.loadMoreEnd();
        } else {
            mPage++;
            presenter.getStudentNames(mTaskId, mTopicIndex, mAnswerChartView.getCurrentOptions().getIndex(), mPage);
        }
    };

    @Override
    public void getSelectDetailSuccess(ChoiceDetailAnswerDataBean detailBean) {
        mCountTv.setText(getString(R.string.choice_detail_answer_count, detailBean.getCompleteNumber(), detailBean.getUncompleteNumber()));
        mAnswerChartView.setData(detailBean.getOptions());
        // The selection is read back after setData, so both the names requested below and
        // mNamesSelectIndex match what the chart now shows. With no current option, no names are
        // requested.
        ChoiceDetailAnswerDataBean.OptionsBean currentOptions = mAnswerChartView.getCurrentOptions();
        mNamesSelectIndex = mAnswerChartView.getSelectIndex();
        if (currentOptions != null) {
            presenter.getStudentNames(mTaskId, mTopicIndex, currentOptions.getIndex(), mPage);
        }
    }

    @Override
    public void getStudentNamesSuccess(ChoiceStudentNameDataBean nameDataBean) {
        List<String> list = nameDataBean.getContent();
        isLast = nameDataBean.isLast();
        // The first page replaces the list, and when the chart's current count is 0 the empty view
        // is shown. Later pages are appended and the load-more footer is released.
        if (nameDataBean.isFirst()) {
            mDetailAnswerAdapter.setNewData(list);
            if (mAnswerChartView.getCurrentNumber() == 0) {
                mDetailAnswerAdapter.setEmptyView(mAdapterEmptyView);
            }
        } else {
            mDetailAnswerAdapter.addData(list);
            mDetailAnswerAdapter.loadMoreComplete();
        }
    }

    @Override
    public void getStudentNamesFiled(int code, String errorMsg) {
        // A failure on page 0 shows the error text in the empty view and clears the list. A
        // failure on a later page steps mPage back so the retry asks for the same page: for
        // example, page 3 fails, mPage returns to 2, and the next load-more requests 3 again.
        if (0 == mPage) {
            mMsgAdapterTv.setText(errorMsg);
            mDetailAnswerAdapter.setNewData(null);
            mDetailAnswerAdapter.setEmptyView(mAdapterEmptyView);
        } else {
            if (mDetailAnswerAdapter.isLoading()) {
                mPage--;
                mDetailAnswerAdapter.loadMoreFail();
            }
        }
    }

    @Override
    public void showProgress(String... msg) {
        mSwipeRefresh.setRefreshing(true);
    }

    @Override
    public void hideProgress() {
        mSwipeRefresh.setRefreshing(false);
        // Load-more is switched off when a refresh starts and only switched back on here, once the
        // request has finished.
        mDetailAnswerAdapter.setEnableLoadMore(true);
    }

    /**
     * Choosing another option resets paging and cancels any queued page, then fetches the detail
     * again. The chart selection is not reset, so the chosen option stays current. While a
     * load-more is running nothing is fetched and the chart goes back to the option shown.
     */
    private AnswerChartClickActionView.OnChartClickListener mChartClickListener = (index, bean) -> {
        if (mDetailAnswerAdapter.isLoading()) {
            // The chart already moved its selection before calling here.
            mAnswerChartView.setSelectIndex(mNamesSelectIndex);
            return;
        }
        // Paging restarts for the newly chosen option. Its names arrive through
        // getSelectDetailSuccess after the detail is fetched again.
        isLast = false;
        mPage = 0;
        mNameRecyclerView.getHandler().removeCallbacks(mLoadRunnable);
        presenter.getSelectDetail(mTaskId, mTopicIndex);
    };

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = () -> {
        // A refresh during load-more is dropped and the indicator cleared, leaving the page in
        // flight untouched.
        if (mDetailAnswerAdapter.isLoading()) {
            LogUtils.d("cb", "正在加载中...,无法进行刷新");
            mSwipeRefresh.setRefreshing(false);
        } else {
            mDetailAnswerAdapter.setEnableLoadMore(false);
            mPage = 0;
            isLast = false;
            // Unlike a chart click, a refresh resets the chart selection before new data arrives.
            mAnswerChartView.resetSelectIndex();
            presenter.getSelectDetail(mTaskId, mTopicIndex);
        }
    };

    @Override
    protected void onDestroy() {
        // Drops a pending page request so it cannot run after the screen is destroyed.
        mNameRecyclerView.getHandler().removeCallbacks(mLoadRunnable);
        super.onDestroy();
    }

    /**
     * Starts the screen with the extras that initView reads back; the keys must match there.
     */
    public static void launchChoiceDetailAnswerActivity(Context mContext, String taskId, int topicIndex, int topicSize) {
        Intent intent = new Intent(mContext, ChoiceDetailAnswerActivity.class);
        intent.putExtra("taskId", taskId);
        intent.putExtra("topic_index", topicIndex);
        intent.putExtra("topic_size", topicSize);
        mContext.startActivity(intent);
    }
}
