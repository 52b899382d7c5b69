/*
 * Screen where the student side grades a fetched answer sheet: it shows the answers, lets the user
 * pick a score and draw marks, and passes the result to the presenter. initView hands the launch
 * intent to the presenter and asks it for an answer. The presenter calls back into
 * setCurrStuAnswerInfo, which builds a pager sized to the content frame. Score clicks and stroke
 * changes enable the send button, and sending gives the pager's thumbnail, final score and strokes
 * to the presenter. The presenter also drives the remark toggle and the end-of-work, timeout and
 * permission dialogs.
 */
package com.xh.simple.stu.ui.impl;

import android.content.Intent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.xh.business_module.db.SimpleAnswerInfoBean;
import com.xh.business_module.db.SimpleStuAnswersBean;
import com.xh.comm.weiget.CommonShapeButton;
import com.xh.comm.weiget.ScoreViewGroup;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.log.HLog;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ViewHandler;
import com.xh.common.widget.MessageDialogFragment;
import com.xh.handwritingtool.weiget.HandWritingToolView;
import com.xh.simple.comm.manager.ILocalStokesObserver;
import com.xh.simple.stu.presenter.impl.StudentCorrectPresenter;
import com.xh.simple.stu.ui.IStudentCorrectView;
import com.xh.simple.tea.weiget.FinalStudentScoreView;
import com.xh.simple.tea.weiget.SingleCorrectPagerViewGroup;
import com.xh.simple_module.R;
import com.xh.xhcore.common.util.XHActivityUtil;

import java.util.List;

/**
 *   功能描述：学生端，批改作业
 */
