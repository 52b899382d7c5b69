/*
 * Builds a score statistics panel from the current activity and hands it to the caller through
 * getContentView. The panel does not load data itself: a pull, a retry or startGet asks
 * OnStatisticsListener to fetch. The caller then passes the result to setStatisticsBean, or
 * reports failure with setErrorView, and each of these ends the refresh spinner. Taps on the
 * buttons and on statistics rows go to the same listener, and the last received bean is kept so
 * that row clicks can include its order list.
 */
package com.xh.answersheet.teacher.ui.teaanswersheet;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.xh.answersheet.R;
import com.xh.answersheet.common.utils.AnswerSheetUtils;
import com.xh.answersheet.teacher.ui.teaanswersheet.adapter.StatisticsAdapter;
import com.xh.answersheet.teacher.ui.teaanswersheet.bean.StatisticsResBean;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.manager.TypeFaceDjiManager;
import com.xh.common.util.QuickClickCheckHelper;

import frame.view.PercentCircleView;

import java.util.List;
import java.util.Locale;

/**
 * 成绩统计
 */

public class StatisticsLayout implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private View tvEdit;
    private View tvClose;
    private View contentView;
    private View llTranscripts;
    private TextView tvNumScore;
    private RecyclerView recyclerView;
    private StatisticsAdapter adapter;
    private PercentCircleView progressBar;
    private View llComplete;
    private SwipeRefreshLayout swipeRefreshLayout;
    private OnStatisticsListener onStatisticsListener;
    private View errorLayout;
    private StatisticsResBean.StatisticsDataBean statisticsBean;

    public StatisticsLayout() {
        init();
    }

    private void init() {
        BaseActivity activity = AppManager.getAppManager().currentActivity();
        contentView = LayoutInflater.from(activity).inflate(R.layout.view_answer_sheet_statistics, null);
        recyclerView = contentView.findViewById(R.id.rv_tea_answer_sheet);
        tvEdit = contentView.findViewById(R.id.tv_edit);
        tvNumScore = contentView.findViewById(R.id.tv_num_score);
        tvClose = contentView.findViewById(R.id.tv_close);
        llTranscripts = contentView.findViewById(R.id.ll_transcripts);
        progressBar = contentView.findViewById(R.id.small_statistic_view);
        llComplete = contentView.findViewById(R.id.ll_complete);
        swipeRefreshLayout = contentView.findViewById(R.id.swipe_target);
        errorLayout = contentView.findViewById(R.id.ll_error_layout);

        progressBar.setPaintTextColor(R.color.color_666666);
        progressBar.setPaintBgColor(R.color.color_cccccc);
        progressBar.setPaintProgressColor(R.color.color_666666);
        // Shows zero of zero until the first result arrives.
        progressBar.setPercentage(0, 0);
        progressBar.setTextTypeFace(TypeFaceDjiManager.getInstance().getTypeFace());

        initViewAdapter();
        initListener();
        // For the correct-center role the edit button is made INVISIBLE, which keeps its space in
        // the layout.
        if (RoleJudgmentHelper.getInstance().isCorrectCenter()) {
            tvEdit.setVisibility(View.INVISIBLE);
        }
    }

    private void initViewAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(AppManager.getAppManager().currentActivity()));
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        recycledViewPool.setMaxRecycledViews(1, 6);
        recycledViewPool.setMaxRecycledViews(0, 15);
        // Starts empty; rows appear once setStatisticsBean replaces the data.
        adapter = new StatisticsAdapter(null);
        recyclerView.setAdapter(adapter);
    }

    private void initListener() {
        tvEdit.setOnClickListener(this);
        tvClose.setOnClickListener(this);
        llTranscripts.setOnClickListener(this);
        llComplete.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Rows exist only after setStatisticsBean has stored statisticsBean and filled the
        // adapter, so the order list comes from that last result.
        adapter.setOnColumnClickListener(columnData -> {
            if (onStatisticsListener != null) {
                onStatisticsListener.onRowClick(columnData, statisticsBean.getOrderList());
            }
        });
        // An empty listener makes the panel clickable, so taps on its blank area are consumed
        // instead of reaching views behind it.
        contentView.setOnClickListener(v -> {
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_edit) {// 编辑
            if (onStatisticsListener != null) {
                onStatisticsListener.onEdit();
            }
        } else if (id == R.id.tv_close) {// 关闭
            if (onStatisticsListener != null) {
                onStatisticsListener.onHide();
            }
        } else if (id == R.id.ll_transcripts) {// 查看成绩单
            if (onStatisticsListener != null) {
                onStatisticsListener.onTranscriptsClick();
            }
        } else if (id == R.id.ll_complete) {// 完成率
            // A click the helper reports as a quick repeat is dropped.
            if (QuickClickCheckHelper.getInstance().interceptMiddleQuickClickEvent()) {
                return;//快速点击
            }
            if (onStatisticsListener != null) {
                onStatisticsListener.onNotParticipant();
            }
        } else if (id == R.id.ll_error_layout) {// 异常布局，点击重试
            // Retry hides the error view first, then shows the spinner and asks the listener to
            // fetch again.
            hideErrorView();
            getStatisticsInfo();
        }
    }

    @Override
    public void onRefresh() {
        getStatisticsInfo();
    }


    /**
     * Shows the spinner before the fetch is requested; it stays on until setStatisticsBean or
     * setErrorView arrives.
     */
    private void getStatisticsInfo() {
        setRefreshState(true);
        if (onStatisticsListener != null) {
            onStatisticsListener.onGetStatisticsInfo();
        }
    }

    private void setRefreshState(boolean isRefresh) {
        // setRefreshing is called only when the state actually changes.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing() != isRefresh) {
            swipeRefreshLayout.setRefreshing(isRefresh);
        }
    }

    public void setStatisticsBean(StatisticsResBean.StatisticsDataBean statisticsBean) {
        setRefreshState(false);
        hideErrorView();
        this.statisticsBean = statisticsBean;
        // Hand-ins against the total, e.g. 30 of 40.
        progressBar.setPercentage(statisticsBean.getHandIns(), statisticsBean.getTotals());
        // Total topic count and formatted total score; 20 topics give "共20题" followed by the score
        // part.
        tvNumScore.setText(String.format(Locale.getDefault(), "共%d题，共%s分", statisticsBean.getTotalNum(), AnswerSheetUtils.format(statisticsBean.getTotalScore())));
        adapter.setNewData(statisticsBean.getDataList());
    }

    public void setOnStatisticsListener(OnStatisticsListener onStatisticsListener) {
        this.onStatisticsListener = onStatisticsListener;
    }

    public void setErrorView() {
        setRefreshState(false);
        // Clearing the data removes stale rows while the retry layout is shown.
        adapter.setNewData(null);
        errorLayout.setVisibility(View.VISIBLE);
    }

    private void hideErrorView() {
        errorLayout.setVisibility(View.GONE);
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Unlike a pull or a retry, this asks for data without turning on the spinner.
     */
    public void startGet() {
        if (onStatisticsListener != null) {
            onStatisticsListener.onGetStatisticsInfo();
        }
    }

    public interface OnStatisticsListener {
        void onNotParticipant();

        void onGetStatisticsInfo();

        void onTranscriptsClick();

        void onHide();

        void onEdit();

        void onRowClick(StatisticsResBean.StatisticsDataTopicBean columnData, List<StatisticsResBean.StatisticsDataTopicBean> orderList);
    }
}
