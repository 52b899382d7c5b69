/*
 * Student version of the question detail screen, built on the shared detail activity. It hides the
 * micro record button, the delete icon and the color list, and starts with an orange pen. An
 * answerStatus extra gates answering, with 1 enabling the answer button. Answers are sent as
 * handwriting strokes through the presenter, and cancel closes the screen at once when the
 * question has been deleted.
 */
package com.xh.new_wenda.stu.ui.impl;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.xh.common.util.ToastUtils;
import com.xh.handwritingtool.bean.InitialPenColor;
import com.xh.new_wenda.common.ui.BaseWendaDetailActivity;
import com.xh.new_wenda.stu.presenter.impl.StuWendaDetailPresenter;
import com.xh.new_wenda.stu.ui.IStuWendaDetailView;
import com.xh.new_wenda_module.R;

/**
 * @Description: 问答详情
 */
public class StuWendaDetailActivity extends BaseWendaDetailActivity<IStuWendaDetailView, StuWendaDetailPresenter>
        implements IStuWendaDetailView {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_stu_wenda_detail;
    }

    @Override
    public void initView() {
        super.initView();
        mHandWritingToolView.setMicroRecordBtnVisibility(false);
        mHandWritingToolView.setOrangeColorIsShow(true);
        mHandWritingToolView.setDefaultPenColor(InitialPenColor.ORANGE);
        mHandWritingToolView.setColorSelectListVisibility(false);
        ivDeleteQuestion.setVisibility(View.GONE);

        // Default 1 keeps answering enabled when the extra is missing; the presenter and the
        // button get the same value.
        int answerStatus = getIntent().getIntExtra("answerStatus", 1);
        presenter.setAnswerStatus(answerStatus);
        setAnswerStatus(answerStatus);
    }

    @Override
    protected void refreshDetail() {
        presenter.getWendaDetail();
    }

    @Override
    public void setRecommendStatus(boolean isStudentVisible, String recommendTeacherName) {
        super.setRecommendStatus(isStudentVisible, recommendTeacherName);
        if (isStudentVisible) {
            // Bounds are set because setCompoundDrawables draws with the drawable's own bounds;
            // the minimum size is used.
            Drawable drawable = getResources().getDrawable(R.drawable.ic_stu_recommend);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvAskPerson.setCompoundDrawables(drawable, null, null, null);
        }
    }

    @Override
    protected void sendAnswer() {
        // Empty strokes stop the send with a prompt to enter an answer.
        if (TextUtils.isEmpty(mHandWritingViewCanWrite.getStrokes())) {
            ToastUtils.showShort("请输入回答内容");
            return;
        }
        presenter.sendAnswer(mHandWritingViewCanWrite.getStrokes());
    }

    @Override
    public void startAnswer() {
        super.startAnswer();
        // Any playback is stopped before the writing tools are shown.
        forceStopPlay();
        setHandWritingToolVisible(true, false);
    }

    @Override
    public StuWendaDetailPresenter initPresenter() {
        return new StuWendaDetailPresenter();
    }

    @Override
    public void setAnswerStatus(int answerStatus) {
        if (ivAnswer != null) {
            ivAnswer.setEnabled(answerStatus == 1);
        }
    }

    @Override
    public void onClick(View v) {
        // Only cancel on a deleted question is handled here; every other click goes to the base
        // handler.
        if (v.getId() == R.id.tv_cancel_answer) { // 点击退出
            if (presenter.isQuestionDelete()) { // 已删除，点击关闭
                finish();
                return;
            }
        }
        super.onClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Presenter cleanup runs after the base class's own teardown.
        presenter.onDestroy();
    }
}
