/*
 * A full-screen preview panel for a student's answer sheet. It shows the student's nickname, a
 * topic and score count, and an expandable list of topics, and lets the student close the list or
 * submit. Both initAnswerHelper and setAnswerSheet are needed before it works fully. The helper's
 * notHasAnswerTopicList is shared state: the adapter's objective-answer callback edits it, and
 * onClick reads it to choose the confirm dialog. Tapping a topic locates it through the helper and
 * then hands the parent and this panel to onHideListener, while confirming the dialog hands the
 * parent to the helper's submitAnswerListener.
 */
package com.xh.answersheet.student.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.answersheet.R;
import com.xh.answersheet.student.adapter.StudentAnswerPreAdapter;
import com.xh.answersheet.student.manager.AnswerUpTask;
import com.xh.answersheet.student.ui.helper.OnHideListener;
import com.xh.answersheet.teacher.utils.AnswerSheetPopupWindowUtils;
import com.xh.answersheet.teacher.widget.BatchModeDialog;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.common.log.HLog;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.stu.answer.StudentAnswerHelper;
import com.xh.xhcore.common.http.strategy.LogUtils;

import frame.utils.TextUtil;

import java.util.List;

/**
 * Description: 学生答题预览界面
 */

public class StudentAnswerPreLayout extends FrameLayout implements View.OnClickListener {
    private TextView nameTv;
    private TextView closeTv;
    private TextView countTv;
    private TextView submitTv;
    private RecyclerView recyclerView;
    private StudentAnswerPreAdapter studentAnswerPreAdapter;
    /**
     * Stays null until initAnswerHelper runs; onClick and the adapter callbacks check it before
     * use.
     */
    private StudentAnswerHelper studentAnswerHelper;
    private OnHideListener onHideListener;
    private AnswerUpTask upTask;

    public void setOnHideListener(OnHideListener onHideListener) {
        this.onHideListener = onHideListener;
    }

    public StudentAnswerPreLayout(Context context) {
        this(context, null);
    }

    public StudentAnswerPreLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StudentAnswerPreLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Must run after construction, since it touches submitTv from initView. In cloud mode the
     * submit button is hidden entirely; otherwise it is selected and enabled exactly when
     * isAllNotAnswer() is false.
     */
    public void initAnswerHelper(StudentAnswerHelper studentAnswerHelper) {
        this.studentAnswerHelper = studentAnswerHelper;
        // 初始化设置确定按钮展示状态
        this.studentAnswerHelper.notHasAnswerTopic();
        if (studentAnswerHelper.isCloud()) {
            submitTv.setVisibility(View.GONE);
        } else {
            submitTv.setSelected(!studentAnswerHelper.isAllNotAnswer());
            submitTv.setEnabled(!studentAnswerHelper.isAllNotAnswer());
        }
    }

