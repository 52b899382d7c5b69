/*
 * Builds a transcript screen from a layout inflated against the current activity: a
 * pull-to-refresh student list, a back control, an average-score line and an error panel. It never
 * loads data itself. A pull, a tap on the error panel or a call to getList turns the spinner on
 * and asks the OnTranscriptsEvent listener to fetch. The caller then pushes the result back
 * through setTranscriptsData or setErrorView, and both turn the spinner off. Row taps reach the
 * listener only for students whose entry is handed in. With no listener set, every event is
 * dropped.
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
import com.xh.answersheet.teacher.ui.teaanswersheet.adapter.TranscriptsAdapter;
import com.xh.answersheet.teacher.ui.teaanswersheet.bean.TranscriptsResBean;
import com.xh.common.base.AppManager;
import com.xh.common.log.HLog;
import com.xh.common.util.ToastUtils;

import java.util.Locale;

/**
 * 成绩单布局
 */

public class TranscriptsLayout {

    private static final String TAG = "TranscriptsLayout";
    private View contentView;
    private RecyclerView recyclerView;
    private TranscriptsAdapter adapter;
    private View tvBack;
    private TextView tvAverageScore;
    private View errorLayout;
    private OnTranscriptsEvent onTranscriptsListener;
    private SwipeRefreshLayout swipeRefresh;

    public TranscriptsLayout() {
        // Builds all views at construction, so getContentView is usable right away.
        init();
    }

    public void init() {
        // Inflated with no parent, so the caller must add getContentView() to a container itself.
        contentView = LayoutInflater.from(AppManager.getAppManager().currentActivity()).
                inflate(R.layout.view_tea_transcripts, null);
        recyclerView = contentView.findViewById(R.id.recycle_view);
        swipeRefresh = contentView.findViewById(R.id.swipe_target);
        errorLayout = contentView.findViewById(R.id.ll_error_layout);
        tvBack = contentView.findViewById(R.id.tv_back);
        tvAverageScore = contentView.findViewById(R.id.tv_average_score);
        // Must run before initListener, which registers a click listener on the adapter this call
        // creates.
        initRecycleView();
        initListener();
    }

    private void initListener() {
        // A pull has already shown the spinner, so the resetRefresh(true) inside getList changes
        // nothing here.
        swipeRefresh.setOnRefreshListener(this::getList);

        tvBack.setOnClickListener(v -> {
            if (onTranscriptsListener != null) {
                onTranscriptsListener.onClose();
            }
        });

        // The lambda's adapter parameter shadows the field; the item is looked up by the tapped
        // position.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (onTranscriptsListener != null) {
                TranscriptsResBean.TranscriptsBean t = (TranscriptsResBean.TranscriptsBean) adapter.getItem(position);
                if (t == null) {
                    HLog.d(TAG, "item为空，无法点击");
                    return;
                }
                // A student who has not handed in gets a toast and is never passed to onItemClick.
                if (!t.isHandIn()) {
                    ToastUtils.showShortSafe("该学生未提交，暂时无法查看");
                    return;
                }
                onTranscriptsListener.onItemClick(t);
            }
        });

        errorLayout.setOnClickListener(v -> {
            // Hides the error panel before retrying; setErrorView shows it again if the retry
            // fails.
            errorLayout.setVisibility(View.GONE);
            getList();
        });

        contentView.setOnClickListener((v) -> {
            // 拦截事件
        });
    }

    private void initRecycleView() {
        recyclerView.setLayoutManager(
                new LinearLayoutManager(AppManager.getAppManager().currentActivity()));
        adapter = new TranscriptsAdapter();
        recyclerView.setAdapter(adapter);
    }

    public void getList() {
        // Shows the spinner even when no listener is set to fetch anything.
        resetRefresh(true);
        if (onTranscriptsListener != null) {
            onTranscriptsListener.onGetList();
        }
    }

    public void setOnTranscriptsListener(OnTranscriptsEvent onTranscriptsListener) {
        this.onTranscriptsListener = onTranscriptsListener;
    }

    /**
     * dataBean must be non-null; the list is replaced wholesale by its student entries.
     */
    public void setTranscriptsData(TranscriptsResBean.TranscriptsDataBean dataBean) {
        resetRefresh(false);
        // Average score is formatted by AnswerSheetUtils.format and shown after the 平均分 label.
        tvAverageScore.setText(String.format(Locale.getDefault(), "平均分 %s",
                AnswerSheetUtils.format(dataBean.getAvgScore())));
        adapter.setNewData(dataBean.getStudentCompeleteStatis());
    }

    /**
     * 重置刷新状态
     */
    protected void resetRefresh(boolean refreshing) {
        // Only touches the widget when the wanted state differs from the current one.
        if (swipeRefresh != null && swipeRefresh.isRefreshing() != refreshing)
            swipeRefresh.setRefreshing(refreshing);
    }

    public void setErrorView() {
        resetRefresh(false);
        // Clears the list so stale rows do not show behind the error panel.
        adapter.setNewData(null);
        errorLayout.setVisibility(View.VISIBLE);
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Callbacks the host implements; onGetList must end in either setTranscriptsData or
     * setErrorView, or the spinner keeps running.
     */
    public interface OnTranscriptsEvent {
        void onItemClick(TranscriptsResBean.TranscriptsBean t);

        void onClose();

        void onGetList();
    }
}