public class StudentCorrectActivity extends BaseActivity<IStudentCorrectView, StudentCorrectPresenter>
        implements IStudentCorrectView, View.OnClickListener, ILocalStokesObserver, SingleCorrectPagerViewGroup.VpPagerSelectedListener {

    /**
     * Log tag, used when logging whether the score picker is shown.
     */
    private static final String TAG = StudentCorrectActivity.class.getSimpleName();
    private ImageView mBtnCloseCorrect, mBtnMark;
    private FrameLayout mFlStuAnswerContent;
    private FinalStudentScoreView mHandwritingScore;
    private CommonShapeButton mCsbCorrectsSend;
    private ScoreViewGroup mScoreViewGroup;
    private HandWritingToolView mHandWritingToolsView;
    /**
     * Created on the first answer, once the content frame has a size, and reused for later
     * answers. Until then it is null, so the send path checks it and resetHandWriting catches the
     * failure.
     */
    private SingleCorrectPagerViewGroup mSingleCorrectPagerViewGroup;

    /**
     * 入口
     *
     * @param classroomId
     */
    public static void startActivity(String classroomId, String desktopId, String taskId, int taskType) {
        // The four extras go into this intent, and initView later hands the activity's intent to
        // presenter.initIntent. The screen is launched from whatever activity AppManager reports
        // as current.
        Intent intent = new Intent();
        intent.putExtra("classroomId", classroomId);
        intent.putExtra("desktopId", desktopId);
        intent.putExtra("taskId", taskId);
        intent.putExtra("taskType", taskType);
        XHActivityUtil.startActivity(AppManager.getAppManager().currentActivity(), StudentCorrectActivity.class, intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_student_correct_paper;
    }

    @Override
    public void initView() {
        // The presenter reads the intent before any view is bound. Send and remark both start
        // disabled. The answer request runs last, so its callbacks find the views already bound.
        presenter.initIntent(getIntent());
        findViews();
        setImageViewDrawable();
        setListener();
        setSendBtnEnable(false);
        mBtnMark.setEnabled(false);
        //获取答案
        presenter.getNextStuAnswer();
    }

    private void findViews() {
        mBtnCloseCorrect = findViewById(R.id.btn_close_student_correct_paper);
        mBtnMark = findViewById(R.id.btn_mark_student_correct_paper);
        mHandWritingToolsView = findViewById(R.id.handwriting_tool_student_correct_paper);
        mCsbCorrectsSend = findViewById(R.id.csb_student_correct_papers_send);
        mFlStuAnswerContent = findViewById(R.id.fl_content_corrects_papers);
        mHandwritingScore = findViewById(R.id.cssv_handwriting_score_student_correct);
        mScoreViewGroup = findViewById(R.id.csvg_to_correct_final_score);
    }

    private void setImageViewDrawable() {
        mBtnCloseCorrect.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(com.xh.business_module.R.mipmap.comm_blackback_icon));
        mBtnMark.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(com.xh.business_module.R.drawable.student_correct_paper_mark_selector));
    }

    private void setListener() {
        mCsbCorrectsSend.setOnClickListener(this);
        mBtnCloseCorrect.setOnClickListener(this);
        mBtnMark.setOnClickListener(this);
    }

    @Override
    public StudentCorrectPresenter initPresenter() {
        return new StudentCorrectPresenter();
    }


    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped before any branch runs.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        int vId = v.getId();
        if (vId == R.id.csb_student_correct_papers_send) {
            // Sending is silently ignored while offline, or before the pager has been built.
            if (getHasNoNetWorkStatus()) {
                return;
            }
            if (mSingleCorrectPagerViewGroup == null) {
                return;
            }
            saveLocalReplyCacheAndSend();
        } else if (vId == R.id.btn_close_student_correct_paper) {
            finish();
        } else if (vId == R.id.btn_mark_student_correct_paper) {
            // Only the presenter changes the remark state, and it reports the result back through
            // setRemarkSelect.
            presenter.changeAnswerRemark();
        }
    }


    private void saveLocalReplyCacheAndSend() {
        // Repeats the null check from onClick, so this method returns early on its own when no
        // pager exists.
        if (mSingleCorrectPagerViewGroup == null) {
            return;
        }
        //先生成缓存保存在本地
        presenter.updateLocalAnswerReply(mSingleCorrectPagerViewGroup.getThumbnailView(), mScoreViewGroup.getFinalScore(), mSingleCorrectPagerViewGroup.getStuCorrectStrokes());
    }


    @Override
    public void setCurrStuAnswerInfo(String taskId, int taskType, boolean isShowScore, SimpleStuAnswersBean stuAnswersBean) {
        if (mFlStuAnswerContent != null) {
            // If the frame is already measured, the pager is built at once. Otherwise a layout
            // listener waits for a pass with a nonzero size. A writeType of 0 is passed on as
            // handwriting.
            if (mFlStuAnswerContent.getWidth() != 0 && mFlStuAnswerContent.getHeight() != 0) {
                addStudentAnswerGroup(taskId, taskType, stuAnswersBean.getWriteType() == 0, stuAnswersBean.getStuId(), stuAnswersBean.getAnswers2(), mFlStuAnswerContent.getWidth(), mFlStuAnswerContent.getHeight());
            } else {
                mFlStuAnswerContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // A pass that still has zero width or height keeps the listener attached
                        // for a later pass.
                        if (mFlStuAnswerContent.getWidth() == 0 || mFlStuAnswerContent.getHeight() == 0) {
                            return;
                        }
                        // The listener is removed before building, so the pager is added only once
                        // per call.
                        mFlStuAnswerContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        addStudentAnswerGroup(taskId, taskType, stuAnswersBean.getWriteType() == 0, stuAnswersBean.getStuId(), stuAnswersBean.getAnswers2(), mFlStuAnswerContent.getWidth(), mFlStuAnswerContent.getHeight());
                    }
                });
            }

        }
        HLog.d(TAG, "initStuAnswer: 显示打分吗=" + isShowScore);
        // The score picker is set up only when the presenter asks for it. The first score view is
        // selected, and each score click enables send and shows the picked score in the badge.
        if (isShowScore) {
            mScoreViewGroup.setScoreViewSelected(0);
            mScoreViewGroup.showScoreAnimator();
            mScoreViewGroup.registerScoreClickObserver((isScoreViewAiDoScore, score) -> {
                setSendBtnEnable(true);
                setFinalScoreView(score);
            });
        }
        // Send always ends disabled here, even with the picker shown. Only a score click or a
        // stroke change turns it back on.
        setSendBtnEnable(false);
    }

    /**
     * @param answerInfoBeans：学生答题卡
     * @param width：学生答题answerLl 的宽
     * @param height：学生答题answerLl 的高
     */
    private void addStudentAnswerGroup(String taskId, int taskType, boolean isHandWriting, int stuId, List<SimpleAnswerInfoBean> answerInfoBeans, int width, int height) {
        // The first answer creates the pager, passing the activity into both listener slots, and
        // adds it to the frame. Later answers only swap its content. Either way the score badge is
        // reset with -1.
        if (mSingleCorrectPagerViewGroup == null) {
            mSingleCorrectPagerViewGroup = new SingleCorrectPagerViewGroup(this, taskId, taskType, isHandWriting, width, height, this, this);
            mSingleCorrectPagerViewGroup.setStuAnswerContent(false, stuId, answerInfoBeans);
            mFlStuAnswerContent.addView(mSingleCorrectPagerViewGroup);
        } else {
            mSingleCorrectPagerViewGroup.setStuAnswerContent(false, stuId, answerInfoBeans);
        }
        setFinalScoreView(-1);
    }


    /**
     * FinalStudentScoreView，展示分数
     *
     * @param score
     */
    private void setFinalScoreView(int score) {
        // Scores of zero or below hide the badge. For example, -1 from a new answer gives GONE,
        // while a picked 5 gives VISIBLE with the text 5.
        mHandwritingScore.setVisibility(score <= 0 ? View.GONE : View.VISIBLE);
        mHandwritingScore.setScoreText(score);
    }

    /**
     * 发送按钮 是否可点击
     *
     * @param enable
     */
    private void setSendBtnEnable(boolean enable) {
        // The selected state is the inverse of enabled, so a disabled button shows its selected
        // look.
        mCsbCorrectsSend.setSelected(!enable);
        mCsbCorrectsSend.setEnabled(enable);
    }


    @Override
    public void showCorrectOverDialog() {
        // Any earlier dialog with the same tag is removed first, so only one copy is shown.
        // commitAllowingStateLoss lets the transaction go through even after the activity state is
        // saved. Cancel is disabled, so the single button is the only way out; here it closes the
        // screen.
        FragmentManager fm = getSupportFragmentManager();
        String tag = "CorrectOverDialog";
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment != null) {
            fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        MessageDialogFragment dialog = MessageDialogFragment.newInstance(com.xh.business_module.R.dimen.dp_340, com.xh.business_module.R.dimen.dp_190);
        dialog.setIsSingleButton(true)
                .setOnCancelEnable(false)
                .setContentInfo(R.string.there_are_no_jobs_that_need_to_be_corrected, com.xh.business_module.R.color.color_333333, com.xh.business_module.R.dimen.dp_24)
                .setOnSingleBtnTextInfo(R.string.confirm, com.xh.business_module.R.color.comm_btn_menu_text_color, com.xh.business_module.R.dimen.dp_24)
                .setOnSingleClickListener(() -> {
                    if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                        return;
                    }
                    finish();
                });
        fm.beginTransaction().add(dialog, tag).commitAllowingStateLoss();
    }

    @Override
    public void showCorrectTimeoutDialog(String msg) {
        // Built the same way as the end-of-work dialog, but it shows the presenter's message. Its
        // button asks the presenter for the next answer instead of finishing.
        FragmentManager fm = getSupportFragmentManager();
        String tag = "CorrectTimeoutDialog";
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment != null) {
            fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        MessageDialogFragment dialog = MessageDialogFragment.newInstance(com.xh.business_module.R.dimen.dp_340, com.xh.business_module.R.dimen.dp_190);
        dialog.setIsSingleButton(true)
                .setOnCancelEnable(false)
                .setContentInfo(msg, com.xh.business_module.R.color.color_333333, com.xh.business_module.R.dimen.dp_24)
                .setOnSingleBtnTextInfo(R.string.get_next_answer, com.xh.business_module.R.color.comm_btn_menu_text_color, com.xh.business_module.R.dimen.dp_24)
                .setOnSingleClickListener(() -> {
                    if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                        return;
                    }
                    presenter.getNextStuAnswer();
                });
        fm.beginTransaction().add(dialog, tag).commitAllowingStateLoss();
    }

    @Override
    public void setRemarkSelect(boolean isTag) {
        // The mark button becomes usable only once the presenter has reported a remark state.
        mBtnMark.setSelected(isTag);
        mBtnMark.setEnabled(true);
    }

    @Override
    public void showPermissionRecycledDialog(String contentMsg) {
        // Same single-button, non-cancelable dialog with the given text; confirming finishes the
        // activity.
        FragmentManager fm = getSupportFragmentManager();
        String tag = "PermissionRecycledDialog";
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment != null) {
            fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        MessageDialogFragment dialog = MessageDialogFragment.newInstance(com.xh.business_module.R.dimen.dp_340, com.xh.business_module.R.dimen.dp_190);
        dialog.setIsSingleButton(true)
                .setOnCancelEnable(false)
                .setContentInfo(contentMsg, com.xh.business_module.R.color.color_333333, com.xh.business_module.R.dimen.dp_24)
                .setOnSingleBtnTextInfo(R.string.confirm, com.xh.business_module.R.color.comm_btn_menu_text_color, com.xh.business_module.R.dimen.dp_24)
                .setOnSingleClickListener(this::finish);
        fm.beginTransaction().add(dialog, tag).commitAllowingStateLoss();
    }

    @Override
    public void onPageLoaded() {
        // After a page loads, the handwriting tools are rebound on the main thread 100 ms later
        // rather than immediately.
        ViewHandler.runOnMainDelayed(() -> resetHandWriting(), 100);
    }

    @Override
    public void onPageSelected(int position) {
        // Switching pages rebinds the tool bar to the handwriting views the pager currently
        // returns.
        resetHandWriting();
    }

    private void resetHandWriting( ) {
        // The tools are reset before the new views are attached. Any exception, including one from
        // a pager that is still null, is printed and ignored.
        try {
            mHandWritingToolsView.resetUI();
            mHandWritingToolsView.setHandWritingViews(mSingleCorrectPagerViewGroup.getHandWritingViewList());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }


    @Override
    public void onLocalStrokesChanged(boolean isSave) {
        // Every stroke change enables send, whatever the isSave value.
        setSendBtnEnable(true);
    }

    @Override
    public void onMsgEvent(String type, Object data) {
        // Messages reach the base class first, then the presenter.
        super.onMsgEvent(type, data);
        presenter.onMsgEvent(type, data);
    }

    /**
     * Nothing happens on network changes; connectivity is checked only when send is tapped.
     */
    @Override
    protected void netWorkChange(boolean hasNet, int netWorkType) {
    }
}