    private void initView() {
        View root = View.inflate(getContext(), R.layout.view_stu_answer_pre, this);
        // An empty listener still makes the container clickable, so taps on the panel's blank area
        // are consumed here and do not reach views underneath.
        root.findViewById(R.id.container_layout).setOnClickListener(v -> {

        });
        nameTv = root.findViewById(R.id.name_tv);
        closeTv = root.findViewById(R.id.close_tv);
        countTv = root.findViewById(R.id.count_tv);
        submitTv = root.findViewById(R.id.submit_tv);
        recyclerView = root.findViewById(R.id.rv_tea_answer_sheet);
        // The nickname is read once at inflation, so later changes to the config are not shown.
        nameTv.setText(StudentClassRoomConfig.getInstance().getNickName());
        closeTv.setOnClickListener(this);
        submitTv.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Both buttons share this handler and are told apart by comparing ids with the fields set
        // in initView.
        int id = v.getId();
        if (id == closeTv.getId()) {
            if (studentAnswerPreAdapter != null) {
                // Close does not remove this view; it only calls the adapter's hideClickChange,
                // and does nothing if setAnswerSheet has not run yet.
                studentAnswerPreAdapter.hideClickChange();
            }
        } else if (id == submitTv.getId()) {
            // The guards run in order: no network, then a too-quick repeat tap, then a missing
            // helper. Any of them returns without showing a dialog.
            if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
                return;
            }
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }
            if (studentAnswerHelper == null) {
                HLog.e("StudentAnswerPreLayout", "studentAnswerHelper null了");
                return;
            }
            // The dialog text depends on how many topics are still unanswered, e.g. 3 left gives
            // "还有3题未答，是否确认上交？", while an empty list gives the final-warning text. Both dialogs get
            // whatever iBatchDelateCallback holds at that moment.
            if (studentAnswerHelper.notHasAnswerTopicList.size() == 0) {
                AnswerSheetPopupWindowUtils.getInstance().showSubmitFinishDialog("作业上交后不可修改，是否确定上交？", iBatchDelateCallback);
            } else {
                AnswerSheetPopupWindowUtils.getInstance().showSubmitUnFinishDialog("还有" + studentAnswerHelper.notHasAnswerTopicList.size() + "题未答，是否确认上交？", iBatchDelateCallback);

            }
        }
    }

    /**
     * Each call builds a new adapter, so the listeners registered on an earlier adapter go with
     * it. A topic tap first lets the helper locate the topic, then passes getParent(), cast to
     * ViewGroup, and this view to onHideListener.
     */
    public void setAnswerSheet(List<MultiItemEntity> answerSheet) {
        studentAnswerPreAdapter = new StudentAnswerPreAdapter(answerSheet);
        studentAnswerPreAdapter.setOnClickIdChangeListener((answerCardChildTaskId, parentId) -> {
            if (studentAnswerHelper != null) {
                studentAnswerHelper.findTopic(answerCardChildTaskId, parentId);
            }
            if (onHideListener != null) {
                onHideListener.onHide((ViewGroup) getParent(), StudentAnswerPreLayout.this);
            }
        });
        // 选择题改变预览状态
        studentAnswerPreAdapter.setOnObjectiveAnswerChangeListener((mode, topicBean) -> {
            if (studentAnswerHelper != null) {
                // A non-empty local answer means the topic is now answered and comes off the
                // unanswered list, while an empty one adds it back. That list drives both the
                // submit-button state below and the count in onClick's dialog; the result of the
                // removal is only logged.
                if (!TextUtil.isEmpty(topicBean.getLocalAnswer())) {
                    boolean removeSuccess = studentAnswerHelper.notHasAnswerTopicList.remove(topicBean);
                    LogUtils.e("cb", "removeSuccess:" + removeSuccess);
                } else {
                    studentAnswerHelper.notHasAnswerTopicList.add(topicBean);
                }

                // In cloud mode initAnswerHelper hid the button, so its state is refreshed only
                // otherwise.
                if (!studentAnswerHelper.isCloud()) {
                    submitTv.setSelected(!studentAnswerHelper.isAllNotAnswer());
                    submitTv.setEnabled(!studentAnswerHelper.isAllNotAnswer());
                }
            }
        });
        // countTopic() gives the topic count at index 0 and the total score at index 1, e.g. {5,
        // 20} shows "共5题,共20分".
        countTv.setText(String.format("共%s题,共%s分", studentAnswerPreAdapter.countTopic()[0], studentAnswerPreAdapter.countTopic()[1]));
        recyclerView.setAdapter(studentAnswerPreAdapter);
        // All groups are expanded after the adapter is attached, so the preview opens fully
        // expanded.
        studentAnswerPreAdapter.expandAll();
    }

    /**
     * Only the right button acts, and the left button does nothing here. On confirm, the parent
     * container goes to the helper's submitAnswerListener if one is set.
     */
    private final BatchModeDialog.IBatchDelateCallback submitConfirmCallback = new BatchModeDialog.IBatchDelateCallback() {
        @Override
        public void onLeftClick() {
        }

        @Override
        public void onRightClick() {
            if (studentAnswerHelper.submitAnswerListener != null) {
                studentAnswerHelper.submitAnswerListener.onUpSubmit((ViewGroup) getParent());
            }
        }
    };

    /**
     * This field is public and can be reassigned. onClick passes whatever it holds to the dialogs,
     * and the attach and detach hooks below switch it between submitConfirmCallback and null.
     */
    public BatchModeDialog.IBatchDelateCallback iBatchDelateCallback = submitConfirmCallback;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The default is restored only when the field was cleared, so a callback assigned from
        // outside while attached is kept.
        if (iBatchDelateCallback == null) {
            iBatchDelateCallback = submitConfirmCallback;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The callback is dropped on detach and restored when the view is attached again.
        if (iBatchDelateCallback != null) {
            iBatchDelateCallback = null;
        }
    }

}
