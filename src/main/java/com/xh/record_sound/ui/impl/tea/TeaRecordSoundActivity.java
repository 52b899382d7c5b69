/*
 * Shows the teacher side of a shared audio playback and broadcasts every local playback change to
 * students. Start, stop and speed changes first call the base class, then send a
 * RecordSoundSyncBean with command 2, 3 or 4 through the presenter. getRecordSoundSyncBean builds
 * a full state snapshot. That snapshot is sent when sync starts, on lock, on reconnection and when
 * students report back. The first window focus enters sync and asks the presenter for sync state
 * 0. The presenter replies through setSynStateSuccess or showFailedDialog. Teardown runs through
 * synClear, and isSynDes keeps it from running twice.
 */
package com.xh.record_sound.ui.impl.tea;

import com.xh.business_module.arouter.OnQuickChoiceEventHelper;
import com.xh.business_module.bean.ToolsSyncBean;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.customview.SynHeadBar;
import com.xh.business_module.db.ScreenshotBean;
import com.xh.business_module.desktophelper.KeepSyncManager;
import com.xh.business_module.division_class.PrePareToolAction;
import com.xh.business_module.division_class.PrePareToolManager;
import com.xh.business_module.leave.BarrageManager;
import com.xh.business_module.leave.LeaveHandManager;
import com.xh.business_module.synchronous.bean.SynStuFeedbackToTeaBean;
import com.xh.business_module.upload.manager.ScreenshotManager;
import com.xh.commbean.RecordSoundSyncBean;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ToastUtils;
import com.xh.communits.OnSyncStatusHelper;
import com.xh.record_sound.presenter.impl.TeaRecordSoundPresenter;
import com.xh.record_sound.ui.ITeaRecordSoundView;
import com.xh.record_sound.ui.impl.base.BaseRecordSoundActivity;
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;
import com.xh.xhcore.common.http.strategy.LogUtils;

import java.util.Locale;

public class TeaRecordSoundActivity extends BaseRecordSoundActivity<ITeaRecordSoundView, TeaRecordSoundPresenter> implements ITeaRecordSoundView {

    private static String TAG = "TeaRecordSoundActivity";

    /**
     * Set once synClear has run for a prepare_existence_syn message, so onMyDestroy does not clear
     * a second time.
     */
    private boolean isSynDes;


    @Override
    public TeaRecordSoundPresenter initPresenter() {
        return new TeaRecordSoundPresenter();
    }

    @Override
    public void initView() {
        super.initView();
        synHeadBar.hideHandWritingToolView();
        // Closing reports state 1 before finishing. Locking broadcasts a full snapshot as command
        // 5 so every student lines up with the teacher.
        synHeadBar.setListener(new SynHeadBar.Listener() {
            @Override
            public void onSynClose() {
                presenter.setSynState(1, mTaskId);
                finish();
            }

            @Override
            public void onLockChange(boolean isLock) {
                presenter.setLock(isLock);
                if (isLock) {
                    RecordSoundSyncBean bean = getRecordSoundSyncBean();
                    bean.setCommand(5);
                    presenter.sendAudioSynMsg(bean);
                }

            }
        });
        mAudioProgressBar.setCanTouch(true);
        BarrageManager.getInstance().init();
        // This flag is reset to false in synClear.
        ClassRoomConfig.getInstance().setRecordSoundStatus(true);
    }

    @Override
    public void startPreview() {
        super.startPreview();
        // The play message carries only the task id, the progress and the command, and the student
        // side starts from that progress.
        RecordSoundSyncBean bean = new RecordSoundSyncBean();
        bean.setTaskId(mTaskId);
        bean.setCurrentProgress(currentPreviewTime);
        bean.setCommand(2);
        presenter.sendAudioSynMsg(bean);
    }

    @Override
    public void stopPreview() {
        // At a progress of 0 nothing is stopped and no stop message goes out.
        if (currentPreviewTime == 0) {
            return;
        }
        super.stopPreview();
        RecordSoundSyncBean bean = new RecordSoundSyncBean();
        bean.setTaskId(mTaskId);
        bean.setCurrentProgress(currentPreviewTime);
        bean.setCommand(3);
        presenter.sendAudioSynMsg(bean);
    }

    @Override
    protected void startPreviewFromBtn() {
        startPreview();
    }

