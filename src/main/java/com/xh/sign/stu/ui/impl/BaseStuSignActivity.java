/*
 * Base screen for a student's sign-in task, which subclasses fill with either the sign tab or the
 * chat room fragment. initView finds the views, and handleData reads the task ids, class name and
 * teacher-start flag from the intent before asking StuSignPresenter to load the task; onNewIntent
 * repeats this for a newly delivered task. The presenter answers through the IStuSignView
 * callbacks, which track load failure, show the reload, deleted-task and end-of-sign dialogs, and
 * route exits. Both fragment helpers replace whatever occupies stu_sign_content_fl, so only one
 * content fragment is shown at a time.
 */
package com.xh.sign.stu.ui.impl;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.comm.manager.DialogUnifiedManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.sign.common.bean.SignStateInfo;
import com.xh.sign.common.widget.VolumeWaveSurfaceView;
import com.xh.sign.stu.presenter.impl.StuSignPresenter;
import com.xh.sign.stu.ui.IStuSignView;
import com.xh.sign.stu.ui.StuSignTimeEndDialog;
import com.xh.sign.tea.bean.SignState;
import com.xh.sign.tea.bean.SignTaskState;
import com.xh.sign_module_new.R;
import com.xh.xhcore.common.http.strategy.LogUtils;

import java.util.Locale;

/**
 * 签到基类
 */
