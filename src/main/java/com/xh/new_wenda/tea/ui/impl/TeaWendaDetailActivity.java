/*
 * Teacher-side detail screen for a question and its answers; it extends a shared base detail
 * activity and hands data work to TeaWenDaDetailPresenter. currentAnswerId ties the parts
 * together: setAnswerSelectRole sets it for answer roles 1 and 2, and startAnswer clears it. Each
 * finished stroke, saved geometry shape or clear-all then reports a stroke change for that id to
 * the presenter and redraws the list. Micro recording starts from the tool view's record button;
 * the presenter pushes elapsed time back through setRecordTime. isAnswerStatus decides whether
 * recording happens while writing a new answer or outside answering, which changes what is hidden
 * and restored.
 */
package com.xh.new_wenda.tea.ui.impl;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xh.business_module.desktophelper.UpClassStateHelper;
import com.xh.common.listener.Interpolator;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.TimeUtil;
import com.xh.common.util.ToastUtils;
import com.xh.handwritingtool.bean.InitialPenColor;
import com.xh.handwritingtool.listener.HandToolObserver;
import com.xh.new_wenda.common.bean.WendaDetailBean;
import com.xh.new_wenda.common.ui.BaseWendaDetailActivity;
import com.xh.new_wenda.common.ui.view.DeleteQuestionOrAnswerMenu;
import com.xh.new_wenda.tea.presenter.impl.TeaWenDaDetailPresenter;
import com.xh.new_wenda.tea.ui.ITeaWendaDetailView;
import com.xh.new_wenda_module.R;
import com.pelnotor.xh_handwriting.HandWritingView;