    /**
     * This matches stopPreview but marks showTool true, so students receive the tool status as
     * shown. It calls the base stop directly and skips this class's override.
     */
    @Override
    protected void stopPreviewFromBtn() {
        if (currentPreviewTime == 0) {
            return;
        }
        super.stopPreview();
        RecordSoundSyncBean bean = new RecordSoundSyncBean();
        bean.setTaskId(mTaskId);
        bean.setShowTool(true);
        bean.setCurrentProgress(currentPreviewTime);
        bean.setCommand(3);
        presenter.sendAudioSynMsg(bean);
    }

    @Override
    protected void stopPreviewNoSetProgress() {
        super.stopPreviewNoSetProgress();
        RecordSoundSyncBean bean = new RecordSoundSyncBean();
        bean.setTaskId(mTaskId);
        bean.setCurrentProgress(currentPreviewTime);
        bean.setCommand(3);
        presenter.sendAudioSynMsg(bean);
    }

    @Override
    protected void setPlaySpeed(float playSpeed) {
        super.setPlaySpeed(playSpeed);
        RecordSoundSyncBean bean = new RecordSoundSyncBean();
        bean.setTaskId(mTaskId);
        bean.setCurrentSpeed(playSpeed);
        bean.setCommand(4);
        presenter.sendAudioSynMsg(bean);
    }


    @Override
    public void onMsgEvent(String action, Object object) {
        super.onMsgEvent(action, object);

        if (action.equals("action_socket_stu_get_sync_task_action")) {// 新学生接收课程
            // A student who joins late is given the current snapshot so they can start at the
            // teacher's position.
            presenter.studentGetSyncData(object, getRecordSoundSyncBean());
        } else if (action.equals("prepare_existence_syn")) { // 释放当前资源
            HLog.d("cb", "action:" + action +" this:"+ this+ "taskId:"+mTaskId);
            // Resources are cleared before the flag is set, because onMyDestroy would skip
            // synClear once it is true.
            synClear();
            isSynDes = true;
        } else if (action.equals("prepare_tool_class_syn")) { // 上课
            HLog.d("cb", "action:" + action +"this:"+ this+ "prePareTaskId:"+ ((PrePareToolAction.PrePareToolTaskModule) object).getTaskId() +"mTaskId:"+mTaskId);
            PrePareToolManager.classSynFinish(this, (PrePareToolAction.PrePareToolTaskModule) object, mTaskId);
        } else if ("action_create_callback_suc".equals(action)) {
            // 开始截屏
            ScreenshotBean screenshotBean = (ScreenshotBean) object;
            ScreenshotManager.startScreenShot(rootView, screenshotBean);
        } else if ("action_eye_showing".equals(action)) {//护眼弹窗
            boolean isEyeShowing = (boolean) object;
            presenter.openEye(isEyeShowing);
            ContextMessage.sendMsg("SHOW_OR_HIDE_SYN_HEAD_BAR",isEyeShowing);
        }else if("action_socket_student_syn_feedback_to_teacher".equals(action)) {//学生收到正在同步的反馈
            SynStuFeedbackToTeaBean stuFeedbackToTeaBean = (SynStuFeedbackToTeaBean) object;
            RecordSoundSyncBean bean = getRecordSoundSyncBean();
            bean.setCommand(5);
            // The snapshot goes out as command 5 and only to the students listed in the feedback,
            // not to the whole class.
            presenter.sendAudioSynMsg(bean,stuFeedbackToTeaBean.getStuIds());

        } else if ("teacher_connbax_status".equals(action)) {
            // When the connection comes back, the snapshot is sent again with command 0.
            if ((boolean)object) {
                presenter.sendAudioSynMsg(getRecordSoundSyncBean());
            }
        }
    }

