/*
 * Shows the student side of a shared audio playback and mirrors the teacher's playback through
 * socket messages. initView hides the playback controls and registers the sync, recovery,
 * hands-up, lock and permission helpers. The first window focus sets the sync page size and enters
 * sync. onMsgEvent then applies each command for this task. onMyDestroy reverses the registrations
 * and is guarded by isDes. That guard makes sure a teardown started by a new sync task runs only
 * once.
 */
package com.xh.record_sound.ui.impl.stu;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.xh.business_module.arouter.OnQuickChoiceEventHelper;
import com.xh.business_module.askanswer.StuPlayerStatusHelper;
import com.xh.business_module.bean.ToolsSyncBean;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.customview.StuUnlockHelper;
import com.xh.business_module.division_class.PrePareToolManager;
import com.xh.business_module.helper.SynPermissionHelper;
import com.xh.business_module.helper.SynRecoverHelper;
import com.xh.business_module.leave.BarrageManager;
import com.xh.business_module.resourcehelper.ResourceHelper;
import com.xh.business_module.synchronous.manager.OnHandsUpStatusHelper;
import com.xh.commbean.RecordSoundSyncBean;
import com.xh.common.log.HLog;
import com.xh.communits.OnSyncStatusHelper;
import com.xh.record_sound.R;
import com.xh.record_sound.manager.StuSoundPlayerHelper;
import com.xh.record_sound.presenter.impl.StuRecordSoundPresenter;
import com.xh.record_sound.ui.IStuRecordSoundView;
import com.xh.record_sound.ui.impl.base.BaseRecordSoundActivity;
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;

public class StuRecordSoundActivity extends BaseRecordSoundActivity<IStuRecordSoundView, StuRecordSoundPresenter> implements IStuRecordSoundView {

    private static String TAG = "StuRecordSoundActivity";
    /**
     * Container for the speed controls, shown only while the lock listener reports the screen as
     * unlocked.
     */
    private ConstraintLayout clSpeed;

    /**
     * Set after a new sync task has already torn this screen down, so later onMyDestroy calls do
     * nothing.
     */
    private boolean isDes;

    @Override
    public StuRecordSoundPresenter initPresenter() {
        return new StuRecordSoundPresenter();
    }

    @Override
    public void initView() {
        super.initView();
        clSpeed = findViewById(R.id.cl_speed);
        // The speed controls and preview button start hidden, and only onUnLock below makes them
        // visible.
        clSpeed.setVisibility(View.INVISIBLE);
        mBtnPreviewRelevanceAudio.setVisibility(View.INVISIBLE);
        //学生录音音频进入分屏同步
        //标记同步开始
        StudentClassRoomConfig.getInstance().setStuSyncStatus(true);
        // When recovery fires, the helper is kept in recoverHelper so a later command 5 can call
        // recoverComplete on it.
        new SynRecoverHelper(14, mTaskId).register(this, new SynRecoverHelper.Listener() {
            @Override
            public void onRecover(SynRecoverHelper helper) {
                recoverHelper = helper;
                SynRecoverHelper.sendOnLineNotification(mTaskId);
            }
        });
        OnHandsUpStatusHelper.getInstance().setSyncType(14);
        // The same listener object is removed in onMyDestroy, so this field must not be replaced
        // between the two calls.
        OnHandsUpStatusHelper.getInstance().addHandsUpStatusListener(handsUpStatusListener);
        BarrageManager.getInstance().init();
        SynRecoverHelper.setSynTaskId(mTaskId);
        SynRecoverHelper.isPreEnterSync = false;
        // If the base class left isPreviewing set, playback resumes as soon as the view is built.
        if (isPreviewing) {
            startPreview();
        }

        OnSyncStatusHelper.getInstance().doSyncStatus(true);
        // Locking hides the controls and blocks dragging on the progress bar, and unlocking
        // restores both, so the student can only seek while unlocked.
        StuUnlockHelper.listenLockEvent(synHeadBar, (ViewGroup) findViewById(R.id.container), new StuUnlockHelper.Listener() {
            @Override
            public void onLock() {
                clSpeed.setVisibility(View.INVISIBLE);
                mBtnPreviewRelevanceAudio.setVisibility(View.INVISIBLE);
                mAudioProgressBar.setCanTouch(false);
            }

            @Override
            public void onUnLock(StuUnlockHelper helper) {
                clSpeed.setVisibility(View.VISIBLE);
                mBtnPreviewRelevanceAudio.setVisibility(View.VISIBLE);
                mAudioProgressBar.setCanTouch(true);
            }
        });
        OnSyncStatusHelper.getInstance().doSyncStatus(true);//开始同步状态
        PrePareToolManager.prepareSynStatus(mTaskId, true);//开始同步
        new SynPermissionHelper().listener(this);
    }

    @Override
    protected void startPreviewFromBtn() {
        startPreview();
    }

    @Override
    protected void stopPreviewFromBtn() {
        stopPreview();
    }

    @Override
    public void startPreview() {
        super.startPreview();
    }

    @Override
    public void stopPreview() {
        super.stopPreview();
    }