public class TeaWendaDetailActivity extends BaseWendaDetailActivity<ITeaWendaDetailView, TeaWenDaDetailPresenter>
        implements ITeaWendaDetailView, View.OnClickListener,
        HandToolObserver.IMicroRecordObserver, BaseQuickAdapter.OnItemLongClickListener {

    /**
     * Always returns true; the same instance is added as a back interceptor when recording starts
     * and removed when it stops, so both calls must use this one field.
     */
    Interpolator mInterpolator = new Interpolator() {

        @Override
        public boolean interpolator() {
            return true;
        }
    };

    private TextView tvRecordTime, tvRecordPlay;
    private String currentAnswerId;
    /**
     * True from startAnswer until stopAnswer; recording start and stop branch on it.
     */
    private boolean isAnswerStatus; //是否是回答中

    /**
     * 6 * 60 * 1000 = 360000 ms.
     */
    private static final long MAX_RECORD_TIME = 6 * 60 * 1000L; //最大录制时间

    @Override
    public int getLayoutResId() {
        return R.layout.activity_tea_wenda_detail;
    }

    @Override
    public void initView() {
        super.initView();
        tvRecordTime = findViewById(R.id.tv_record_time);
        tvRecordTime.setOnClickListener(this);
        tvRecordPlay = findViewById(R.id.tv_record_play);
        // Red is the starting pen; startAnswer and role 1 switch to orange.
        mHandWritingToolView.setRedColorIsShow(true);
        mHandWritingToolView.setDefaultPenColor(InitialPenColor.RED); //设置默认笔的红色
        mHandWritingToolView.registerMicroRecordObserver(this);
        mQuestionAndAllAnswerAdapter.setOnItemLongClickListener(this);

        ivRecommend.setVisibility(View.VISIBLE);

        // Wires the stroke, geometry and clear-all listeners once; setAnswerSelectRole later
        // removes and re-adds only the first two.
        setListener();
    }

    /*
     * 画笔监听
     */
    private void setStrokeListeners() {
        // Only the end of a gesture (up or cancel) counts, and only when the view reports a change
        // and an answer is current, so moves don't redraw the list on every event.
        mHandWritingViewCanWrite.setMotionEventCallback((event) -> {
            final int action = event.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                if (mHandWritingViewCanWrite.isStrokeChange() && currentAnswerId != null) {
                    presenter.setStrokesChange(currentAnswerId);
                    mQuestionAndAllAnswerAdapter.notifyDataSetChanged();
                }
            }
        });

        mHandWritingViewCanWrite.setGeometryViewListener(
                new HandWritingView.IGeometryViewListener() {
                    @Override
                    public void onSaveGeometry(HandWritingView handWritingView) {
                        if (currentAnswerId != null) {
                            presenter.setStrokesChange(currentAnswerId);
                            mQuestionAndAllAnswerAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onCancelGeometry(HandWritingView handWritingView) {

                    }
                }
        );
    }

    private void setListener() {
        setStrokeListeners();

        // Registered once and never removed by setAnswerSelectRole, unlike the motion and geometry
        // listeners.
        mHandWritingToolView.registerClearStrokesObserver(new HandToolObserver.IClearStrokesObserver() {
            @Override
            public void onClearAll() {
                if (currentAnswerId != null) {
                    presenter.setStrokesChange(currentAnswerId);
                    mQuestionAndAllAnswerAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void refreshDetail() {
        presenter.getWendaDetail();
    }

    @Override
    public TeaWenDaDetailPresenter initPresenter() {
        return new TeaWenDaDetailPresenter();
    }

    @Override
    public void onClick(View v) {
        // Handles this screen's own ids, then passes the click on to super.onClick. The one
        // exception is a tap on the answer button while it is already selected.
        final int i = v.getId();
        if (i == R.id.iv_delete_question) {   //删除问题
            DeleteQuestionOrAnswerMenu menu = new DeleteQuestionOrAnswerMenu();
            menu.show(ivDeleteQuestion, 1, new DeleteQuestionOrAnswerMenu.DeleteListener() {
                @Override
                public void onDelete() {
                    presenter.delQuestion();
                }
            });
        } else if (i == R.id.tv_record_time) {
            // The time label toggles between pause and resume; its selected state marks recording
            // as running.
            if (presenter.isRecording()) {
                pauseRecord();
            } else {
                presenter.resumeRecord();
                tvRecordTime.setSelected(true);
            }
        } else if (i == R.id.iv_recommend) {
            // Sends 0 when the recommend icon is already selected and 1 otherwise;
            // setRecommendStatus keeps that selected state.
            presenter.recommendQuestion(ivRecommend.isSelected() ? 0 : 1);
        } else if (i == R.id.iv_answer) {
            if (ivAnswer.isSelected()) {
                return;
            }
        }
        super.onClick(v);
    }

    @Override
    protected void sendAnswer() {
        presenter.sendAnswer();
    }

    @Override
    public void stopAnswer() {
        // Undoes startAnswer: it clears the canvas, hides the record button, resets the presenter,
        // restores recommend and clears the answering flag.
        super.stopAnswer();
        setDeleteQuestionVisible(true);
        mHandWritingViewCanWrite.clear();
        mHandWritingToolView.setMicroRecordBtnVisibility(false);

        presenter.reset();
        tvRecordPlay.setVisibility(View.GONE);
        mQuestionAndAllAnswerAdapter.notifyDataSetChanged();
        setRecommendVisible(true);
        isAnswerStatus = false;
    }

    @Override
    public void startAnswer() {
        super.startAnswer();
        setDeleteQuestionVisible(false);
        // The record button is hidden while in class.
        mHandWritingToolView.setMicroRecordBtnVisibility(!UpClassStateHelper.isUpClass());
        mHandWritingToolView.setOrangeColorIsShow(true);
        mHandWritingToolView.setDefaultPenColor(InitialPenColor.ORANGE);

        presenter.recoveryTeaRecord();
        setRecommendVisible(false);
        // Cleared so stroke listeners do not report changes against an answer chosen before the
        // new answer began.
        setAnswerId(null);
        isAnswerStatus = true;
    }

    @Override
    public void onMicroRecordClicked(boolean isSelected) {
        // isSelected true starts recording and false stops it; setRecordTime also calls this with
        // false when time runs out.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) { //防止快速点击
            return;
        }
        if (isSelected) {
            //开启录制
            addBackInterpolator(mInterpolator); //开启录制时禁止点击返回
            setAskPersonVisible(false); //录制时问达人不可操作
            setAnswerQuestionVisible(false); //录制时回答问题也不能操作

            if (!isAnswerStatus) { //回答的时候不能点
                setAnswerFabulousCollection(false);
                setDeleteQuestionVisible(false);
                setRecommendVisible(false);
                hideAnswers();
            }
            //开启录制时，禁止播放音频
            forceStopPlay();
            // The writing view's hit rectangle, in its parent's coordinates, is passed as the
            // recording area.
            Rect strokeRect = new Rect();
            mHandWritingViewCanWrite.getHitRect(strokeRect);

            llBack.setVisibility(View.INVISIBLE); //录制时，返回不可点击
            presenter.startRecord(strokeRect, mHandWritingViewCanWrite,
                    mRecordScrollView, mHandWritingViewNotCanWrite.getStrokes());
            tvRecordPlay.setVisibility(View.GONE);
            tvRecordTime.setVisibility(View.VISIBLE);
            tvRecordTime.setSelected(true);
        } else {
            //停止录制
            if (presenter.getRecordDuration() < 3 * 1000) {
                ToastUtils.showShort("请录制3s以上");
                return;
            }
            removeBackInterpolator(mInterpolator); //移除录制时禁止点击返回
            setAskPersonVisible(true);
            setAnswerQuestionVisible(true);

            if (!isAnswerStatus) { //回答的时候不能点
                openAnswers();
                setAnswerFabulousCollection(true);
                setDeleteQuestionVisible(true);
                setRecommendVisible(true);
                setAnswerQuestionVisible(false);
                presenter.setStrokesChange(currentAnswerId);
                mQuestionAndAllAnswerAdapter.notifyDataSetChanged();
            } else {
                // In answer mode the final elapsed text is copied to the playback label before the
                // presenter stops.
                setRecordPlayTime(tvRecordTime.getText().toString());
            }
            presenter.stopRecord();
            llBack.setVisibility(View.VISIBLE);
            tvRecordTime.setVisibility(View.GONE);

        }
        // Runs for a start and for an accepted stop, keeping the tool button in step with the
        // recording state.
        mHandWritingToolView.setMicroRecordSelected(isSelected);
    }

    @Override
    public void setRecordPlayTime(String timeText) {
        tvRecordPlay.setText(timeText);
        tvRecordPlay.setVisibility(View.VISIBLE);
    }

    @Override
    public void setAnswerSelectRole(String answerId, int role) {
        // Both listeners and the tools are removed first, so a role other than 1 or 2 leaves the
        // writing view with no stroke reporting and hidden tools.
        mHandWritingViewCanWrite.setMotionEventCallback(null);
        mHandWritingViewCanWrite.setGeometryViewListener(null);
        setHandWritingToolVisible(false, false);

        // Role 1 gets an orange pen and passes the same in-class check as startAnswer as the
        // second argument. Role 2 gets a red pen and false.
        if (role == 1) {
            setAnswerId(answerId);
            setStrokeListeners();
            setHandWritingToolVisible(true, !UpClassStateHelper.isUpClass());
            mHandWritingToolView.setOrangeColorIsShow(true);
            mHandWritingToolView.setDefaultPenColor(InitialPenColor.ORANGE);
        } else if (role == 2) {
            setAnswerId(answerId);
            setStrokeListeners();
            mHandWritingToolView.setRedColorIsShow(true);
            mHandWritingToolView.setDefaultPenColor(InitialPenColor.RED);
            setHandWritingToolVisible(true, false);
        }
    }

    private void setAnswerId(String answerId) {
        this.currentAnswerId = answerId;
    }

    @Override
    public void setRecommendStatus(boolean isRecommending, String userName) {
        super.setRecommendStatus(isRecommending, userName);
        ivRecommend.setSelected(isRecommending);
    }

    @Override
    public void setAnswerStatus(int answerStatus) {
        if (ivAnswer != null) {
            // Status 0 selects the answer button, which makes onClick ignore later answer taps.
            ivAnswer.setSelected(answerStatus == 0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //页面暂停时若正在录制则暂停录制
        if (presenter.isRecording()) {
            pauseRecord();
        }
    }

    private void pauseRecord() {
        presenter.pauseRecord();
        tvRecordTime.setSelected(false);
    }

    @Override
    public void setRecordTime(long recordTime) {
        tvRecordTime.setText(TimeUtil.getGapTime((int) recordTime));
        //老师录制音频时间到达最大时间6分钟,触发录音停止逻辑
        if (recordTime > MAX_RECORD_TIME) {
            onMicroRecordClicked(false);
        }
    }

    @Override
    public void deleteAnswer(int posoition) {
        mQuestionAndAllAnswerAdapter.notifyItemRemoved(posoition);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Pull-to-refresh works only after tapping the top item (position 0).
        mSwipeRefreshLayout.setEnabled(position == 0);
        // The base selection runs when the tapped answer is already selected or no unsaved stroke
        // change exists; otherwise the presenter's dealClick takes the click.
        if (((WendaDetailBean.Data.Answer) adapter.getItem(position)).isSelect()
                || !presenter.isStrokeChange()) {

            super.onItemClick(adapter, view, position);
        } else {
            presenter.dealClick(position);
        }
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // The delete menu is offered only for role 2 answers; returning false leaves the long
        // press unconsumed.
        if (((WendaDetailBean.Data.Answer) adapter.getItem(position)).getRole() == 2) {
            DeleteQuestionOrAnswerMenu menu = new DeleteQuestionOrAnswerMenu();
            menu.show(view, 2, new DeleteQuestionOrAnswerMenu.DeleteListener() {
                @Override
                public void onDelete() {
                    presenter.delAnswer(position);
                }
            });
        }

        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released only after the base class has torn down.
        presenter.destroy();
    }
}
