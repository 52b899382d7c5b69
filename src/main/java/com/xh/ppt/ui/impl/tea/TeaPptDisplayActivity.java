/*
 * Teacher-side PPT presentation screen that adds classroom sync, scratch paper, hands-up handling
 * and screenshot tasks on top of the shared PPT display. handlingRoleBusiness is the setup entry:
 * it wires the head bar buttons and listeners, restores PPT state through the presenter and either
 * starts sync at once or marks the preparation sync finished. String-keyed messages arrive in
 * onMsgEvent and are forwarded to the presenter. Teardown runs through clear, which is guarded by
 * isClear so it runs once, either early on a "prepare_existence_syn" message or from onMyDestroy,
 * which also broadcasts a close message to students.
 */
package com.xh.ppt.ui.impl.tea;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.xh.business_module.arouter.OnQuickChoiceEventHelper;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.customview.SynHeadBar;
import com.xh.business_module.db.ScreenshotBean;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.division_class.PrePareToolAction;
import com.xh.business_module.division_class.PrePareToolManager;
import com.xh.business_module.leave.BarrageManager;
import com.xh.business_module.livechat.manager.LiveManager;
import com.xh.business_module.menu.XhFloatMenu;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.manager.OnHandsUpStatusHelper;
import com.xh.business_module.synchronous.util.SynConnectLostUtils;
import com.xh.business_module.upload.manager.ScreenshotManager;
import com.xh.comm.utils.SimpleCommonUtils;
import com.xh.commbean.PptSyncBean;
import com.xh.commbean.TaskAsideBean;
import com.xh.common.base.ScreenConfig;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.log.HLog;
import com.xh.common.log.ZhLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.communits.OnSyncStatusHelper;
import com.xh.handwritingtool.listener.HandToolObserver;
import com.xh.ppt.ui.impl.base.BasePptDisplayActivity;
import com.xh.ppt_module.R;
import com.xh.ws.socketrelation.bean.SocketMessage;
import com.pelnotor.xh_handwriting.HandWritingViewHelper;

import java.util.Vector;

/**
 * 类描述：老师ppt演示Activity
 */
public class TeaPptDisplayActivity extends BasePptDisplayActivity {

    //课件任务菜单
    private XhFloatMenu floatMenu;
    /**
     * Set once clear has run from the "prepare_existence_syn" message, so that onMyDestroy does
     * not unregister listeners and destroy the presenter a second time.
     */
    private boolean isClear;

