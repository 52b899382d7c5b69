/*
 * Shows a PPT to a student while the teacher drives it in a live sync session, building on the
 * student PPT viewer it extends. handlingRoleBusiness turns on the global student sync flag,
 * registers recovery, lock and hands-up listeners, and swaps the normal title bar for the sync
 * head bar. onMsgEvent routes named messages; PPT sync packets are acted on only when their task
 * id matches this screen's, then dispatched by command number to the presenter. curPage and
 * unlockView are shared between page changes and the lock callbacks. onMyDestroy undoes the setup
 * and clears the sync flag, unless a new sync task has already done so.
 */
package com.xh.ppt.ui.impl.sync;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;

import com.xh.business_module.arouter.OnQuickChoiceEventHelper;
import com.xh.business_module.askanswer.StuPlayerStatusHelper;
import com.xh.business_module.askanswer.StuScreenNumHelper;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.customview.StuUnlockHelper;
import com.xh.business_module.division_class.PrePareToolManager;
import com.xh.business_module.helper.SynPermissionHelper;
import com.xh.business_module.helper.SynRecoverHelper;
import com.xh.business_module.leave.BarrageManager;
import com.xh.business_module.leave.LeaveHandManager;
import com.xh.business_module.livechat.manager.LiveManager;
import com.xh.business_module.resourcehelper.ResourceHelper;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.manager.OnHandsUpStatusHelper;
import com.xh.comm.utils.ScreenshotViewUtil;
import com.xh.commbean.PptSyncBean;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.ViewHandler;
import com.xh.communits.OnSyncStatusHelper;
import com.xh.ppt.manager.StuPptModuleHelper;
import com.xh.ppt.ui.impl.stu.StuPptDisplayActivity;
import com.xh.stu.manager.DialogFragmentManager;
import com.xh.xhcore.common.http.strategy.LogUtils;

public class SyncPptDisplayActivity extends StuPptDisplayActivity {

    /**
     * Set only by the fix button and cleared when the full-data reply (command 6) arrives, so the
     * completion toast appears only after a manual repair, not after automatic recovery or
     * page-load requests.
     */
    private boolean fixing;
    private SynRecoverHelper recoverHelper;
    /**
     * Last page reported by onPageChanged; handed to the unlock helper when unlocking so it starts
     * on the page being shown.
     */
    private int curPage;
    /**
     * Non-null only between onUnLock and onLock; onPageChanged uses it to decide whether to
     * restore notes for the new page.
     */
    private StuUnlockHelper unlockView;
    /**
     * Hides the head bar while the teacher explains and after sync closes, and shows it again when
     * explaining stops.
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
     * The back key is swallowed while the global sync flag is on; that flag is set in
     * handlingRoleBusiness and cleared in onMyDestroy, so back only works once sync has been torn
     * down.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (StudentClassRoomConfig.getInstance().isStuSyncStatus()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void handlingRoleBusiness() {
        super.handlingRoleBusiness();
        SynRecoverHelper.setSynTaskId(taskId);
        SynRecoverHelper.isPreEnterSync = false;
        StudentClassRoomConfig.getInstance().setStuSyncStatus(true);
        // On recovery the presenter requests all data; the reply comes back as command 6, which
        // calls recoverComplete on this helper.
        recoverHelper = new SynRecoverHelper(taskType, taskId);
        recoverHelper.register(this, new SynRecoverHelper.Listener() {
            @Override
            public void onRecover(SynRecoverHelper helper) {
                presenter.stuAskForAllData();
            }
        });

        rlTitleLayout.setVisibility(View.GONE);
        statusBar.setVisibility(View.INVISIBLE);
        getSynHeadBar().setVisibility(View.VISIBLE);

        // Sync type 12 is the same number passed to doExitSyncWithDestroy in onMyDestroy.
        OnHandsUpStatusHelper.getInstance().setSyncType(12);
        OnHandsUpStatusHelper.getInstance().addHandsUpStatusListener(handsUpStatusListener);
        // 初始化观看课堂页面弹幕
        BarrageManager.getInstance().init();
        // 更新同步状态
        PrePareToolManager.prepareSynStatus(taskId, true);

        // 更新同步参与状态
        OnSyncStatusHelper.getInstance().doSyncStatus(true);

        // While locked the web view rejects input and the expand button is hidden. Unlocking
        // re-enables input, syncs the helper to curPage and makes the expand button toggle
        // fullscreen.
        StuUnlockHelper.listenLockEvent(synHeadBar, rlContainer, new StuUnlockHelper.Listener() {
            @Override
            public void onLock() {
                pptWebView.setCanOperate(false);
                synHeadBar.getExpanseView().setVisibility(View.GONE);
                unlockView = null;
            }

            @Override
            public void onUnLock(StuUnlockHelper view) {
                unlockView = view;
                pptWebView.setCanOperate(true);
                unlockView.setCurPage(curPage);
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Inverts the button's selected state, e.g. a selected button requests
                        // setFullscreen(false).
                        presenter.setFullscreen(!v.isSelected());
                    }
                };
                synHeadBar.getExpanseView().setOnClickListener(clickListener);
                synHeadBar.getExpanseView().setVisibility(View.VISIBLE);
            }
        });
        // Repair is throttled per listener: fixingTime starts at 0, so the first click goes
        // through. A click at t+20s shows the toast and returns, while a click at t+30s passes
        // because 30000 is not below 30000.
        synHeadBar.getFixBtn().setOnClickListener(new View.OnClickListener() {

            private long fixingTime;

            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                if (now - fixingTime < 1000 * 30) {
                    ToastUtils.showShort("30秒后点击");
                    return;
                }
                fixingTime = now;
                fixing = true;
                presenter.stuAskForAllData();
            }
        });
        SynPermissionHelper helper = new SynPermissionHelper();
        helper.listener(this);
    }

    /**
     * Page-note restore and the helper's page update run only while unlocked; curPage is always
     * updated.
     */
    @Override
    public void onPageChanged(int page) {
        curPage = page;
        if (unlockView != null) {
            StartServiceHelper.getInstance().startRecoverOnePageNoteService(taskId, page, false);
            unlockView.onPageChange(page);
        }
    }