public abstract class BaseStuSignActivity extends BaseActivity<IStuSignView, StuSignPresenter>
        implements IStuSignView {

    private static final String TAG = "BaseStuSignActivity";


    protected ImageView mStuStartBgIv, mMusicIv;//开始签到背景,开始播放背景，停止播放背景
    protected VolumeWaveSurfaceView mVolumeWaveView;//声波
    protected TextView mSignNumTv;
    protected TextView mClassTitleTv;
    protected LinearLayout mHeadLayout;
    //签到返回数据，学生端人数处理
    protected int mIsFinish, mIsSign;//结束状态
    protected ObjectAnimator mObjectAnimator;
    protected FragmentManager mFragmentManager;
    protected StuSignFragment signTabFragment;
    protected StuSignChatFragment stuSignChatFragment;
    protected View tvFinish;
    protected View titleLine;
    //老师手动结束签到否，不然数据不一致
    protected boolean isTeaStartSignTask;
    protected SignStateInfo signStateResBean;
    protected String mTaskId;
    //摄像头签到，签退传递
    protected String parentTaskId;
    /**
     * True from a failed task load until the next showData, which lets back close the screen.
     */
    protected boolean getSignFailed = false;

    //处理学生端签到人数的数据
    protected int tvShowSignedCount = 0;


    /**
     * 显示签到人数
     *
     * @param totalCount  总人数
     * @param signedCount 已签到人数
     */
    protected void showChatView(int totalCount, int signedCount) {
        // The start background is hidden even when the count below is skipped.
        mStuStartBgIv.setVisibility(View.GONE);
        //如果小于目前值，就不显示
        if (signedCount < tvShowSignedCount) {
            return;
        }
        // Example: with a total of 30, counts of 12, then 32, then 28 show 12/30人, then 30/30人
        // (clamped to the total), and 28 is skipped because it is below the stored 32.
        tvShowSignedCount = signedCount;
        int currentSignedCount = signedCount;
        if (currentSignedCount >= totalCount) {
            currentSignedCount = totalCount;
        }
        // 百分云去掉总人数
        if (RoleJudgmentHelper.getInstance().isBaiFenYunApp()) {
            mSignNumTv.setText(String.format(Locale.getDefault(), "%d人", currentSignedCount));
        } else {
            mSignNumTv.setText(String.format(Locale.getDefault(), "%d/%d人", currentSignedCount, totalCount));
        }
    }

    /**
     * 添加签到
     *
     * @param openCamera 是否需要摄像头
     */
    protected void addSignTabFragment(boolean openCamera, boolean signOutBefore) {
        // Requires signStateResBean to be loaded, since sign type and delay are read from it; the
        // arguments carry the task ids, the camera flag, the sign-out flag and whether the student
        // has already signed.
        signTabFragment = new StuSignFragment();
        Bundle bundle = new Bundle();
        bundle.putString("taskId", mTaskId);
        bundle.putBoolean("type_permission_camera", openCamera);
        bundle.putBoolean("type_enter", signOutBefore);
        bundle.putString("parent_task_id", parentTaskId);
        bundle.putInt("key_sign_type", signStateResBean.getSignType());
        bundle.putBoolean("late_sign", signStateResBean.isDelay());
        bundle.putBoolean("key_sign_state", SignState.SIGNED_STATE.getCode() == mIsSign);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        signTabFragment.setArguments(bundle);
        transaction.replace(R.id.stu_sign_content_fl, signTabFragment);
        // commitAllowingStateLoss lets the swap run after the activity state was saved instead of
        // throwing, but the change can be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }


    /**
     * 是图片签到，且影响这个按钮了、
     */
    public void setSignState() {
        // Marks the student as signed, so a later addSignTabFragment passes key_sign_state as
        // true.
        this.mIsSign = SignState.SIGNED_STATE.getCode();
    }

    /**
     * 添加聊天室
     */
    protected void addStuChatFragment() {
        // findView leaves the head layout INVISIBLE; the chat room is where it, the title and the
        // line become visible.
        mHeadLayout.setVisibility(View.VISIBLE);
        mClassTitleTv.setVisibility(View.VISIBLE);
        titleLine.setVisibility(View.VISIBLE);
        stuSignChatFragment = new StuSignChatFragment();
        Bundle bundle = getBundleChatArg(signStateResBean);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        stuSignChatFragment.setArguments(bundle);
        transaction.replace(R.id.stu_sign_content_fl, stuSignChatFragment);
        transaction.commitAllowingStateLoss();
    }

    private Bundle getBundleChatArg(SignStateInfo signStateResBean) {
        Bundle bundle = new Bundle();
        // With no loaded state the bundle stays empty, so the chat fragment receives no taskId
        // either.
        if (signStateResBean != null) {
            bundle.putString("taskId", mTaskId);
            bundle.putInt("isFinish", signStateResBean.getIsFinish());
            bundle.putInt("isSilent", signStateResBean.getIsSilent());
            bundle.putBoolean("isCamera", signStateResBean.isCamera());
            bundle.putInt("classRoomMode", signStateResBean.getClassMode());
            bundle.putString("parentTaskId", parentTaskId);
        }
        return bundle;
    }


    @Override
    public StuSignPresenter initPresenter() {
        return new StuSignPresenter();
    }


    @Override
    protected void netWorkChange(boolean netWorkEnable, int type) {

    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does nothing until the task is finished or its load has
        // failed.
        if (mIsFinish == SignTaskState.FINISH.getCode() || getSignFailed) {
            //在结束页面，点击返回按钮，结束当前界面
            finish();
        }
    }

    @Override
    public void showData(SignStateInfo signStateResBean) {
        getSignFailed = false;
    }

    @Override
    public void getSignTaskFailed() {
        mMusicIv.setVisibility(View.GONE);
        getSignFailed = true;
        // Confirm retries the load for the same task id, and a later showData clears
        // getSignFailed; cancel leaves through doExit.
        DialogUnifiedManager.getInstance().showReLoadDataDialog(new DialogUnifiedManager.ReLoadDataDialogClickObserver() {
            @Override
            public void onConfirmClick() {
                //重新加载一次
                presenter.getSignTask(mTaskId);
            }

            @Override
            public void onCancelClick() {
                doExit();
            }
        });
    }

    private void doExit() {
        // When isFormalToOne is true, the exit is broadcast as exit_class_room instead of only
        // finishing this screen.
        if (StudentClassRoomConfig.getInstance().isFormalToOne()) {
            //1v1
            ContextMessage.sendMsg("exit_class_room", true);
        } else {
            finish();
        }
    }


    @Override
    public void showTaskDeleted() {
        // Single-button dialog whose button leaves through doExit; the second-button callback is
        // empty.
        CommonDialogHelper.getInstance().setMsgContent(getResources().getString(com.xh.business_module.R.string.task_has_delete))
                .setFirstButtonText(getResources().getString(com.xh.business_module.R.string.exit_buttom_sure))
                .setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void secButtonClick() {
                    }

                    @Override
                    public void firstButtonClick() {
                        doExit();
                    }
                })
                .showSingleDialog(false);
    }

    @Override
    public void signSuccess() {

    }

    @Override
    public void showSignEndView() {
        // A new dialog is created on each call and made non-cancelable before it is shown under
        // the StuSignTimeEndDialog tag.
        StuSignTimeEndDialog stuSignTimeEndDialog = new StuSignTimeEndDialog();
        stuSignTimeEndDialog.setCancelable(false);
        stuSignTimeEndDialog.show(getSupportFragmentManager(), "StuSignTimeEndDialog");
    }

    @Override
    public void onMsgEvent(String actionType, Object extraData) {
        super.onMsgEvent(actionType, extraData);
        // extraData must be a Boolean here, and the presenter receives its inverse: a true flag
        // passes false to startPlayOrPauseMusic.
        if ("action_eye_showing".equals(actionType)) {
            LogUtils.e("cb", "眼保健操:" + (presenter == null));
            if (presenter != null) {
                presenter.startPlayOrPauseMusic(!(boolean) extraData);
            }
        }
    }

    @Override
    protected boolean isFullScreenWithStatusBar() {
        // Sets the status bar color as a side effect whenever the base class queries this, then
        // reports not full screen.
        mStatusBarHelper.setStatusBarColor(R.color.color_EFEFEF);
        return false;
    }


    protected void checkVolume(boolean finishedSign) {

    }

    private void findView() {
        mMusicIv = generateFindViewById(R.id.stu_sign_music_image_view);

        mVolumeWaveView = generateFindViewById(R.id.stu_volume_wave_view);
        titleLine = generateFindViewById(R.id.have_sign_line_view);
        mVolumeWaveView.setPaintColor("#333333");
        mHeadLayout = generateFindViewById(R.id.head_layout);
        mSignNumTv = generateFindViewById(R.id.stu_sign_num_tv);
        mClassTitleTv = generateFindViewById(R.id.sign_class_title);
        mStuStartBgIv = generateFindViewById(R.id.stu_start_sign_bg);
        tvFinish = generateFindViewById(R.id.tv_finish);
        // INVISIBLE keeps the header's space in the layout until addStuChatFragment reveals it.
        mHeadLayout.setVisibility(View.INVISIBLE);
    }


    @Override
    public int getLayoutResId() {
        return R.layout.activity_stu_sign;
    }

    @Override
    public void initView() {
        // Transition animations are turned off here and again in finish, so the screen opens and
        // closes without animation.
        overridePendingTransition(0, 0);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mFragmentManager = getSupportFragmentManager();
        Intent intent = getIntent();
        // findView must run before handleData, which writes into mClassTitleTv; mFragmentManager
        // is set first for the fragment helpers.
        findView();
        handleData(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new task rather than the launch intent.
        setIntent(intent);
        HLog.d(TAG, "onNewIntent方法执行");
        handleData(intent);
    }

    protected void handleData(Intent intent) {
        mTaskId = intent.getStringExtra("taskId");
        parentTaskId = intent.getStringExtra("parent_task_id");
        String classname = intent.getStringExtra("classroomName");
        isTeaStartSignTask = intent.getBooleanExtra("isTeaStartSignTask", true);
        HLog.d(TAG, "开启签到界面taskId: " + mTaskId + ",parentTaskId:" + parentTaskId);
        HLog.d(TAG, "isTeaStartSignTask=" + isTeaStartSignTask);
        // getStringExtra yields null when taskId is absent, and that null is passed on to the load
        // as is.
        presenter.getSignTask(mTaskId);
        mClassTitleTv.setText(classname);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void startAgroa(String channelName) {
    }
}
