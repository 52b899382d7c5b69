/*
 * Lets a student grade answers one at a time, with the presenter fetching each answer and sending
 * the result. initView passes the launch intent to the presenter and asks for the first answer.
 * The presenter replies through initStuAnswer, which builds the pager view once and reuses it for
 * later answers. The send button stays disabled until a score is picked or strokes change, and
 * sending first caches the score and strokes in the presenter. Three dialogs cover the other
 * outcomes: nothing left to grade, a submit timeout that offers the next answer, and revoked
 * permission. The first and last of these close the screen.
 */
package com.xh.stu.simpletopic.ui.impl;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.xh.business_module.R;
import com.xh.business_module.db.SimpleStuAnswersBean;
import com.xh.business_module.log.HLog;
import com.xh.comm.inter.IHandWritingStokesObserver;
import com.xh.comm.weiget.CommonShapeButton;
import com.xh.comm.weiget.HandWritingToolsView;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.widget.MessageDialogFragment;
import com.xh.stu.simpletopic.presenter.impl.StudentCorrectPresenter;
import com.xh.stu.simpletopic.ui.IStudentCorrectView;
import com.xh.tea.weiget.ScoreViewGroup;
import com.xh.tea.weiget.SingleCorrectPagerViewGroup;
import com.xh.xhcore.common.util.XHActivityUtil;

/**
 * Des： 学生端批改作答
 */