    /**
     * Captures the full playback state. The desktop id for the current page fills both desktopId
     * and subTaskId. Command 0 is the default, and callers change it to 5 when they need a full
     * sync.
     */
    private RecordSoundSyncBean getRecordSoundSyncBean() {
        RecordSoundSyncBean bean = new RecordSoundSyncBean();
        bean.setDesktopId(ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition());
        bean.setTaskId(mTaskId);
        bean.setSourceId(sourceId);
        bean.setTaskStatus(mTaskStatus);
        bean.setTimeLength(mAudioTime);
        bean.setMemo(mTaskMemo);
        bean.setPlay(isPreviewing);
        bean.setCurrentProgress(currentPreviewTime);
        bean.setCurrentSpeed(mCurrentSpeed);
        bean.setSubTaskId(ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition());
        bean.setCommand(0);
        return bean;
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The size logic matches the student side: 1024 by 704 at ratio 1, otherwise converted.
        // After entering sync the presenter is asked for state 0, and its answer comes back
        // through setSynStateSuccess.
        if (hasInit) {
            return;
        }
        hasInit = true;
        //进入同步 实际使用宽高判定
        int width ;
        int height; // 计算页面宽高

        //如果适配比例为1，宽高使用本身的显示尺寸1024*704
        if (TextViewAdaptationUtil.getAdaptationRadio() == 1f) {
            width = 1024;
            height = 704;
        } else {
            //根据视图大小和代码里开发设备直接的比例，计算最终同步页面大小
            width = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(1024f);
            height = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(704f);
        }

        presenter.initTeaModule(height, width);
        OnSyncStatusHelper.getInstance().doEnterSyncWithRealInit(new ToolsSyncBean(width, height, 14, mTaskId));

        //更改同步状态 表示在同步中
        presenter.setSynState(0, mTaskId);

    }

    @Override
    protected void onMyDestroy() {
        // The return stops synClear from running again after prepare_existence_syn has already
        // called it.
        if (isSynDes) {
            return;
        }
        synClear();
    }

    @Override
    public void onResume() {
        super.onResume();
        OnQuickChoiceEventHelper.getInstance().doCheckStatisticTeaShow(mTaskId);
    }

    @Override
    public void onPause() {
        super.onPause();
        OnQuickChoiceEventHelper.getInstance().doClearStatistic();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The close message is sent on every destroy, whether or not synClear ran earlier.
        presenter.sendCloseMsg();
    }

    private void synClear() {
        // This calls the base onMyDestroy directly, so it bypasses the isSynDes guard in this
        // class's override.
        super.onMyDestroy();
        presenter.clear();
        OnSyncStatusHelper.getInstance().doExitSyncWithDestroy(14);
        BarrageManager.getInstance().remove();
        PrePareToolManager.prepareSynFinish(mTaskId);
        OnSyncStatusHelper.getInstance().doSyncStatus(false);
        ClassRoomConfig.getInstance().setRecordSoundStatus(false);
    }

    @Override
    public void setSynStateSuccess(int synState) {
        hideProgress();
        if (synState == 1){
            LogUtils.e("cb","  VolumeWaveDraw;结束同步");
        }else {
            LeaveHandManager.getInstance().initTea(mTaskId);
            LogUtils.e("cb","  VolumeWaveDraw;开始同步");
            presenter.sendAudioSynMsg(getRecordSoundSyncBean());
            // 开始同步 通知保持同步管理器
            KeepSyncManager.setSynTaskInfo(14, mTaskId);
            //进场同步
            PrePareToolManager.prepareSynStatus(mTaskId, true);
        }
    }


    @Override
    public void showFailedDialog(int synState, String taskId, int errorCode, String errorMsg) {
        hideProgress();
        // The error text and code are placed into an HTML font string, which becomes the body of
        // the retry dialog.
        String msg = String.format(Locale.getDefault(), "<font color='#333333' font-size='24px'>设置状态失败！ msg: %s code = %d</font> ", errorMsg, errorCode);
        showSubmitDialog(msg, "重试", "取消", synState, taskId);
    }

    @Override
    public void resumePreview() {
        // Playback resumes only if some progress was already made, so a player still at 0 stays
        // stopped.
        if (currentPreviewTime != 0) {
            startPreview();
        }
    }

    public void showSubmitDialog(String title, String btn1, String btn2, final int synState, final String taskId) {
        // The first button gets btn2, the cancel label, and the second gets btn1, the retry label.
        // Cancel finishes the activity only when entering sync (state 0) failed. Retry sends the
        // same state request again.
        HLog.d(TAG, "显示重试弹窗 showSubmitDialog title： " + title + " synState： " + synState + " taskId： " + taskId);
        CommonDialogHelper.getInstance().setFirstButtonText(btn2).setSecButtonText(btn1).setTitle("").setMsgContent(title).setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
            @Override
            public void firstButtonClick() {
                if (synState == 0) {
                    finish();
                }
            }

            @Override
            public void secButtonClick() {
                presenter.setSynState(synState, taskId);
            }
        }).show();
    }

    @Override
    protected void netWorkChange(boolean isConnected, int connectedType) {
        // Losing the network shows a toast and closes the screen, and reconnecting does nothing
        // here.
        if (!isConnected){
            ToastUtils.showShort("网络断开");
            finish();
        }
    }

}