    /**
     * Switches drawing between the main handwriting layer and the scratch-paper layer: the tools
     * are re-bound to whichever view is active, and only that view is allowed to draw.
     */
    HandToolObserver.IAddScratchPaperObserver scratchPaperObserver = new HandToolObserver.IAddScratchPaperObserver() {
        @Override
        public void onScratchClicked(boolean isShow) {
            presenter.draftOper(isShow);
            if (isShow) {
                // While scratch paper is open, the intercept layout is shown and the web view is
                // blocked, so touches cannot reach the slides underneath.
                itlInterceptLayout.setVisibility(View.VISIBLE);
                handWritingTools.resetUI();
                pptWebView.setCanOperate(false);
                handWritingTools.setHandWritingView(handWritingWritingPaperView);
                handWritingView.setCanDraw(false);
                handWritingWritingPaperView.setCanDraw(true);
                presenter.draftSaveOrRecover(true);
            } else {
                // Closing reverses every step of the open branch, hands the tools back to the main
                // view, and tells the presenter to restore the saved draft state.
                pptWebView.setCanOperate(true);
                handWritingView.setCanDraw(true);
                handWritingWritingPaperView.setCanDraw(false);
                itlInterceptLayout.setVisibility(View.GONE);
                handWritingTools.resetUI();
                handWritingTools.setHandWritingView(handWritingView);
                presenter.draftSaveOrRecover(false);
            }
        }
    };
    /**
     * Reacts to students explaining at the board and to sync being closed from the hands-up flow.
     */
    private OnHandsUpStatusHelper.OnHandsUpStatusListener handsUpStatusListener = new OnHandsUpStatusHelper.OnHandsUpStatusListener() {
        @Override
        public void onStartExplain() {
            //开启学生讲解，隐藏停止同步按钮
            synHeadBar.setVisibility(View.INVISIBLE);
            // Cancels any geometry figure still in progress on both layers when a student takes
            // over.
            handWritingView.cancelGeometryView();
            handWritingWritingPaperView.cancelGeometryView();
        }

        @Override
        public void onStopExplain() {
            //结束学生讲解，显示停止同步按钮
            synHeadBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onCloseSync(OnHandsUpStatusHelper.SyncCloseConfirmListener listener) {
            //主动停止同步，更新上传
            presenter.setSyncCloseConfirmListener(listener);
            // Stores the confirm listener first, so that the head bar's onSynClose or
            // onQuitDialogDismiss can answer it later.
            presenter.startSync();
        }
    };

    @Override
    public void handlingRoleBusiness() {
        //从备课桌面进入时显示任务旁白入口
        if ((RoleJudgmentHelper.getInstance().isCourseMakerCenter() ||
                RoleJudgmentHelper.getInstance().isBaiFenYunApp()) &&
                isFromPrepareDeskTop) {
            // The task narration entry is shown only for these two app roles, and only when the
            // screen was opened from the preparation desktop.
            taskNarratorIv.setVisibility(View.VISIBLE);
            taskNarratorIv.setOnClickListener(this);
        }

        View.OnClickListener fullscreenListener = v -> {
            // true ^ selected is simply the negation, e.g. a selected expand button asks for
            // fullscreen false.
            presenter.setFullscreen(true ^ v.isSelected());
            if (handWritingTools != null && ScreenConfig.isShowWxQrCode()) {
                handWritingTools.toggleSwitchGesture(v.isSelected());
            }
        };
        // Both the synced and the unsynced head bars share one fullscreen listener, so they behave
        // the same.
        synHeadBar.getExpanseView().setOnClickListener(fullscreenListener);
        getUnSynHeadBar().getExpanseView().setOnClickListener(fullscreenListener);
        if (!isPreview) {
            //预览情况下不允许快捷上传截图
            getUnSynHeadBar().showAsk(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The network check runs before the quick-click guard, so a click made while
                    // offline is not counted against the click interval.
                    if (NetWorkCheckHelper.getInstance().noNetWorkCheck(netWorkStatus)) {
                        return;
                    }
                    if (QuickClickCheckHelper.getInstance().interceptLongQuickClickEvent()) {
                        return;
                    }
                    // Index 0 is the same value that the first item of the float menu would pass
                    // to screenShotCreateTask.
                    presenter.screenShotCreateTask(rlContainer, 0);
                }
            });
            getSynHeadBar().showAsk(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetWorkCheckHelper.getInstance().noNetWorkCheck(netWorkStatus)) {
                        return;
                    }
                    if (QuickClickCheckHelper.getInstance().interceptLongQuickClickEvent()) {
                        return;
                    }
                    presenter.screenShotCreateTask(rlContainer, 0);
                }
            });
        }
        //同步关闭监听
        getSynHeadBar().setListener(new SynHeadBar.Listener() {
            @Override
            public void onSynClose() {
                // The listener is present only when the close came through the hands-up flow;
                // stopSync below runs whether or not it is present.
                if (presenter.getSyncCloseConfirmListener() != null) {
                    //被动停止同步，同步关闭继续同步，订阅者也不再继续停止同步步骤
                    //主动停止同步时，listener为空，继续同步方法为空走进失败逻辑
                    presenter.getSyncCloseConfirmListener().onSyncCloseConfirmed(true);
                }
                presenter.stopSync(isAutoSyn);
            }

            @Override
            public void onQuitDialogDismiss() {
                if (presenter.getSyncCloseConfirmListener() != null) {
                    //被动情况下确后且继续同步
                    presenter.getSyncCloseConfirmListener().onSyncCloseConfirmed(false);
                }
            }

            @Override
            public void onLockChange(boolean isLock) {
                //课堂反馈锁屏解锁
                presenter.setLock(isLock);
            }
        });
        initMenu();
        presenter.recoverPptStatus();
        presenter.teaToolBarPrepareOper();

        // Cached notes are recovered only when PPT sync is not already marked as running in the
        // classroom config.
        if (!ClassRoomConfig.getInstance().getPptSyncStatus()) {
            //恢复断线前数据
            ZhLog.logForNoteCahe("老师进入ppt页面开始恢复数据:" + taskId);
            StartServiceHelper.getInstance().startRecoverNoteCacheService(taskId);
        }
        handWritingTools.setScratchPaperBtnVisibility(true);
        handWritingTools.registerScratchPaperObserver(scratchPaperObserver);

        // The same sync type 12 is passed to doExitSyncWithDestroy in clear.
        OnHandsUpStatusHelper.getInstance().setSyncType(12);
        OnHandsUpStatusHelper.getInstance().addHandsUpStatusListener(handsUpStatusListener);

        BarrageManager.getInstance().init();
        // Auto-sync disables two-finger erasing for the whole session; clear switches it back on.
        if (isAutoSyn) {
            //关闭双指擦除
            HandWritingViewHelper.ENABLE_TWO_FINGER_RUBBER = false;
            presenter.startSync();
        } else {
            //开启双指擦除
            HandWritingViewHelper.ENABLE_TWO_FINGER_RUBBER = true;
            // Without auto-sync, the title bar is shown and the preparation sync is marked
            // finished for this task.
            rlTitleLayout.setVisibility(View.VISIBLE);
            PrePareToolManager.prepareSynFinish(taskId);
        }

        setClickListener();
        // Uses the same ExecNext and ExecGoBack script calls as PptOperationHelper's page buttons.
        if (ScreenConfig.isShowWxQrCode()) {
            handWritingTools.registerTogglePageObserver(new HandToolObserver.ITogglePageObserver() {
                @Override
                public void onTogglePage(boolean isNext) {
                    pptWebView.loadUrl(isNext ? "javascript:ExecNext()" : "javascript:ExecGoBack()");
                }
            });
        }
    }

    private void setClickListener() {
        // Starting as selected means the first center tap turns it unselected and calls animUp;
        // after that, taps alternate between animUp and animDown.
        pptWebView.setSelected(true);
        pptWebView.setOnTouchListener(new View.OnTouchListener() {
            //判断点击范围，默认为中间部分
            float x, y;
            // The system touch slop decides how far the finger may move between down and up and
            // still count as a tap.
            int touchSlop = ViewConfiguration.getTouchSlop();

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    x = event.getX();
                    y = event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A tap is counted only if the up event lands in the middle band and both axes
                    // moved no more than touchSlop since the down event.
                    if (isCenter(event)) {
                        if (Math.abs(event.getX() - x) <= touchSlop &&
                                Math.abs(event.getY() - y) <= touchSlop) {
                            pptWebView.setSelected(!pptWebView.isSelected());
                            if (pptWebView.isSelected()) {
                                getSynHeadBar().animDown();
                            } else {
                                getSynHeadBar().animUp();
                            }
                        }
                    }
                }
                // Returning false leaves the event unconsumed, so the web view still gets every
                // touch for its own handling.
                return false;
            }
        });
    }

    /**
     * For a real width of 1920, only taps with 480 < x < 1440 count; the integer division drops
     * any remainder.
     */
    private boolean isCenter(MotionEvent event) {
        int realWidth = SimpleCommonUtils.getRealWidth();
        //页面中部
        return event.getX() > realWidth / 4
                && event.getX() < realWidth * 3 / 4;
    }

    @Override
    public void baseOnClick(View view) {
        int id = view.getId();
        // The close button and the back key both go through presenter.onHandPressBack.
        if (id == R.id.ivClose) {
            presenter.onHandPressBack();
        } else if (id == R.id.taskNarratorIv) {
            //进入老师课件任务解说设置任务详情
            //点击进入课件任务详情
            HLog.d("TeaPdfActivity", "点击进入ppt旁白任务设置taskId: " + taskId);
            ContextMessage.sendMsg("action_jump_task_aside_detail", new TaskAsideBean(taskId, -3L));
        }
    }

    @Override
    public void baseSendCurrentTimeLine(int pdfIndex, int step, int path, boolean isCreatePath, long timestamp) {
        presenter.sendCurrentTimeLine(pdfIndex, step, path, isCreatePath, timestamp, isTeacher());
    }

    @Override
    public void baseSendMediaTimeLineExactly(int taskId, int type, double currentTime, int page, long stepNo, int index) {
        presenter.sendMediaTimeLineExactly(taskId, type, currentTime, page, stepNo, index);
    }

    @Override
    public void baseSendMediaTimeLine(int taskId, int type, int currentTime, int page, long stepNo) {
        presenter.baseSendMediaTimeLine(taskId, type, currentTime, page, stepNo, isTeacher());
    }

    @Override
    public void baseSendSynchronous(String syncOperList) {
        presenter.baseSendSynchronous(syncOperList);
    }

    @Override
    public void onPageChanged(int page) {

    }

    @Override
    public void onPageLoadedOper() {
        // The teacher flag is always true here, and the second argument is always false from this
        // screen.
        presenter.onPageLoadedExecute(isTeacher(),false);
    }

    @Override
    protected boolean onMyKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so that the presenter decides how to leave, not the default
        // activity finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            presenter.onHandPressBack();
            return true;
        }
        return super.onMyKeyDown(keyCode, event);
    }

    /**
     * 初始化插入内容
     */
    public void initMenu() {
        floatMenu = new XhFloatMenu(this);
        // The menu items come from a string array, and the clicked position is passed through as
        // the screenshot task type index.
        floatMenu.items(Utils.getContext().getResources().getStringArray(R.array.ppt_task_oper_material));
        floatMenu.setOnItemClickListener((v, position) -> {
            if (NetWorkCheckHelper.getInstance().noNetWorkCheck(netWorkStatus)) {
                return;
            }
            presenter.screenShotCreateTask(rlContainer, position);
        });
    }

    @Override
    public void onMsgEvent(String postingThread, Object event) {
        super.onMsgEvent(postingThread, event);
        // Any cast or presenter failure for one message is caught and printed here, so it cannot
        // escape the message dispatch.
        try {
            if (postingThread.equals("update_current_page_handwriting")) {
                presenter.updateNewPageHandWriting(event);
            } else if (postingThread.equals("recover_current_page_handwriting")) {
                presenter.recoverNoteCache(event);
            } else if (postingThread.equals("ppt_stop_sync_save_currentpage_success")) {
                //ppt停止的时候当前页已经保存到本地数据库，将数据上传，更新服务器记录
                presenter.stopSyncUploadAndReport();
            } else if (postingThread.equals("action_socket_notifi_teacher_ppt_has_entry")) {
                //学生进入ppt课堂
                presenter.studentEnter(event);
            } else if (postingThread.equals("action_socket_stu_get_sync_task_action")) {
                //学生申请ppt数据
                presenter.studentGetSyncData(event);
            } else if (postingThread.equals("teacher_connbax_status")) {
                //ws连接状态
                boolean isConnbax = (Boolean) event;
                // The payload must be a Boolean; if it is null or another type, the exception is
                // caught by the surrounding catch.
                presenter.exitPptConnFaild(isConnbax);
                //只要老师和学生的连接状态改变，发送消息实时更新学生端开关状态
                if (isConnbax) {
                    // Full data is resent only when the connection comes back, not when it drops.
                    presenter.sendAllData();
                }
            } else if (postingThread.equals("handwriting_callback_data_action")) {
                //画笔局部刷新同步失败批注
                presenter.onLocalDataChanged((Vector) event);
            } else if (postingThread.equals("action_task_create_success")) {
                TaskDetail detail = (TaskDetail) event;
                // The presenter is told about the created task only when getIsRelated() returns 8;
                // other values are ignored.
                if (detail.getIsRelated() == 8) {
                    presenter.createTaskSuccess(detail);
                }
            } else if (postingThread.equals("update_content_remarkes_task")) {
                //课堂反馈相关更新，锁屏解锁回调刷新
                presenter.updateLockStatus(event);
            } else if (postingThread.equals("action_teacher_connect_lost")) {
                // A lost connection is reported only while sync is running.
                if (presenter.isSyncing()) {
                    SynConnectLostUtils.socketConnectLost(SynConnectLostUtils.PPT_SYN);
                }
            } else if (postingThread.equals("action_quick_write_open_or_close")) {

            } else if ("action_create_callback_suc".equals(postingThread)) {
                ScreenshotBean screenBean = (ScreenshotBean) event;
                //开始截屏
                ScreenshotManager.startScreenShot(getBlackboardContainer(), screenBean);
            } else if ("prepare_existence_syn".equals(postingThread)) {
                // Tearing down early and setting isClear stops onMyDestroy from repeating clear;
                // the close message is still sent at destroy time.
                clear();
                isClear = true;
                PrePareToolManager.prepareSynFinish(taskId);
            } else if ("prepare_tool_class_syn".equals(postingThread)) {
                presenter.stopMicroRecord();
                PrePareToolManager.classSynFinish(this,
                        (PrePareToolAction.PrePareToolTaskModule) event, taskId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isTeacher() {
        return true;
    }

    public void sendCloseMsg() {
        // A fresh sync bean with command 1 and recovery off for this task, sent to every student
        // through the teacher socket.
        PptSyncBean pptSyncBean = new PptSyncBean();
        pptSyncBean.setRecoveryMode(false);
        pptSyncBean.setTaskId(taskId);
        pptSyncBean.setCommand(1);
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setMessageCreateByCanvas();
        socketMessage.setDataBean(pptSyncBean);
        socketMessage.setMessageType(4);
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }

    @Override
    protected void netWorkChange(boolean available, int netWorkType) {
        super.netWorkChange(available, netWorkType);
        // When the network drops during sync, micro recording is stopped before the activity
        // finishes, so it is not left running.
        if (!available && presenter.isSyncing()) {
            ToastUtils.showShort("网络断开");
            presenter.stopMicroRecord();
            finshActivity();
        }
    }

    @Override
    protected void onMyDestroy() {
        // sendCloseMsg runs on every destroy, even when clear has already run earlier.
        if (!isClear) {
            clear();
        }
        sendCloseMsg();
    }

    /**
     * The base class's onMyDestroy is called at the end of this method, so base teardown happens
     * exactly when clear runs, after the presenter has saved notes and been destroyed.
     */
    private void clear() {
        //恢复双指擦除
        HandWritingViewHelper.ENABLE_TWO_FINGER_RUBBER = true;
        //强制停止所有同步停止倒计时
        OnSyncStatusHelper.getInstance().doExitSyncWithDestroy(12);
        presenter.clearSynCloseListener();
        //移除监听
        OnHandsUpStatusHelper.getInstance().removeHandsUpStatusListener(handsUpStatusListener);
        //将值设置为从初始化状态时的状态。随时连接恢复
        SynConnectLostUtils.reset();
        //清除当前正在直播状态
        LiveManager.getInstance().clear();
        //退出保存数据
        presenter.onMyDestroySaveNote();
        presenter.onPresenterDestory();
        BarrageManager.getInstance().remove();

        PrePareToolManager.prepareSynStatus(taskId, false);
        super.onMyDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Statistics are checked each time the screen becomes visible and cleared in onPause, so
        // they only cover the time the screen is in front.
        OnQuickChoiceEventHelper.getInstance().doCheckStatisticTeaShow(taskId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        OnQuickChoiceEventHelper.getInstance().doClearStatistic();
    }
}