    /**
     * Calls super first, then handles this class's messages. Everything sits in one try/catch, so
     * a bad cast of msg, such as a non-PptSyncBean or a non-boolean, is printed and the message is
     * dropped.
     */
    @Override
    public void onMsgEvent(String what, Object msg) {
        super.onMsgEvent(what, msg);
        try {
            if (what.equals("action_socket_ppt_sync")) {
                PptSyncBean bean = (PptSyncBean) msg;
                // Packets for another task are ignored, so commands from a different session
                // cannot drive this screen.
                if (!taskId.equals(bean.getTaskId())) {
                    return;
                }
                switch (bean.getCommand()) {
                    case 1:
                        LogUtils.e("cb", "ppt_close sync");
                        // Command 1 closes the screen only when no resource download is running;
                        // otherwise the screen stays open.
                        if (!ResourceHelper.getInstance().isDownloading()) {
                            exitActivity();
                        }
                        break;
                    case 2:
                        presenter.setFullscreen(true);
                        break;
                    case 3:
                        presenter.setFullscreen(false);
                        break;
                    // A page change also clears marks on both handwriting views, so old ink does
                    // not carry onto the new page.
                    case 4:
                        presenter.pageChange(msg);
                        handWritingView.clearMark();
                        handWritingWritingPaperView.clearMark();
                        break;
                    case 9:
                        presenter.pageVideoAudioChange(msg);
                        break;
                    case 5:
                        presenter.handWritingIncrement(msg);
                        break;
                    // Command 6 carries all handwriting in reply to stuAskForAllData. It finishes
                    // any pending recovery and ends a manual repair before the data is applied.
                    case 6:
                        if (recoverHelper != null) {
                            recoverHelper.recoverComplete();
                        }
                        if (fixing) {
                            fixing = false;
                            ToastUtils.showShort("自动修复完成");
                        }
                        presenter.handWritingAll(msg);
                        break;
                    case 7:
                        presenter.onlyHandWriting(msg);
                        break;
                    case 8:
                        presenter.draftOper(msg);
                        break;
                    default:
                        break;
                }
            } else if (what.equals("action_syn_channel_ppt_action")) {
                // Recovery and geometry strokes are applied only while the global sync flag is on.
                if (StudentClassRoomConfig.getInstance().isStuSyncStatus()) {
                    presenter.handWritingRecovery(msg);
                }
            } else if (what.equals("action_socket_tea_send_geometry_stokes")) {
                if (StudentClassRoomConfig.getInstance().isStuSyncStatus()) {
                    presenter.handWritingGraphic(msg);
                }
            } else if (what.equals("code_syn_start_sign")) {
                // The screen is finished first, then the payload is forwarded so the sign-in
                // activity can start.
                exitActivity();
                ContextMessage.sendMsg("action_restart_sign_stu_activity", msg);
            } else if ("stu_start_screen_shot".equals(what)) {
                // The screenshot of flContent is taken only if a callback is registered to receive
                // it.
                if (StuPptModuleHelper.getInstance().getStuPptCallback() != null) {
                    HLog.d("SyncPptDisplayActivity", "学生截图 rlContainer");
                    Bitmap bitmap = ScreenshotViewUtil.getInstance().saveViewToBitmap(flContent);
                    StuPptModuleHelper.getInstance().getStuPptCallback().screenShot(bitmap);
                }
            } else if ("stu_screen_shoot_num".equals(what)) {
                //设置截图数量
                setQuestionAnswerNum(msg.toString());
            } else if ("stu_screenshoot_num".equals(what)) {
                //设置截图数量
                setQuestionAnswerNum(msg.toString());
            } else if ("syn_tea_start_right_tools".equals(what)) {
                // msg is expected to be a boolean; it updates the player status and, when a
                // callback exists, shows or hides handwriting.
                boolean isPlaying = (boolean) msg;
                HLog.d("SynStuPdfActivity", "右侧按钮状态isPlaying: " + isPlaying);
                StuPlayerStatusHelper.getInstance().doChangedStatus(isPlaying);
                if (StuPptModuleHelper.getInstance().getStuPptCallback() != null) {
                    if (isPlaying) {
                        StuPptModuleHelper.getInstance().getStuPptCallback().stuShowHandWriting();
                    } else {
                        StuPptModuleHelper.getInstance().getStuPptCallback().stuHideHandWriting();
                    }
                }
            } else if ("action_changed_quick_write_status_for_activity".equals(what)) {
                changedQuickWriteStatus((int) msg);
            } else if ("action_new_syn_task".equals(what)) {
                // Teardown runs now, and isClear is then set so the later lifecycle call to
                // onMyDestroy returns at once instead of tearing down a second time.
                onMyDestroy();
                isClear = true;
            } else if ("action_tea_start_explain".equals(what)) {
                if (handWritingView != null) {
                    handWritingView.clearMark();
                }
                if (handWritingWritingPaperView != null) {
                    handWritingWritingPaperView.clearMark();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Status 1 shows the head bar and 0 or 2 hide it; any other value leaves it unchanged.
     */
    private void changedQuickWriteStatus(int status) {
        HLog.d("SynStuPdfActivity", "接收到老师快写状态变化: " + status);
        if (status == 1) {
            //进入快写
            synHeadBar.setVisibility(View.VISIBLE);
        } else if (status == 0 ||
                status == 2) {
            //退出快写
            synHeadBar.setVisibility(View.INVISIBLE);
        }
    }

    private void setQuestionAnswerNum(String str) {
        StuScreenNumHelper.getInstance().doChangedScreenNum(str);
    }

    public void exitActivity() {
        HLog.v("chf", this + " exitActivity taskid " + taskId);
        finish();
    }

    @Override
    public void finish() {
        // After finishing, up to four stack entries (indexes 2 to 5) are logged to record what
        // triggered the close. For example, a depth of 10 is capped at 6, logging entries 2 to 5,
        // and a depth of 3 logs only entry 2.
        super.finish();
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        int lenght = elements.length > 6 ? 6 : elements.length;
        if (lenght > 2) {
            for (int i = 2; i < lenght; i++) {
                HLog.i("pptfinish", elements[i].getClassName() + "." + elements[i].getMethodName());
            }
        }

    }

    private boolean isClear;

    @Override
    protected void onMyDestroy() {
        // Returns early once a new sync task has already run this teardown.
        if (isClear) {
            return;
        }
        super.onMyDestroy();
        // Exit with type 12 is reported at the start and again at the end. In between, the
        // listener, live, hand-raise and barrage state are cleared and the sync flag is turned
        // off, which re-enables the back key.
        OnSyncStatusHelper.getInstance().doExitSyncWithDestroy(12);
        hideProgress();
        OnHandsUpStatusHelper.getInstance().removeHandsUpStatusListener(handsUpStatusListener);
        LiveManager.getInstance().clear();
        // 更新同步参与状态
        OnSyncStatusHelper.getInstance().doSyncStatus(false);

        StudentClassRoomConfig.getInstance().setStuSyncStatus(false);
        LeaveHandManager.getInstance().clearStu();
        BarrageManager.getInstance().remove();
        HLog.d("SyncPptDisplayActivity", "学生推出ppt 同步 清除");
        OnSyncStatusHelper.getInstance().doExitSyncWithDestroy(12);
    }

    @Override
    public void onPageLoadedOper() {
        // As soon as the page loads, the full state is requested; it is applied when command 6
        // arrives.
        presenter.stuAskForAllData();
    }

    @Override
    public void syncOper() {
        super.syncOper();
        presenter.stuToolBarSyncOper();
        // The reminder dialog is removed on the main thread, since this may be called from
        // elsewhere.
        ViewHandler.runOnMain(() -> DialogFragmentManager.getInstance().removeFragmentDialog("RemindSynchronousDialog"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The statistics check runs on every resume, and onPause clears it.
        OnQuickChoiceEventHelper.getInstance().doCheckStatisticStuShow(this, 2, taskId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        OnQuickChoiceEventHelper.getInstance().doClearStatistic();
    }

    /**
     * Marks this viewer as the synced variant for the shared base code.
     */
    @Override
    public boolean isSyn() {
        return true;
    }
}