public class StudentCorrectActivity extends BaseActivity<IStudentCorrectView, StudentCorrectPresenter> implements IStudentCorrectView,
        View.OnClickListener, IHandWritingStokesObserver, SingleCorrectPagerViewGroup.VpPagerSelectedListener {
    private static final String TAG = "StudentCorrectActivity";
    /**
     * Read from the launch intent and used as the key when collecting the correction strokes to
     * send.
     */
    private String mTaskId;
    private ImageView mBtnCloseCorrect;
    private ImageView mBtnMark;
    private HandWritingToolsView mHandWritingToolsView;
    private CommonShapeButton mCsbCorrectsSend;
    private FrameLayout mFlStuAnswerContent;
    private SingleCorrectPagerViewGroup mSingleCorrectPagerViewGroup;
    private ScoreViewGroup mScoreViewGroup;

    /**
     * Starts from whichever activity AppManager reports as current; this class reads only taskId
     * directly, while the whole intent goes to the presenter.
     */
    public static void startActivity(String classroomId, String desktopId, String taskId) {
        Intent intent = new Intent();
        intent.putExtra("classroomId", classroomId);
        intent.putExtra("desktopId", desktopId);
        intent.putExtra("taskId", taskId);
        XHActivityUtil.startActivity(AppManager.getAppManager().currentActivity(),
                StudentCorrectActivity.class,
                intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_student_correct_paper;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        mTaskId = intent.getStringExtra("taskId");
        // The presenter receives the intent before the first answer is requested at the end of
        // this method.
        presenter.initIntent(intent);
        findViews();
        setImageViewDrawable();
        setListener();
        // Both buttons start disabled: send until a score is picked or strokes change, and mark
        // until the presenter calls setRemarkSelect.
        setSendBtnEnable(false);
        mBtnMark.setEnabled(false);
        presenter.getNextStuAnswer();
    }

    private void findViews() {
        mBtnCloseCorrect = (ImageView) findViewById(R.id.btn_close_student_correct_paper);
        mBtnMark = (ImageView) findViewById(R.id.btn_mark_student_correct_paper);
        mHandWritingToolsView = (HandWritingToolsView) findViewById(R.id.handwriting_tool_student_correct_paper);
        mCsbCorrectsSend = (CommonShapeButton) findViewById(R.id.csb_student_correct_papers_send);
        mFlStuAnswerContent = (FrameLayout) findViewById(R.id.fl_content_corrects_papers);
        mScoreViewGroup = (ScoreViewGroup) findViewById(R.id.csvg_to_correct_final_score);
    }

    private void setImageViewDrawable() {
        mBtnCloseCorrect.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.mipmap.comm_blackback_icon));
        mBtnMark.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.student_correct_paper_mark_selector));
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
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.csb_student_correct_papers_send) {
            // Sending is ignored while offline or before any answer has been shown.
            if (getHasNoNetWorkStatus()) {
                return;
            }
            if (mSingleCorrectPagerViewGroup == null) {
                return;
            }
            // The cache is filled first so the presenter sends the current score and strokes.
            saveLocalReplyCache();
            presenter.sendSingleStudentReply();
        } else if (id == R.id.btn_close_student_correct_paper) {
            finish();
        } else if (id == R.id.btn_mark_student_correct_paper) {
            presenter.changeAnswerRemark();
        }
    }

    private void saveLocalReplyCache() {
        if (mSingleCorrectPagerViewGroup != null) {
            // The score comes from the score view group, and the strokes are gathered under
            // mTaskId.
            presenter.updateLocalAnswerReply(mScoreViewGroup.getFinalScore(), mSingleCorrectPagerViewGroup.getStuCorrectStrokes(mTaskId));
        }
    }

    @Override
    public void initStuAnswer(SimpleStuAnswersBean simpleStuAnswersBean) {
        // Write type 0 marks a handwritten answer; any other value is treated as not handwritten.
        boolean isHandWritingAnswer = simpleStuAnswersBean.getWriteType() == 0;
        // The pager is created and attached for the first answer only. Later answers go through
        // setStuAnswerContent with just the id and answers, so the handwriting flag and the other
        // constructor arguments keep the first answer's values.
        if (mSingleCorrectPagerViewGroup == null) {
            mSingleCorrectPagerViewGroup = new SingleCorrectPagerViewGroup(this, simpleStuAnswersBean.getStuId(), 12, simpleStuAnswersBean.getAnswers2(), isHandWritingAnswer, this, this);
            mFlStuAnswerContent.addView(mSingleCorrectPagerViewGroup);
        } else {
            mSingleCorrectPagerViewGroup.setStuAnswerContent(simpleStuAnswersBean.getStuId(), simpleStuAnswersBean.getAnswers2());
        }
        HLog.d(TAG, "initStuAnswer: 显示终评吗=" + simpleStuAnswersBean.getFinalScore());
        // Only a finalScore of 1 shows the score picker, and picking any score enables sending;
        // for any other value this method leaves the picker untouched.
        if (simpleStuAnswersBean.getFinalScore() == 1) {
            mScoreViewGroup.setScoreViewSelected(false, 0);
            mScoreViewGroup.showScoreAnimator();
            mScoreViewGroup.registerScoreClickObserver((isSelected, selectPosition) -> {
                setSendBtnEnable(true);
            });
        }
        // Each new answer starts with send disabled; the score observer above or a stroke change
        // enables it later.
        setSendBtnEnable(false);
        // The handwriting tools are rebound 100 ms later, and an exception there is printed
        // instead of thrown.
        mHandWritingToolsView.postDelayed(() -> {
            try {
                resetHandWriting();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 100);
    }

    private void setSendBtnEnable(boolean enable) {
        // Selected is set to the opposite of enabled, so a disabled button is shown in its
        // selected state.
        mCsbCorrectsSend.setSelected(!enable);
        mCsbCorrectsSend.setEnabled(enable);
    }

    @Override
    public void showCorrectOverDialog() {
        //没有需要批改的作业
        FragmentManager childFragmentManager = getSupportFragmentManager();
        String dialogTag = "CorrectOverDialog";
        // Any earlier dialog with this tag is removed so only one is shown;
        // commitAllowingStateLoss lets the transaction go through even after the state has been
        // saved.
        Fragment contentFragment = childFragmentManager.findFragmentByTag(dialogTag);
        if (contentFragment != null) {
            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            transaction.remove(contentFragment);
            transaction.commitAllowingStateLoss();
        }
        MessageDialogFragment messageDialogFragment = MessageDialogFragment.newInstance(R.dimen.dp_340, R.dimen.dp_190);
        // The dialog cannot be cancelled, so its button is the only way out, and that button
        // closes this activity.
        messageDialogFragment.setIsSingleButton(true)
                .setOnCancelEnable(false)
                .setContentInfo("已经没有需要批改的作业啦！", R.color.color_333333, R.dimen.dp_24)
                .setOnSingleBtnTextInfo(R.string.confirm, R.color.comm_btn_menu_text_color, R.dimen.dp_24)
                .setOnSingleClickListener(() -> {
                    if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                        return;
                    }
                    finish();
                });
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        transaction.add(messageDialogFragment, dialogTag);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void showCorrectTimeoutDialog(String content) {
        //提交超时提示
        FragmentManager childFragmentManager = getSupportFragmentManager();
        String dialogTag = "CorrectTimeoutDialog";
        Fragment contentFragment = childFragmentManager.findFragmentByTag(dialogTag);
        if (contentFragment != null) {
            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            transaction.remove(contentFragment);
            transaction.commitAllowingStateLoss();
        }
        MessageDialogFragment messageDialogFragment = MessageDialogFragment.newInstance(R.dimen.dp_340, R.dimen.dp_190);
        // Unlike the dialogs that finish the activity, this button asks the presenter for the next
        // answer and leaves the screen open.
        messageDialogFragment.setIsSingleButton(true)
                .setOnCancelEnable(false)
                .setContentInfo(content, R.color.color_333333, R.dimen.dp_24)
                .setOnSingleBtnTextInfo(R.string.get_next_answer, R.color.comm_btn_menu_text_color, R.dimen.dp_24)
                .setOnSingleClickListener(() -> {
                    if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                        return;
                    }
                    presenter.getNextStuAnswer();
                });
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        transaction.add(messageDialogFragment, dialogTag);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void setRemarkSelect(boolean select) {
        // This is the only place the mark button gets enabled.
        mBtnMark.setSelected(select);
        mBtnMark.setEnabled(true);
    }

    @Override
    public void showPermissionRecycledDialog(String msg) {
        //互评权限被回收
        FragmentManager childFragmentManager = getSupportFragmentManager();
        String dialogTag = "PermissionRecycledDialog";
        Fragment contentFragment = childFragmentManager.findFragmentByTag(dialogTag);
        if (contentFragment != null) {
            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            transaction.remove(contentFragment);
            transaction.commitAllowingStateLoss();
        }
        MessageDialogFragment messageDialogFragment = MessageDialogFragment.newInstance(R.dimen.dp_340, R.dimen.dp_190);
        messageDialogFragment.setIsSingleButton(true)
                .setOnCancelEnable(false)
                .setContentInfo(msg, R.color.color_333333, R.dimen.dp_24)
                .setOnSingleBtnTextInfo(R.string.confirm, R.color.comm_btn_menu_text_color, R.dimen.dp_24)
                .setOnSingleClickListener(this::finish);
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        transaction.add(messageDialogFragment, dialogTag);
        transaction.commitAllowingStateLoss();
    }


    @Override
    public void onPageSelected(int position) {
        // Each page has its own handwriting views, so the tools are rebound whenever the visible
        // page changes.
        resetHandWriting();
    }

    /**
     * Needs mSingleCorrectPagerViewGroup, which exists only after initStuAnswer has run.
     */
    private void resetHandWriting() {
        mHandWritingToolsView.resetUI();
        mHandWritingToolsView.setHandWritingViews(mSingleCorrectPagerViewGroup.getHandWritingViewList());
    }

    @Override
    public void onLocalStrokesChanged() {
        // Any new local stroke enables sending, even if no score has been picked.
        setSendBtnEnable(true);
    }

    @Override
    protected void netWorkChange(boolean hasNetWork, int netType) {
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