    @Override
    public void onMsgEvent(String action, Object object) {
        super.onMsgEvent(action, object);
        // Any bad cast or null payload is caught and printed here, so a malformed message is
        // dropped without affecting the screen.
        try {
            //本课堂同步消息
            if (action.equals("action_socket_record_sound_sync")) {
                RecordSoundSyncBean bean = (RecordSoundSyncBean) object;
                // Messages for any other task id are ignored, so an old session's broadcasts
                // cannot drive this player.
                if (!mTaskId.equals(bean.getTaskId())) {
                    return;
                }
                switch (bean.getCommand()) {
                    case 1: // close
                        // A close command is ignored while a resource download is running, and the
                        // screen stays open.
                        if (!ResourceHelper.getInstance().isDownloading()) {
                            exitActivity();
                        }
                        break;
                    case 4: // speed changed
                        setPlaySpeed(bean.getCurrentSpeed());
                        break;
                    case 2: // play
                        // The teacher's progress is applied before startPreview, so playback
                        // begins at the same point as the teacher's.
                        currentPreviewTime = bean.getCurrentProgress();
                        StuPlayerStatusHelper.getInstance().doChangedStatus(true);
                        startPreview();
                        break;
                    case 3: // stop
                        // The player is seeked and the time label and bar updated before
                        // stopPreview, so the stopped state shows the teacher's position.
                        currentPreviewTime = bean.getCurrentProgress();
                        presenter.getAudioTrackPlayerManager().seekToProgress(currentPreviewTime);
                        mTvPreviewTime.setText(presenter.getTimeString(currentPreviewTime));
                        mAudioProgressBar.setProgress(currentPreviewTime);
                        StuPlayerStatusHelper.getInstance().doChangedStatus(bean.isShowTool());
                        stopPreview();
                        break;
                    case 5: // full state sync
                        // A full sync ends a pending recovery first and then restores speed,
                        // position and play state in a single step.
                        if (recoverHelper != null) {
                            recoverHelper.recoverComplete();
                        }
                        currentPreviewTime = bean.getCurrentProgress();
                        setPlaySpeed(bean.getCurrentSpeed());
                        if (bean.isPlay()) {
                            startPreview();
                        } else {
                            presenter.getAudioTrackPlayerManager().seekToProgress(currentPreviewTime);
                            mTvPreviewTime.setText(presenter.getTimeString(currentPreviewTime));
                            // A progress of 0 leaves the bar where it is, but the player seek and
                            // the time label still update.
                            if (currentPreviewTime != 0) {
                                mAudioProgressBar.setProgress(currentPreviewTime);
                            }
                            stopPreview();
                        }
                        break;
                }

            } else if ("action_new_syn_task".equals(action)) {
                // This runs before isDes is set, because onMyDestroy returns early once the flag
                // is true.
                onMyDestroy();
                isDes = true;
            } else if ("action_changed_quick_write_status_for_activity".equals(action)) {

                // 快写状态 0:关闭, 1:快写 2:闪屏
                changedQuickWriteStatus((int) object);
            } else if ("syn_tea_start_right_tools".equals(action)) {
                boolean isSuperAuthority = (boolean) object;
                StuPlayerStatusHelper.getInstance().doChangedStatus(isSuperAuthority);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void exitActivity() {
        HLog.v(TAG, this + " exitActivity taskid " + mTaskId);
        finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus changes many times during the activity's life, and hasInit limits the sync entry
        // below to the first one.
        if (hasInit) {
            return;
        }
        hasInit = true;
        //进入同步 实际使用宽高判定
        int width ;
        int height; // 计算页面宽高
        //如果适配比例为1，宽高使用本身的显示尺寸1024*704
        if (TextViewAdaptationUtil.getAdaptationRadio() == 1.0f) {
            width = 1024;
            height = 704;
        } else {
            //根据视图大小和代码里开发设备直接的比例，计算最终同步页面大小
            width = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(1024f);
            height = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(704f);
        }
        presenter.initStuModule(height, width);
        OnSyncStatusHelper.getInstance().doEnterSyncWithRealInit(new ToolsSyncBean(width, height, 14, mTaskId));

        presenter.sendOnLineNotification();

        StuSoundPlayerHelper.getInstance().showOrHideWendaHandwritingview(false);
    }


    /**
     * Stays null until the recovery listener fires, which is why command 5 checks it for null.
     */
    private SynRecoverHelper recoverHelper;

    /**
     * Hides the head bar while an explanation runs or sync is closed, and shows it again when the
     * explanation stops.
     */
    private OnHandsUpStatusHelper.OnHandsUpStatusListener handsUpStatusListener = new OnHandsUpStatusHelper.OnHandsUpStatusListener() {
        @Override
        public void onStartExplain() {
            synHeadBar.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onStopExplain() {
            synHeadBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onCloseSync() {
            synHeadBar.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Any status other than 0, 1 or 2 leaves the head bar as it is.
     */
    private void changedQuickWriteStatus(int quickWriteStatusInfo) {
        HLog.d("SynStuPdfActivity", "接收到老师快写状态变化: " + quickWriteStatusInfo);
        if (quickWriteStatusInfo == 1) {
            synHeadBar.setVisibility(View.VISIBLE);
        } else if (quickWriteStatusInfo == 0 || quickWriteStatusInfo == 2) {
            synHeadBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onMyDestroy() {
        // The return keeps a teardown already done for a new sync task from unregistering helpers
        // a second time.
        if (isDes) {
            return;
        }
        super.onMyDestroy();
        //标记同步结束
        StudentClassRoomConfig.getInstance().setStuSyncStatus(false);
        OnHandsUpStatusHelper.getInstance().removeHandsUpStatusListener(handsUpStatusListener);
        BarrageManager.getInstance().remove();
        OnSyncStatusHelper.getInstance().doExitSyncWithDestroy(14);
        OnSyncStatusHelper.getInstance().doSyncStatus(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume checks the statistics display for this task, and onPause clears it again.
        OnQuickChoiceEventHelper.getInstance().doCheckStatisticStuShow(this, 4, mTaskId);
    }

    @Override
    public void onPause() {
        super.onPause();
        OnQuickChoiceEventHelper.getInstance().doClearStatistic();
    }
}
