/*
 * Drives a slide lesson shown in a web view, for both the teacher side and the student side of a
 * classroom. On the teacher side it turns page turns, media events, handwriting and draft-paper
 * changes into socket messages built around one shared PptSyncBean. These are broadcast only while
 * the global PPT sync flag in ClassRoomConfig is set and the local lock is open. It also saves
 * per-page notes, remembers the last slide position and feeds a micro-lesson recorder. On the
 * student side it receives those beans and replays them by calling JavaScript functions in the web
 * view and restoring strokes into the two handwriting layers. Sync is started and stopped through
 * SynStateHelper callbacks, and most entry points return early once the base view reference mView
 * is gone.
 */
package com.xh.ppt.presenter.impl;

import android.text.TextUtils;
import android.view.View;

import com.xh.business_module.arouter.OnQuickChoiceEventHelper;
import com.xh.business_module.bean.ClassRoomTaskSyncRecovery;
import com.xh.business_module.bean.ToolsSyncBean;
import com.xh.business_module.cache.DiskLruCacheHelper;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.NoteCacheDaoHelper;
import com.xh.business_module.desktophelper.KeepSyncManager;
import com.xh.business_module.division_class.PrePareToolManager;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.helper.DataCollectionHelper;
import com.xh.business_module.helper.SynStateHelper;
import com.xh.business_module.leave.LeaveHandManager;
import com.xh.business_module.livechat.manager.LiveManager;
import com.xh.business_module.notemanager.NoteFileManager;
import com.xh.business_module.notemanager.bean.RecoverNoteCache;
import com.xh.business_module.record.AudioRecorderCheckStatusHelper;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.bean.SocketSendStrokeBean;
import com.xh.business_module.synchronous.manager.OnHandsUpStatusHelper;
import com.xh.comm.bean.channel.Ma;
import com.xh.comm.utils.ScreenshotViewUtil;
import com.xh.comm.utils.SimpleCommonUtils;
import com.xh.comm.weiget.SyncHandWritingView;
import com.xh.commbean.PptPageChangeBean;
import com.xh.commbean.PptSyncBean;
import com.xh.commbean.PptVideoOrAudioBean;
import com.xh.commbean.RestoreStokesBean;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.dialog.CommonNewInstanceDialogHelper;
import com.xh.common.helper.BuryHelper;
import com.xh.common.log.HLog;
import com.xh.common.log.Log;
import com.xh.common.log.ZhLog;
import com.xh.common.manager.CommonTaskCreateManager;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.common.util.ViewHandler;
import com.xh.communits.OnSyncStatusHelper;
import com.xh.cropscreen.ui.impl.CropScreenActivity;
import com.xh.ppt.manager.MicroRecordManager;
import com.xh.ppt.manager.StuPptModuleHelper;
import com.xh.ppt.model.IPptDisplayModel;
import com.xh.ppt.model.impl.PptDisplayModel;
import com.xh.ppt.presenter.IPptDisplayPresenter;
import com.xh.ppt.ui.IPptDisplayView;
import com.xh.ppt_module.R;
import com.xh.recordscreen.ScreenRecordManager;
import com.xh.stu.observer.IScreenshotAndParseWebpResultObserver;
import com.xh.studentlist.manager.StudentListTeaManager;
import com.xh.tea.manager.RestoreStrokesManager;
import com.xh.ws.sockethelper.TeacherWebSocketHelper;
import com.xh.ws.socketrelation.bean.SocketMessage;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.http.strategy.LogUtils;

import java.io.File;
import java.util.List;
import java.util.Vector;

public class PptDisplayPresenter extends XhBasePresenter<IPptDisplayView> implements IPptDisplayPresenter {

    /**
     * Log tag used by recordHandWritingStroke.
     */
    private final String TAG = PptDisplayPresenter.class.getSimpleName();
    /**
     * Holds the same value as View.VISIBLE; the code sets visibility from this constant in a few
     * places instead of View.VISIBLE.
     */
    public static final int VISIBLE = 0;
    private IPptDisplayModel pptDisplayModel;
    private IPptDisplayView pptDisplayView;
    /**
     * Last operation string passed in through baseSendSynchronous; studentEnter and sendAllData
     * replay it to students as part of the full state.
     */
    private String syncOperStr = "";
    /**
     * Task kind chosen in screenShotCreateTask and read later in callBackCreateImageTask, which
     * maps 0 to 3 onto choice, completion, short-answer and drawing dialogs.
     */
    private int createTaskPosition = 0;
    /**
     * Task detail id set by setIntentData; it keys the saved slide position, the note caches, the
     * recorder and the sync task info.
     */
    private String pptTaskId = "";
    /**
     * Slide index whose strokes are currently on the handwriting views. Page saves and recoveries
     * compare against it, and revoverPageOne sets it to -1 to force a page switch.
     */
    private int currentPage = 0;
    /**
     * When true, the page enters sync on its own once sizes are known, and stopSyncSuccess keeps
     * the sync head bar shown.
     */
    private boolean isAutoSyn;
    /**
     * One bean reused for every broadcast. Each send sets a command value first. Fields such as
     * pptOper, pptVaOper and the handwriting list stay set between sends, so later messages carry
     * them too unless they are explicitly blanked.
     */
    private PptSyncBean pptSyncBean = new PptSyncBean();
    // 翻页
    private PptPageChangeBean pageChangeBean;
    /**
     * Shared by start and stop requests; every callback calls removeListener before acting.
     */
    private final SynStateHelper synStateHelper;
    private OnHandsUpStatusHelper.SyncCloseConfirmListener syncCloseConfirmListener;

    //开始同步
    public static final String SYNC_DEFAULT = "default";
    //开始同步后
    public static final String SYNCING = "syncing";

    /**
     * Dirty flags for the normal and draft layers. Drawing callbacks set them, and each save
     * resets them, so the save services can tell whether a page changed.
     */
    private boolean noteHasChange;
    private boolean draftNoteHasChange;
    /**
     * Second broadcast gate next to isSyncing(). It starts open, and reopening it through setLock
     * resends the full state.
     */
    private boolean lock = true;

    /**
     * Created only in startMicroRecord, so it stays null unless recording was started; every use
     * checks for null first.
     */
    private MicroRecordManager recordManager;

    /**
     * Keeps the view for direct use and gives the model this presenter, so the model can call back
     * into methods such as createTaskSuccess and callBackHasError.
     */
    public PptDisplayPresenter(IPptDisplayView iPptDisplayView) {
        pptDisplayView = iPptDisplayView;
        pptDisplayModel = new PptDisplayModel(this);
        synStateHelper = new SynStateHelper();
    }

    public boolean isDraftNoteHasChange() {
        return draftNoteHasChange;
    }

    public void setDraftNoteHasChange(boolean draftNoteHasChange) {
        this.draftNoteHasChange = draftNoteHasChange;
    }

    public OnHandsUpStatusHelper.SyncCloseConfirmListener getSyncCloseConfirmListener() {
        return syncCloseConfirmListener;
    }

    public void setSyncCloseConfirmListener(OnHandsUpStatusHelper.SyncCloseConfirmListener syncCloseConfirmListener) {
        this.syncCloseConfirmListener = syncCloseConfirmListener;
    }

    /**
     * After this, a close dialog built by startSync no longer reports the user's choice to any
     * listener.
     */
    public void clearSynCloseListener() {
        if (syncCloseConfirmListener != null) {
            syncCloseConfirmListener = null;
        }
    }

    public boolean isNoteHasChange() {
        return noteHasChange;
    }

    public void setNoteHasChange(boolean noteHasChange) {
        this.noteHasChange = noteHasChange;
    }

    @Override
    public void screenShotCreateTask(View view, int taskType) {
        if (mViewIsNull()) {
            return;
        }
        // Hands-up calls are blocked for the whole capture and reopened in both result callbacks,
        // so a failed capture still reopens them.
        OnHandsUpStatusHelper.getInstance().setCallPermit(false);
        CommonDialogHelper.getInstance().showProgress(false);
        // 生成截图之前需要先吧涂鸦层取消准备获取截屏
        pptDisplayView.getHandWritingView().cancelGeometryView();
        // Stored here because the task type is needed only later, when callBackCreateImageTask
        // receives the created task.
        createTaskPosition = taskType;
        // The bitmap is saved asynchronously. On success the file path goes to the crop screen;
        // progress is hidden on either outcome.
        ScreenshotViewUtil.getInstance().saveViewBitmap(80, view, new IScreenshotAndParseWebpResultObserver() {
            @Override
            public void onSuccessResult(String objPath) {
                OnHandsUpStatusHelper.getInstance().setCallPermit(true);
                CommonDialogHelper.getInstance().hideProgress();
                // 截图界面
                CropScreenActivity.launcherCropScreenActivity(objPath, 8, mView.getIsFromPrepareDeskTop());
            }

            @Override
            public void onFailedResult(String message) {
                OnHandsUpStatusHelper.getInstance().setCallPermit(true);
                CommonDialogHelper.getInstance().hideProgress();
            }
        });
    }

    @Override
    public void callBackCreateImageTask(TaskDetail taskDetail) {
        if (mViewIsNull()) {
            return;
        }
        // Branches on the taskType stored by the last screenShotCreateTask; a value outside 0 to 3
        // opens no dialog. Each branch records its own data-collection code before opening its
        // dialog.
        if (createTaskPosition == 0) {
            // 保存为选择题任务
            DataCollectionHelper.setBury(5, false);
            CommonTaskCreateManager.getInstance().showCreateChoiceDialog(taskDetail.getTaskId(), false, taskDetail.isFromPrepareDeskTop());
        } else if (createTaskPosition == 1) {
            // 保存为填空题任务
            DataCollectionHelper.setBury(6, false);
            CommonTaskCreateManager.getInstance().showCreateCompletionDialog(taskDetail.getTaskId(), false, taskDetail.isFromPrepareDeskTop());
        } else if (createTaskPosition == 2) {
            // 保存为简答题任务
            DataCollectionHelper.setBury(7, false);
            CommonTaskCreateManager.getInstance().showCreateSimpleTopicDialog(taskDetail.getTaskId(), false, taskDetail.isFromPrepareDeskTop());
        } else if (createTaskPosition == 3) {
            // 保存为画图题
            DataCollectionHelper.setBury(12, false);
            CommonTaskCreateManager.getInstance().showScrawlTopicDialog(taskDetail.getTaskId(), false, taskDetail.isFromPrepareDeskTop());
        }
    }

    @Override
    public void callBackHasError(int type, String msg) {
        if (mViewIsNull()) {
            return;
        }
        // Hides the view's progress, then the shared helper shows a toast chosen by the error type
        // and message.
        pptDisplayView.hideProgress();
        HttpCallBackHandleHelper.getInstance().showErrorToast(type, msg);
    }

    @Override
    public void createTaskSuccess(TaskDetail taskDetail) {
        if (mViewIsNull()) {
            return;
        }
        // A plain toast is enough on the preparation desktop or when no sync runs. Otherwise sync
        // is torn down before leaving: for a teacher syncing in class, the stop state is sent,
        // notes are saved, a close is broadcast, the app returns to the desktop and the new task
        // opens.
        if (pptDisplayView.getIsFromPrepareDeskTop() || !isSyncing()) {
            ToastUtils.showShortSafe("创建任务成功");
        } else {
            //同步过程并且是来自同步界面，退出时取消同步任务
            synStateHelper.setStopSynState(pptDisplayView.getTaskDetailId(), null);
            // 停止同步状态
            OnSyncStatusHelper.getInstance().doSyncStatus(false);
            // 保存当前页笔记
            syncNoteCache();
            // 关闭同步
            pptSyncBean.setCommand(1);
            // The stop request above passes no listener, so nothing waits for its result. The
            // close broadcast reuses the shared bean, changing only its command to 1.
            SocketMessage socketMessage = new SocketMessage();
            socketMessage.setMessageCreateByCanvas();
            socketMessage.setDataBean(pptSyncBean);
            socketMessage.setMessageType(4);
            StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
            // 返回桌面
            ContextMessage.goBackToDeskTop();
            // 自动打开当前任务
            ContextMessage.sendMsg("task_auto_show_detail", taskDetail);
        }
        // Sent in both branches: every student receives the new task as a message of type 0.
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setDataBean(taskDetail);
        socketMessage.setMessageType(0);
        socketMessage.setMessageCreateByCanvas();
        // 发送创建任务成功的消息
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);

        // Hides the progress shown while the task was being created.
        CommonDialogHelper.getInstance().hideProgress();
    }

    @Override
    public void startSync() {
        if (mViewIsNull()) {
            return;
        }
        // Checks run in order: network first, then, only when starting, the channel connection and
        // the audio recorder. Any failure shows the retry dialog.
        if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
            showSynFailedDlg("");
            return;
        }
        // The same entry point toggles. When not syncing it starts sync; otherwise it asks whether
        // to close.
        if (!isSyncing()) {
            // 检测Canvas端服务连接状态
            if (!TeacherWebSocketHelper.getInstance().getBoxConnectStatus()) {
                ZhLog.log("检测通道服务异常，退出课堂重新进入");
                showSynFailedDlg("检测通道服务异常，退出课堂重新进入");
                return;
            }

            if (!AudioRecorderCheckStatusHelper.getInstance().checkAudioRecorderStatus()) {
                showSynFailedDlg("");
                return;
            }

            // Read before the async request so both callbacks use the id of the page that started
            // sync.
            final String taskDetailId = pptDisplayView.getTaskDetailId();
            // Calls the page's synchronous() function before the server request is made.
            pptDisplayView.getX5WebView().loadUrl("javascript:synchronous()");
            CommonDialogHelper.getInstance().showProgress(false);
            ZhLog.log("老师开启ppt同步");
            // The result arrives through this listener; both paths remove it first so it is not
            // reused by a later request.
            synStateHelper.setStartSynState(taskDetailId, new SynStateHelper.SynStateListener() {
                @Override
                public void setSynStateSuccess(int boxStatus) {
                    synStateHelper.removeListener();
                    OnQuickChoiceEventHelper.getInstance().doSyncEnterEvent(12, taskDetailId);
                    ZhLog.log("老师开启ppt同步成功");
                    // Setting the global flag makes isSyncing() true, which opens every broadcast
                    // path in this class.
                    ClassRoomConfig.getInstance().setPptSyncStatus(true);
                    CommonDialogHelper.getInstance().hideProgress();
                    //添加同屏日常数据收集
                    DataCollectionHelper.setBury("开启ppt同屏成功");
                    // After success: broadcast the start bean, save the current page's notes,
                    // record the preparation sync status, then start the micro recorder.
                    syncSuccess();
                    saveCurrentPageNoteCache(false);
                    PrePareToolManager.prepareSynStatus(taskDetailId, true);
                    startMicroRecord();
                }

                @Override
                public void setSynStateFailed(int boxStatus, String taskId, int httpCode, String customMsg, String httpMsg) {
                    synStateHelper.removeListener();
                    CommonDialogHelper.getInstance().hideProgress();
                    ZhLog.log("老师开启ppt同步失败:" + httpCode + customMsg + httpMsg);
                    ClassRoomConfig.getInstance().setPptSyncStatus(false);
                    showSynFailedDlg(customMsg);
                }
            });
        } else {
            // 关闭同步
            final boolean isNotNull = syncCloseConfirmListener != null;
            // isNotNull is captured when the dialog is built, so the buttons report to
            // syncCloseConfirmListener only if it was set at that moment.
            CommonNewInstanceDialogHelper.getInstance()
                    .setTitle("关闭同步")
                    .setMsgContent(Utils.getContext().getResources().getString(R.string.close_sync_dialog))
                    .setSecButtonText(Utils.getContext().getResources().getString(R.string.sure_value))
                    .setCallBackListener(new CommonNewInstanceDialogHelper.IDialogButtonOnClickListener() {
                        @Override
                        public void firstButtonClick() {
                            if (isNotNull) {
                                syncCloseConfirmListener.onSyncCloseConfirmed(false);
                            }
                        }

                        @Override
                        public void secButtonClick() {
                            if (isNotNull) {
                                syncCloseConfirmListener.onSyncCloseConfirmed(true);
                            }
                            // Confirm passes isAutoSyn as isFinish, so an auto-synced page also
                            // closes its activity after a successful stop.
                            stopSync(isAutoSyn);
                        }
                    })
                    .show();
        }
    }

    /**
     * Stops the recorder without a progress dialog and without a completion callback, unlike
     * stopSync, which waits for the recorder before closing sync.
     */
    public void stopMicroRecord() {
        if (needStopAndSaveMicroRecord()) {
            recordManager.setShowProgressDialog(false);
            recordManager.stopRecord(null);
        }
    }

    /**
     * 开启同步失败
     */
    private void showSynFailedDlg(String msg) {
        // Failure dialog. The first button leaves the page; the second calls startSync again,
        // repeating all checks. For example, with no network the message is empty, and retry
        // re-checks the network.
        CommonNewInstanceDialogHelper.getInstance()
                .setFirstButtonText("退出")
                .setSecButtonText("重试")
                .setTitle("开启同步失败")
                .setMsgContent(msg)
                .setCallBackListener(new CommonNewInstanceDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {
                        mView.finshActivity();
                    }

                    @Override
                    public void secButtonClick() {
                        startSync();
                    }
                })
                .show(false);
    }

    public void titleLayoutOper(boolean isStuSyncStatus) {
        if (mViewIsNull()) {
            return;
        }
        // Acts only during sync: the title bar is hidden while the student side is syncing and
        // shown otherwise.
        if (isSyncing()) {
            if (isStuSyncStatus) {
                pptDisplayView.getRlTitleLayout().setVisibility(View.INVISIBLE);
            } else {
                pptDisplayView.getRlTitleLayout().setVisibility(VISIBLE);
            }
        }
    }

    public void stopSync(boolean isFinish) {
        if (mViewIsNull()) {
            return;
        }

        // While recording, stopSync first stops the recorder and runs again from its callback. The
        // second pass continues only if the recorder no longer reports that it is recording.
        if (needStopAndSaveMicroRecord()) {
            recordManager.stopRecord(() -> {
                stopSync(isFinish);
            });
            return;
        }

        CommonDialogHelper.getInstance().showProgress(false);
        ZhLog.log("老师关闭ppt同步");
        // On success it clears the global flag, restores the normal tool bar, saves notes and
        // closes the page when isFinish is set. On failure it only toasts the code and message,
        // leaving sync on.
        synStateHelper.setStopSynState(pptDisplayView.getTaskDetailId(), new SynStateHelper.SynStateListener() {
            @Override
            public void setSynStateSuccess(int boxStatus) {
                synStateHelper.removeListener();
                CommonDialogHelper.getInstance().hideProgress();
                ZhLog.log("老师关闭ppt同步成功");
                ClassRoomConfig.getInstance().setPptSyncStatus(false);
                OnSyncStatusHelper.getInstance().doSyncStatus(false);
                CommonDialogHelper.getInstance().hideProgress();
                stopSyncSuccess();
                syncNoteCache();
                if (isFinish) {
                    mView.finshActivity();
                }
            }

            @Override
            public void setSynStateFailed(int boxStatus, String taskId, int httpCode, String customMsg, String httpMsg) {
                synStateHelper.removeListener();
                CommonDialogHelper.getInstance().hideProgress();
                ToastUtils.showShort(httpCode + customMsg);
                ZhLog.log("老师关闭ppt同步失败:" + httpCode + customMsg + httpMsg);
            }
        });
    }

    /**
     * Local teardown without the server round trip of stopSync: it stops the keep-sync service and
     * clears both sync flags.
     */
    public void stopSyncOnDestroy() {
        StartServiceHelper.getInstance().stopKeepSyncIntentService();
        ClassRoomConfig.getInstance().setPptSyncStatus(false);
        OnSyncStatusHelper.getInstance().doSyncStatus(false);
    }

    /**
     * Saves both layers of the current page through saveCurrentPageNoteCache.
     */
    public void syncNoteCache() {
        saveCurrentPageNoteCache(true);
    }

    public void stopSyncUploadAndReport() {
        if (mViewIsNull()) {
            return;
        }
        String deskId;
        // Preparation-desktop pages and in-class pages keep their desktop ids separately in
        // ClassRoomConfig.
        if (mView.getIsFromPrepareDeskTop()) {
            deskId = ClassRoomConfig.getInstance().getPrepareClassRoomDeskTopId();
        } else {
            deskId = ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId();
        }
        // The upload service also receives the teacher area size that setTeaAreaHeightAndWidth
        // stored in the bean.
        StartServiceHelper.getInstance().startStopSyncUploadCacheService(pptTaskId, deskId, ClassRoomConfig.getInstance().getClassroomName(), pptSyncBean.getTeaAreaHeight(), pptSyncBean.getTeaAreaWidth());
    }

    public void stopSyncSuccess() {
        if (mViewIsNull()) {
            return;
        }
        // 清除发言状态
        LeaveHandManager.getInstance().clearTea();
        // Copies the tool settings used during sync back to the normal tool bar, the reverse of
        // the copy in syncSuccess, so pen settings carry over.
        pptDisplayView.getHandWritingToolsView().restoreHandWritingConfig(pptDisplayView.getSynHeadBar().getHandWritingTool().getHandWritingConfig());
        // An auto-synced page keeps the sync head bar visible.
        if (!isAutoSyn) {
            pptDisplayView.getSynHeadBar().setVisibility(View.GONE);
            pptDisplayView.getRlTitleLayout().setVisibility(View.VISIBLE);
        }
    }

    public void setTeaAreaHeightAndWidth(int height, int width) {
        // Zero for both means no size was given, so the real screen size is used. If only one is
        // zero, both are kept as given: (0, 800) stays (0, 800).
        if (height == 0 && width == 0) {
            height = SimpleCommonUtils.getRealHeight();
            width = SimpleCommonUtils.getRealWidth();
        }
        // The same size goes to the teacher module, to the sync bean used by uploads and saves,
        // and to the global ClassRoomConfig.
        initTeaModule(height, width);
        pptSyncBean.setTeaAreaHeight(height);
        pptSyncBean.setTeaAreaWidth(width);

        ClassRoomConfig.getInstance().setTeaAreaHeight(height);
        ClassRoomConfig.getInstance().setTeaAreaWidth(width);
    }

    private void initTeaModule(int height, int width) {
        // Student clients never enter sync from here.
        if (RoleJudgmentHelper.getInstance().isStudentClient()) {
            return;
        }
        if (isAutoSyn) { // 需要开始同步
            // ToolsSyncBean takes width before height, the reverse of this method's parameters.
            // The value 12 is the same one startSync and syncSuccess pass for this page.
            OnSyncStatusHelper.getInstance().doEnterSyncWithRealInit(new ToolsSyncBean(width, height, 12, pptTaskId));
        }
    }

    public void initStuModule(int height, int width) {
        if (isAutoSyn) { // 需要开始同步
            OnSyncStatusHelper.getInstance().doEnterSyncWithRealInit(new ToolsSyncBean(width, height, 12, pptTaskId));

            if (RoleJudgmentHelper.getInstance().isBaiFenYunApp()) {
                // The callback is optional; without it the screenshot count is not requested.
                if (StuPptModuleHelper.getInstance().getStuPptCallback() != null) {
                    HLog.d("PPT", "ppt 问答 学生初始化");
                    StuPptModuleHelper.getInstance().getStuPptCallback().stuGetScreenshootNum();
                }
            }
        }
    }

    public void syncSuccess() {
        if (mViewIsNull()) {
            return;
        }
        // 发言纳入学生管理
        LeaveHandManager.getInstance().initTea(pptTaskId);
        // 清空学生同步
        StudentListTeaManager.getInstance().initListener();
        // 标明是开启同步
        pptSyncBean.setCommand(0);
        // Command 0 plus the current sub-task map makes the start message; studentGetSyncData
        // sends the same shape, in recovery mode, to reconnecting students.
        pptSyncBean.setSubTaskIdRelationMap(ClassRoomConfig.getInstance().getSubTaskIdRelationMap());
        // Copies the normal tool bar's settings into the sync head bar before showing it, so
        // drawing continues with the same pen.
        pptDisplayView.getSynHeadBar().getHandWritingTool().restoreHandWritingConfig(pptDisplayView.getHandWritingToolsView().getHandWritingConfig());
        pptDisplayView.getSynHeadBar().setVisibility(View.VISIBLE);
        pptDisplayView.getRlTitleLayout().setVisibility(View.GONE);

        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setMessageCreateByCanvas();
        socketMessage.setDataBean(pptSyncBean);
        socketMessage.setMessageType(4);
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
        // 开启同步任务
        KeepSyncManager.setSynTaskInfo(12, pptTaskId);
    }

    public void draftSaveOrRecover(boolean isRecover) {
        if (mViewIsNull()) {
            return;
        }
        // Both page arguments are currentPage, so only this page's draft strokes go to the save
        // service. Afterwards the draft view is emptied by restoring an empty string, and its
        // dirty flag is reset.
        StartServiceHelper.getInstance().startHandleWriteService(currentPage, currentPage, pptDisplayView.getHandWritingWritingPaperView().getStrokes(), pptTaskId, isDraftNoteHasChange(), true, isRecover);
        RestoreStrokesManager.getInstance().teaRestoreTotalStrokes(pptDisplayView.getHandWritingWritingPaperView(), "");
        setDraftNoteHasChange(false);
    }

    @Override
    public void sendCurrentTimeLine(int index, int step, int trigger, boolean isBack, long tm, boolean isTeacher) {
        // Logged before the view check, so turns are logged even after the view is gone.
        ZhLog.logNoToSave("PPT翻页相关操作: index:" + index + " step：" + step + " trigger：" + trigger + " isBack：" + isBack + " tm：" + tm);
        if (mViewIsNull()) {
            return;
        }
        // Built fresh on every call and persisted by savePptProgress before any broadcast, so the
        // saved position updates even when not syncing.
        pageChangeBean = new PptPageChangeBean();
        pageChangeBean.setIndex(index);
        pageChangeBean.setStep(step);
        pageChangeBean.setTrigger(trigger);
        pageChangeBean.setBack(isBack);
        pageChangeBean.setTm(tm);
        savePptProgress();
        // Only the teacher saves notes, feeds the recorder and broadcasts; the student side just
        // tracks currentPage.
        if (isTeacher) {
            recordSendCurrentTimeLine(index, step, trigger, isBack, tm);
            // 当page翻页时就需要清空curL,清空畫板
            if (currentPage != index) {
                // Saves the strokes of the page being left before switching to index. This must
                // come before clear(), because the strokes are read from the views. Example:
                // turning from 2 to 3 saves page 2, sets currentPage to 3, then empties both
                // layers. Steps within one slide keep their strokes.
                StartServiceHelper.getInstance().startHandleWriteService(currentPage, index, pptDisplayView.getHandWritingView().getStrokes(), pptTaskId, isNoteHasChange(), false, false);
                currentPage = index;
                setNoteHasChange(false);
                // A failure while clearing is only printed, so the broadcast below still runs.
                try {
                    pptDisplayView.getHandWritingView().clear();
                    pptDisplayView.getHandWritingWritingPaperView().clear();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            pptSyncBean.setCommand(4);
            // 封装对象到bean中
            pptSyncBean.setPptOper(pageChangeBean);
            // Like every broadcast here, it is sent only while sync is on and the lock is open;
            // otherwise the turn is only saved locally.
            if (isSyncing() && lock) {
                SocketMessage socketMessage = new SocketMessage();
                socketMessage.setMessageCreateByCanvas();
                socketMessage.setDataBean(pptSyncBean);
                socketMessage.setMessageType(4);
                StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
            }
        } else {
            if (currentPage != index) {
                currentPage = index;
            }

        }
    }

    /**
     * Only forwarded to the recorder; nothing is broadcast.
     */
    @Override
    public void sendMediaTimeLineExactly(int mediaType, int type, double currentTime, int index, long timeStamp, int pptIndex) {
        if (recordManager != null) {
            recordManager.getPowerPointJsListener().onSendMediaTimeLineExactly(mediaType, type, currentTime, index, timeStamp, pptIndex);
        }
    }

    private void recordSendCurrentTimeLine(int index, int step, int trigger, boolean isBack, long tm) {
        if (recordManager != null) {
            recordManager.getPowerPointJsListener().onSendCurrentTimeLine(index, step, trigger, isBack, tm);
        }
    }

    /**
     * Resends the last turn, which is null until sendCurrentTimeLine has run once. tm is raised by
     * one each time, e.g. 500 becomes 501, then 502 on the next call. The increase stays in
     * pageChangeBean and appears in later saves and resends.
     */
    public void sendPageChangeMsg() {
        if (pageChangeBean == null) {
            return;
        }
        pptSyncBean.setCommand(4);
        pageChangeBean.setTm(pageChangeBean.getTm() + 1);
        pptSyncBean.setPptOper(pageChangeBean);
        if (isSyncing() && lock) {
            SocketMessage socketMessage = new SocketMessage();
            socketMessage.setMessageCreateByCanvas();
            socketMessage.setDataBean(pptSyncBean);
            socketMessage.setMessageType(4);
            StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
        }
    }

    /**
     * Latest media event; pptSyncBean keeps referring to it after sending.
     */
    private PptVideoOrAudioBean pptVideoOrAudioBean;

    @Override
    public void baseSendMediaTimeLine(int type, int playEvent, int currentTime, int index, long timeStamp, boolean isTeacher) {

        if (mViewIsNull()) {
            return;
        }
        // Each media event replaces pptVaOper and sets command 9. Unlike page turns, it is not
        // persisted.
        pptVideoOrAudioBean = new PptVideoOrAudioBean();
        pptVideoOrAudioBean.setMediaType(type);
        pptVideoOrAudioBean.setType(playEvent);
        pptVideoOrAudioBean.setCurrentTime(currentTime);
        pptVideoOrAudioBean.setIndex(index);
        pptVideoOrAudioBean.setTimeStamp(timeStamp);
        pptSyncBean.setCommand(9);
        pptSyncBean.setPptVaOper(pptVideoOrAudioBean);
        if (isSyncing() && lock) {
            SocketMessage socketMessage = new SocketMessage();
            socketMessage.setMessageCreateByCanvas();
            socketMessage.setDataBean(pptSyncBean);
            socketMessage.setMessageType(4);
            StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
        }
    }

    /**
     * Only stores the string for later full-state sends; nothing is broadcast here.
     */
    @Override
    public void baseSendSynchronous(String s) {
        if (mViewIsNull()) {
            return;
        }
        syncOperStr = s;
        ZhLog.logNoToSave("老师开启ppt同步:syncOperList:" + s);
    }

    public void saveCurrentPageNoteCache(boolean isSyncStop) {
        if (mViewIsNull()) {
            return;
        }
        try {
            // Hands both layers' strokes, their dirty flags and the teacher area size to a
            // background save service, then resets both flags. If the call throws, the exception
            // is only printed and the flags stay set.
            StartServiceHelper.getInstance().startSaveCurrentPageHandWriteService(currentPage, pptDisplayView.getHandWritingView().getStrokes(),
                    pptTaskId, isNoteHasChange(), true, pptDisplayView.getHandWritingWritingPaperView().getStrokes(), isDraftNoteHasChange(), pptSyncBean.getTeaAreaHeight(), pptSyncBean.getTeaAreaWidth());
            setNoteHasChange(false);
            setDraftNoteHasChange(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Notes are saved and the normal tool bar is restored in all cases, but sync state is torn
     * down only while sync is still on.
     */
    public void onMyDestroySaveNote() {
        saveCurrentPageNoteCache(true);
        stopSyncSuccess();
        if (isSyncing()) {
            stopSyncOnDestroy();
        }
    }

    /**
     * Reads the global flag, so any code that sets ClassRoomConfig's PPT sync status changes what
     * this presenter broadcasts.
     */
    public boolean isSyncing() {
        return ClassRoomConfig.getInstance().getPptSyncStatus();
    }

    @Override
    public void onHandPressBack() {
        if (mViewIsNull()) {
            return;
        }
        // Back is ignored while syncing; sync has to be closed first.
        if (isSyncing()) {
            return;
        }
        pptDisplayView.finshActivity();
    }

    @Override
    public void onSaveGeometry(String json, boolean isDraft) {
        if (mViewIsNull()) {
            return;
        }
        // Geometry strokes go out in their own message type, with their own bean carrying the task
        // id and draft flag, instead of the shared pptSyncBean.
        if (isDraft) {
            setDraftNoteHasChange(true);
        } else {
            setNoteHasChange(true);
        }
        if (isSyncing() && lock) {
            SocketMessage socketMessage = new SocketMessage();
            SocketSendStrokeBean bean = new SocketSendStrokeBean();
            bean.setStrokes(json);
            bean.setTaskId(pptDisplayView.getTaskDetailId());
            bean.setDraftS(isDraft);
            socketMessage.setDataBean(bean);
            socketMessage.setMessageType(ISocketCode.CODE_TEA_SEND_GEOMETRY_STOKES);
            socketMessage.setMessageCreateBYSimple(true);
            StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
        }
    }

    @Override
    public void onLocalDataChanged(Vector<Ma> curL) {
        if (mViewIsNull()) {
            return;
        }
        // The layer comes from pptSyncBean's draft flag, which draftOper(boolean) sets, not from
        // the caller.
        if (pptSyncBean.isDraftS()) {
            setDraftNoteHasChange(true);
        } else {
            setNoteHasChange(true);
        }
        if (isSyncing() && lock) {
            // Command 5 carries only the changed strokes; the list stays in pptSyncBean
            // afterwards.
            pptSyncBean.setHandwritingList(curL);
            pptSyncBean.setCommand(5);
            SocketMessage socketMessage = new SocketMessage();
            socketMessage.setMessageCreateByCanvas();
            socketMessage.setDataBean(pptSyncBean);
            socketMessage.setMessageType(4);
            StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
        }
    }

    @Override
    public void clearAllNote() {
        // The recorder logs the clear for the active layer before the clear is broadcast.
        if (recordManager != null) {
            if (pptSyncBean.isDraftS()) {
                recordManager.recordDraftHandWritingViewClear();
            } else {
                recordManager.recordHandWritingViewClear();
            }
        }
        // The clear is sent as a one-element vector built with -100 through onLocalDataChanged. It
        // therefore marks the page dirty and travels the same broadcast path as drawing.
        Vector<Ma> strokePoints = new Vector<>();
        strokePoints.add(new Ma(-100));
        onLocalDataChanged(strokePoints);
    }

    @Override
    public void studentEnter(Object o) {
        if (o == null) {
            return;
        }
        try {
            if (mViewIsNull()) {
                return;
            }
            // Sends the full state to this one student: command 6 with the operation string, both
            // layers and the last turn. The three large fields are then emptied so later
            // broadcasts from the shared bean do not carry them. The cast expects a student id
            // string; any exception is only printed.
            if (isSyncing()) {
                String studentId = (String) o;
                pptSyncBean.setCommand(6);
                pptSyncBean.setSyncStr(syncOperStr);
                pptSyncBean.setHandwriting(pptDisplayView.getHandWritingView().getStrokes());
                pptSyncBean.setDraftHw(pptDisplayView.getHandWritingWritingPaperView().getStrokes());
                pptSyncBean.setPptOper(pageChangeBean);
                SocketMessage socketMessage = new SocketMessage();
                socketMessage.setMessageCreateByCanvas();
                socketMessage.setDataBean(pptSyncBean);
                socketMessage.setMessageType(4);
                StartServiceHelper.getInstance().sendSocketMsgTeacherToMoreStudent(socketMessage, studentId);
                pptSyncBean.setHandwriting("");
                pptSyncBean.setDraftHw("");
                pptSyncBean.setSyncStr("");
                ZhLog.logppt("学生:" + studentId + "进入!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Closing the lock stops all broadcasts. Reopening it runs an inline script in the web view,
     * which also empties the _XH action lists when present, then sends the full state so students
     * catch up.
     */
    public void setLock(boolean isLock) {
        lock = isLock;
        if (isLock) {
            try {
                pptDisplayView.getX5WebView().loadUrl("javascript:{for (var i = 0; i < _note.length; i++) {var p = document.getElementById(\"s\" + i);if( p.style.display != \"none\"){continue;}eI(p, i);}if (window._XH) {window._XH.actionMap = [];window._XH.actionList = [];window._XH.acceptTimeLine = 0;window._XH.currentAnim = -1;}}");
                sendAllData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 发送所有需要的数据
     */
    public void sendAllData() {
        // Like studentEnter but broadcast to everyone, with islock set; islock and the large
        // fields are reset right after sending. handWritingAll reads islock from a received bean
        // to decide whether to reset and delay.
        if (isSyncing()) {
            pptSyncBean.setIslock(true);
            pptSyncBean.setCommand(6);
            pptSyncBean.setSyncStr(syncOperStr);
            pptSyncBean.setHandwriting(pptDisplayView.getHandWritingView().getStrokes());
            pptSyncBean.setDraftHw(pptDisplayView.getHandWritingWritingPaperView().getStrokes());
            pptSyncBean.setPptOper(pageChangeBean);
            SocketMessage socketMessage = new SocketMessage();
            socketMessage.setMessageCreateByCanvas();
            socketMessage.setDataBean(pptSyncBean);
            socketMessage.setMessageType(4);
            StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
            pptSyncBean.setHandwriting("");
            pptSyncBean.setDraftHw("");
            pptSyncBean.setSyncStr("");
            pptSyncBean.setIslock(false);
        }
    }

    @Override
    public void studentGetSyncData(Object o) {
        if (o == null) {
            return;
        }
        if (mViewIsNull()) {
            return;
        }
        LogUtils.e("cb", "我掉线又恢复了哦~");
        ZhLog.logppt("学生连接成功后获取老师最新状态:" + isSyncing());
        if (isSyncing()) {
            ClassRoomTaskSyncRecovery classRoomTaskSyncRecovery = (ClassRoomTaskSyncRecovery) o;
            String classRoomId = classRoomTaskSyncRecovery.getClassRoomId();
            // Only requests from the same classroom are answered, with a command 0 start bean in
            // recovery mode sent to the listed user ids.
            if (classRoomId.equals(ClassRoomConfig.getInstance().getClassRoomId())) {
                classRoomTaskSyncRecovery.getStudentId();
                pptSyncBean.setCommand(0);
                pptSyncBean.setSubTaskIdRelationMap(ClassRoomConfig.getInstance().getSubTaskIdRelationMap());
                pptSyncBean.setRecoveryMode(true);
                SocketMessage socketMessage = new SocketMessage();
                socketMessage.setMessageCreateByCanvas();
                socketMessage.setDataBean(pptSyncBean);
                socketMessage.setMessageType(4);
                StartServiceHelper.getInstance().sendSocketMsgTeacherToMoreStudent(socketMessage, classRoomTaskSyncRecovery.getUserIds());
                ZhLog.logppt("发送给学生:" + classRoomTaskSyncRecovery.getUserIds());
            }
        }
    }

    @Override
    public void exitPptConnFaild(boolean isSyncMode) {
        if (mViewIsNull()) {
            return;
        }
        boolean isSynStatus = isSyncing();
        // Records the bound-off data point only when the caller is not in sync mode while the
        // teacher is still syncing.
        if (!isSyncMode && isSynStatus) {
            BuryHelper.setSyncBoundOffBury(0);
        }
    }

    @Override
    public void updateNewPageHandWriting(Object o) {
        if (mViewIsNull()) {
            return;
        }
        if (o == null) {
            return;
        }
        final RecoverNoteCache recoverNoteCache = (RecoverNoteCache) o;

        String handWriting = recoverNoteCache.getHandWrite();
        // Applies only when both task ids are known, the page is still current and the task
        // matches. A late result for another page is dropped: a result for page 4 arriving after a
        // turn to page 5 is ignored.
        if (TextUtils.isEmpty(pptTaskId) || TextUtils.isEmpty(recoverNoteCache.getTaskId())) {
            return;
        }
        int curPage = recoverNoteCache.getPageNo();
        if (curPage != currentPage) {
            return;
        }
        if (recoverNoteCache.getTaskId().equals(pptTaskId)) {
            // The recorder is updated before the view, using the same string that is restored.
            recordHandWritingStroke(recoverNoteCache);
            boolean isDraftStatus = recoverNoteCache.isDraftStatus();
            ZhLog.logNoToSave("笔迹操作:页码更新清空所有");
            SyncHandWritingView currentView;
            if (isDraftStatus) {
                currentView = pptDisplayView.getHandWritingWritingPaperView();
            } else {
                currentView = pptDisplayView.getHandWritingView();
            }
            currentView.cancelGeometryView();
            RestoreStrokesManager.getInstance().teaRestoreTotalStrokes(currentView, handWriting);
            // 笔记为空且本地没有笔记文件时，再去恢复该页笔记
            if (TextUtils.isEmpty(handWriting)) {
                // An empty note triggers a recovery only when no local note file exists for this
                // page and layer.
                if (!NoteFileManager.getInstance().checkFileHasExit(recoverNoteCache.getTaskId(), recoverNoteCache.getPageNo(), isDraftStatus)) {
                    ZhLog.logNoToSave("新页笔记已恢复，查询有没有要恢复的数据");
                    StartServiceHelper.getInstance().startRecoverOnePageNoteService(pptTaskId, currentPage, isDraftStatus);
                }
            }
            // Command 7 sends one layer's whole page, putting the text in the field that matches
            // isDraftStatus and blanking the other. The bean's own draft flag is saved first and
            // put back after, because onLocalDataChanged and clearAllNote read it.
            if (isSyncing() && lock) {
                boolean teaDraftS = pptSyncBean.isDraftS();
                pptSyncBean.setCommand(7);
                pptSyncBean.setDraftS(isDraftStatus);
                pptSyncBean.setHandwriting(isDraftStatus ? "" : handWriting);
                pptSyncBean.setDraftHw(isDraftStatus ? handWriting : "");
                SocketMessage socketMessage = new SocketMessage();
                socketMessage.setMessageCreateByCanvas();
                socketMessage.setDataBean(pptSyncBean);
                socketMessage.setMessageType(4);
                StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
                pptSyncBean.setHandwriting("");
                pptSyncBean.setDraftHw("");
                pptSyncBean.setDraftS(teaDraftS);
            }
        }
    }

    /**
     * Marks each page layer once in the recorder, so its starting strokes are recorded a single
     * time.
     */
    private void recordHandWritingStroke(RecoverNoteCache recoverNoteCache) {
        boolean isDraftStatus = recoverNoteCache.isDraftStatus();
        int pageNo = recoverNoteCache.getPageNo();

        // 每页占1000个记录位，草稿纸在页位置上加1
        int recordPoint = pageNo * 1000;
        // Each page owns a block of 1000 trace ids, and the draft layer is one above: page 3 gives
        // 3000, and its draft gives 3001.
        if (isDraftStatus) {
            recordPoint++;
        }

        String handWriting = recoverNoteCache.getHandWrite();
        if (recordManager != null) {
            boolean record = recordManager.checkPowerPointIndexTrace(recordPoint);
            Log.d(TAG, "recordHandWritingStroke 第" + pageNo + "页" + (isDraftStatus ? "草稿纸" : "") + "笔记是否为记录过:" + record);
            // Layers already traced are skipped.
            if (record) {
                return;
            }

            Log.d(TAG, "recordHandWritingStroke 第" + pageNo + "页" + (isDraftStatus ? "草稿纸" : "") + "笔记是否为空:" + TextUtils.isEmpty(handWriting));
            // An empty note with a cached row for this page means the strokes have not loaded yet.
            // The layer is then left untraced so a later call can record it; only a truly empty
            // layer is marked, with nothing recorded.
            if (TextUtils.isEmpty(handWriting)) {
                if (NoteCacheDaoHelper.getInstance().queryByTaskIdAndPage(pptTaskId, pageNo, isDraftStatus ? "draft" : "") != null) {
                    Log.d(TAG, "recordHandWritingStroke 第" + pageNo + "页" + (isDraftStatus ? "草稿纸" : "") + "有笔记还没加载出来");
                    return;
                }

                Log.d(TAG, "recordHandWritingStroke 第" + pageNo + "页" + (isDraftStatus ? "草稿纸" : "") + "真的没笔迹");
            }

            recordManager.updatePowerPointIndexTrace(recordPoint);
            if (!TextUtils.isEmpty(handWriting)) {
                Log.d(TAG, "recordHandWritingStroke 记录第" + pageNo + "页" + (isDraftStatus ? "草稿纸" : "") + "笔记");
                recordManager.recordPowerPointStroke(handWriting);
            }
        }
    }

    @Override
    public void sendFullScreen(boolean isFullScreen) {
        try {
            if (mViewIsNull()) {
                return;
            }
            // Posted to the main thread; both head bars mark the expand button selected exactly
            // when not full screen.
            ViewHandler.runOnMain(() -> {
                pptDisplayView.getUnSynHeadBar().getExpanseView().setSelected(!isFullScreen);
                pptDisplayView.getSynHeadBar().getExpanseView().setSelected(!isFullScreen);
            });
        } catch (Exception e) {
            ZhLog.log(e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void setIntentData(String url, String deskTopId, String sourceId, String taskDetailId, int originType, boolean isAutoSyn, String subTaskId) {
        // pptTaskId and isAutoSyn are read later by initTeaModule and initStuModule, and these ids
        // ride along in every later broadcast of the bean.
        this.pptTaskId = taskDetailId;
        this.isAutoSyn = isAutoSyn;
        pptSyncBean.setDesktopId(deskTopId);
        pptSyncBean.setSourceId(sourceId);
        pptSyncBean.setTaskId(taskDetailId);
        pptSyncBean.setSubTaskId(subTaskId);
        pptSyncBean.setOriginTotalNumber(originType);
    }

    /**
     * Checks the base class's mView; pptDisplayView, set in the constructor, is not checked.
     */
    public boolean mViewIsNull() {
        return mView == null ? true : false;
    }

    public void stuShowDraft() {
        if (mViewIsNull()) {
            return;
        }
        // Quick repeated taps are ignored.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        // Opening the draft blocks web view input. Closing it restores input and empties the draft
        // view by restoring an empty string.
        if (pptDisplayView.getDraftView().getVisibility() == View.GONE) {
            pptDisplayView.getX5WebView().setCanOperate(false);
            pptDisplayView.getDraftView().setVisibility(View.VISIBLE);
            pptDisplayView.getIvDraftView().setSelected(true);
            // A student not in sync mode asks the recover service for this page's draft notes.
            if (!StudentClassRoomConfig.getInstance().isStuSyncStatus()) {
                StartServiceHelper.getInstance().startRecoverOnePageNoteService(pptTaskId, currentPage, true);
            }
        } else {
            pptDisplayView.getX5WebView().setCanOperate(true);
            RestoreStrokesManager.getInstance().restoreTotalStrokes(pptDisplayView.getHandWritingWritingPaperView(), "");
            pptDisplayView.getDraftView().setVisibility(View.GONE);
            pptDisplayView.getIvDraftView().setSelected(false);
        }
    }

    @Override
    public void setFullscreen(boolean isFullscreen) {
        if (mViewIsNull()) {
            return;
        }
        // The page receives the negated flag, matching setPptScreen, which sends false when a bean
        // reports full screen.
        pptDisplayView.getX5WebView().loadUrl("javascript:setFullscreen(" + !isFullscreen + ")");
    }

    @Override
    public void pageChange(Object o) {
        try {
            if (mViewIsNull()) {
                return;
            }
            if (o == null) {
                return;
            }
            final PptPageChangeBean pptOper = ((PptSyncBean) o).getPptOper();
            if (pptOper == null) return;
            ZhLog.logNoToSave("学生端收到页面的改变:");

            // Replays the teacher's turn through goToPosition with index, step, trigger, back and
            // tm, then applies the full-screen state from the same bean.
            pptDisplayView.getX5WebView().loadUrl("javascript:goToPosition(" + pptOper.getIndex()
                    + "," + pptOper.getStep() + "," + pptOper.getTrigger()
                    + "," + pptOper.isBack() + "," + pptOper.getTm() + ")");
            setPptScreen(o);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setPptScreen(Object o) {
        if (mViewIsNull()) {
            return;
        }
        if (o == null) {
            return;
        }
        if (((PptSyncBean) o).isFullScreen()) {
            pptDisplayView.getX5WebView().loadUrl("javascript:setFullscreen(false)");
        } else {
            pptDisplayView.getX5WebView().loadUrl("javascript:setFullscreen(true)");
        }
    }

    @Override
    public void pageVideoAudioChange(Object o) {
        try {
            if (mViewIsNull()) {
                return;
            }
            if (o == null) {
                return;
            }
            final PptVideoOrAudioBean pptVaOper = ((PptSyncBean) o).getPptVaOper();
            if (pptVaOper == null) return;
            ZhLog.logNoToSave("学生端收到页面音视频的改变:");
            // The call is skipped when the web view is missing.
            if (webviewIsNotNull()) {
                pptDisplayView.getX5WebView().loadUrl("javascript:goVideo(" + pptVaOper.getMediaType()
                        + "," + pptVaOper.getType() + "," + pptVaOper.getCurrentTime()
                        + "," + pptVaOper.getIndex() + "," + pptVaOper.getTimeStamp() + ")");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handWritingIncrement(Object o) {
        try {
            if (mViewIsNull()) {
                return;
            }
            if (o == null) {
                return;
            }
            //添加笔迹
            PptSyncBean pptSyncBean = (PptSyncBean) o;
            // Incremental strokes go to the layer named by the bean's draft flag.
            List<Ma> strokePoints = pptSyncBean.getHandwritingList();
            RestoreStrokesManager.getInstance().restoreReceivedStokesPpt(strokePoints, pptSyncBean.isDraftS());
        } catch (Exception e) {
            e.printStackTrace();
            ZhLog.log(e.getMessage());
        }
    }

    @Override
    public void handWritingAll(Object o) {
        try {
            if (mViewIsNull()) {
                return;
            }
            if (o == null) {
                return;
            }
            PptSyncBean pptSyncBean = (PptSyncBean) o;
            final String liveChatId = pptSyncBean.getRoomId();
            boolean isLock = pptSyncBean.isIslock();
            // With the lock flag set, an inline script resets the page before replay, and the turn
            // below is delayed 400 ms; without it the turn runs at once.
            if (isLock) {
                pptDisplayView.getX5WebView().loadUrl("javascript:{for (var i = 0; i < _note.length; i++) {var p = document.getElementById(\"s\" + i);eI(p, i);}if (_XH) {_XH.actionMap = [];_XH.actionList = [];_XH.acceptTimeLine = 0;_XH.currentAnim = -1;}window.callOnAnimateComplete();\n" +
                        "}");
            }
            LiveManager.getInstance().startStuLiveChat(liveChatId);
            ZhLog.logppt("学生获取到老师同屏信息后进行数据恢复************");
            // The operation string is replayed only when present.
            if (!TextUtils.isEmpty(pptSyncBean.getSyncStr())) {
                ZhLog.log("pptSyncBean.getSyncStr():" + pptSyncBean.getSyncStr());
                pptDisplayView.getX5WebView().loadUrl("javascript:goSynchronous (" + pptSyncBean.getSyncStr() + ")");
            }
            final PptPageChangeBean pptOper = pptSyncBean.getPptOper();
            if (pptOper !=null) {
                ZhLog.logNoToSave("页码改变内容");
                pptDisplayView.getX5WebView().postDelayed(() -> {
                    pptDisplayView.getX5WebView().loadUrl("javascript:goToPosition(" + pptOper.getIndex()
                            + "," + pptOper.getStep() + "," + pptOper.getTrigger()
                            + "," + pptOper.isBack() + "," + pptOper.getTm() + ")");
                }, isLock ? 400 : 0);
            }
            // Media state and full-screen mode are taken from the same bean.
            pageVideoAudioChange(o);
            setPptScreen(o);
            // Draft view visibility follows the teacher. Both layers are then replaced, with any
            // geometry in progress cancelled first.
            if (pptSyncBean.isDraftS()) {
                pptDisplayView.getDraftView().setVisibility(View.VISIBLE);
            } else {
                pptDisplayView.getDraftView().setVisibility(View.GONE);
            }
            pptDisplayView.getHandWritingView().cancelGeometryView();
            RestoreStrokesManager.getInstance().restoreTotalStrokes(pptDisplayView.getHandWritingView(), pptSyncBean.getHandwriting());
            pptDisplayView.getHandWritingWritingPaperView().cancelGeometryView();
            RestoreStrokesManager.getInstance().restoreTotalStrokes(pptDisplayView.getHandWritingWritingPaperView(), pptSyncBean.getDraftHw());
        } catch (Exception e) {
            e.printStackTrace();
            ZhLog.log(e.getMessage());
        }
    }

    @Override
    public void onlyHandWriting(Object o) {
        if (mViewIsNull()) {
            return;
        }
        if (o == null) {
            return;
        }
        PptSyncBean pptSyncBean = (PptSyncBean) o;
        // Only the layer named by the draft flag is replaced; the other keeps its strokes.
        setHandWritingViewVisible(pptSyncBean.isDraftS());
        if (pptSyncBean.isDraftS()) {
            pptDisplayView.getHandWritingWritingPaperView().cancelGeometryView();
            RestoreStrokesManager.getInstance().restoreTotalStrokes(pptDisplayView.getHandWritingWritingPaperView(), pptSyncBean.getDraftHw());
        } else {
            pptDisplayView.getHandWritingView().cancelGeometryView();
            RestoreStrokesManager.getInstance().restoreTotalStrokes(pptDisplayView.getHandWritingView(), pptSyncBean.getHandwriting());
        }
    }

    public void draftOper(Object o) {
        if (mViewIsNull()) {
            return;
        }
        if (o == null) {
            return;
        }
        PptSyncBean pptSyncBean = (PptSyncBean) o;
        pptDisplayView.getDraftView().setVisibility(pptSyncBean.isDraftS() ? View.VISIBLE : View.GONE);
    }

    private void setHandWritingViewVisible(boolean visible) {
        try {
            if (visible) {
                if (pptDisplayView.getHandWritingWritingPaperView().getVisibility() != View.VISIBLE) {
                    pptDisplayView.getHandWritingWritingPaperView().setVisibility(View.VISIBLE);
                }
            } else {
                if (pptDisplayView.getHandWritingWritingPaperView().getVisibility() != View.VISIBLE) {
                    pptDisplayView.getHandWritingWritingPaperView().setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ZhLog.log(e.getMessage());
        }
    }

    @Override
    public void handWritingRecovery(Object o) {
        try {
            if (mViewIsNull()) {
                return;
            }
            if (o == null) {
                return;
            }
            //添加笔迹
            RestoreStokesBean restoreStokeBean = (RestoreStokesBean) o;
            // Real-time strokes are added to the chosen layer; a null or empty list changes
            // nothing.
            List<Ma> strokePoints = restoreStokeBean.getStokes();
            boolean isDraftStatus = restoreStokeBean.isDraftStatus();
            setHandWritingViewVisible(isDraftStatus);
            SyncHandWritingView currentView;
            if (isDraftStatus) {
                currentView = pptDisplayView.getHandWritingWritingPaperView();
            } else {
                currentView = pptDisplayView.getHandWritingView();
            }
            if (strokePoints != null && strokePoints.size() > 0) {
                RestoreStrokesManager.getInstance().restoreRealTimeStrokes(strokePoints, currentView);
            }
        } catch (Exception e) {
            ZhLog.log(e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void handWritingGraphic(Object o) {
        try {
            if (mViewIsNull()) {
                return;
            }
            if (o == null) {
                return;
            }
            SocketSendStrokeBean socketSendStrokeBean = (SocketSendStrokeBean) o;
            SyncHandWritingView currentView;
            if (socketSendStrokeBean.isDraftS()) {
                currentView = pptDisplayView.getHandWritingWritingPaperView();
            } else {
                currentView = pptDisplayView.getHandWritingView();
            }
            RestoreStrokesManager.getInstance().restoreGeometryStrokes(currentView, socketSendStrokeBean.getStrokes());
        } catch (Exception e) {
            ZhLog.log(e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void getPageOnloadGetSync() {
        if (mViewIsNull()) {
            return;
        }
        stuAskForAllData();
    }

    /**
     * Sends message type 5, with the student id as text, to the current teacher to ask for the
     * full sync state.
     */
    public void stuAskForAllData() {
        ZhLog.logppt("学生PPT页面加载完毕，开始发送消息获取ppt的同屏************* ");
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setDataString(StudentClassRoomConfig.getInstance().getStudentId() + "");
        socketMessage.setMessageCreateByCanvas();
        socketMessage.setMessageType(5);
        ZhLog.logppt("stu ppt entry sync Status:To Server: 当前课堂老师id:" + StudentClassRoomConfig.getInstance().getTeacherId());
        StartServiceHelper.getInstance().sendSocketMsgStudentToTeacher(socketMessage, StudentClassRoomConfig.getInstance().getTeacherId());
    }


    @Override
    public void savePptProgress() {
        if (mViewIsNull()) {
            return;
        }
        ZhLog.logNoToSave("保存数据:" + pptDisplayView.getWebViewUrl() + "  数据:" + GsonUtil.toJsonStr(pageChangeBean));
        // Stores the last turn as JSON keyed by pptTaskId, replacing the previous entry;
        // recoveryProgress reads it back.
        DiskLruCacheHelper.getInstance().put(pptTaskId, GsonUtil.toJsonStr(pageChangeBean));
    }

    @Override
    public void recoveryProgress() {
        try {
            if (mViewIsNull()) {
                return;
            }
            // call() reads the saved JSON for this task, turning a missing entry into "". onResult
            // then sets the full-screen state and either jumps to the saved position or starts
            // from the first page.
            new AbstractRxAsyncTask<String>() {

                @Override
                protected String call() {
                    String string = DiskLruCacheHelper.getInstance().getAsString(pptTaskId);
                    if (TextUtils.isEmpty(string)) {
                        return "";
                    }
                    return string;
                }

                @Override
                protected void onResult(String savedPageJson) {
                    setFullscreen(true);
                    ZhLog.logNoToSave("数据恢复:" + pptDisplayView.getWebViewUrl() + "  1数据:" + savedPageJson);
                    if (!TextUtils.isEmpty(savedPageJson)) {
                        PptPageChangeBean pptPageChange = GsonUtil.fromJson(PptPageChangeBean.class, savedPageJson);
                        // A saved index of 0 runs revoverPageOne before goToPosition; any other
                        // index only jumps.
                        if (pptPageChange.getIndex() == 0) {
                            revoverPageOne();
                        }
                        if (webviewIsNotNull()) {
                            pptDisplayView.getX5WebView().loadUrl("javascript:goToPosition(" + pptPageChange.getIndex()
                                    + "," + pptPageChange.getStep() + "," + pptPageChange.getTrigger()
                                    + "," + pptPageChange.isBack() + "," + pptPageChange.getTm() + ")");
                        }
                    } else {
                        revoverPageOne();
                    }

                }
            }.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean webviewIsNotNull() {
        return !mViewIsNull() && pptDisplayView.getX5WebView() != null;
    }

    @Override
    public void onPageLoadedExecute(boolean isTeacher, boolean isStuSyncStatus) {
        // Teachers, and students not in sync, restore their own saved slide; synced students ask
        // the teacher.
        if (isTeacher) {
            recoveryProgress();
        } else {
            if (!isStuSyncStatus) {
                recoveryProgress();
            } else {
                getPageOnloadGetSync();
            }
        }
    }

    /**
     * Students load page 0's notes through the view. Teachers set currentPage to -1, so the turn
     * to index 0 counts as a page change: -1 is handed over as the old page, both layers are
     * cleared, currentPage becomes 0 and, when syncing, the turn is broadcast.
     */
    public void revoverPageOne() {
        if (RoleJudgmentHelper.getInstance().isStudentClient()) {
            pptDisplayView.onPageLoadRecoverCurPageNoteCache(0);
        } else if (RoleJudgmentHelper.getInstance().isTeacherClient()) {
            currentPage = -1;
            sendCurrentTimeLine(0, 0, 0, false, 0, true);
        }
    }

    @Override
    public void clearPptSyncStatus(boolean isTeacher) {
        if (isTeacher) {
            ClassRoomConfig.getInstance().setPptSyncStatus(false);
        } else {
            StudentClassRoomConfig.getInstance().setStuSyncStatus(false);
        }
    }

    @Override
    public void stuToolBarInit() {
        if (mViewIsNull()) {
            return;
        }
        pptDisplayView.getHandWritingToolsView().setVisibility(View.GONE);
    }

    @Override
    public void stuToolBarSyncOper() {
        if (mViewIsNull()) {
            return;
        }
    }

    @Override
    public void teaToolBarPrepareOper() {
        if (mViewIsNull()) {
            return;
        }
        // Stores the current page URL globally; onPresenterDestory resets it to "".
        ClassRoomConfig.getInstance().setCurrentPptPageUrl(pptDisplayView.getWebViewUrl());
        boolean traditionClass = pptDisplayView.teaCurrentDeskIsPrepare();
        if (traditionClass) {
            showTvAsk();
        }
    }

    @Override
    public void recoverPptStatus() {
        if (mViewIsNull()) {
            return;
        }
    }

    @Override
    public void pptLockOper() {
        if (mViewIsNull()) {
            return;
        }
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
        }
    }

    @Override
    public void updateLockStatus(Object o) {
        if (mViewIsNull()) {
            return;
        }
    }

    @Override
    public void recoverNoteCache(Object o) {
        try {
            if (mViewIsNull()) {
                return;
            }
            if (o == null) {
                return;
            }
            final RecoverNoteCache recoverNoteCache = (RecoverNoteCache) o;
            recordHandWritingStroke(recoverNoteCache);
            String taskId = recoverNoteCache.getTaskId();
            int pageNo = recoverNoteCache.getPageNo();
            if (taskId.equals(pptTaskId) && pageNo == currentPage) {
                String handWriting = recoverNoteCache.getHandWrite();
                boolean isDraftStatus = recoverNoteCache.isDraftStatus();
                SyncHandWritingView currentView;
                if (isDraftStatus) {
                    currentView = pptDisplayView.getHandWritingWritingPaperView();
                } else {
                    currentView = pptDisplayView.getHandWritingView();
                }
                currentView.cancelGeometryView();
                if (RoleJudgmentHelper.getInstance().isTeacherClient()) { // 如果是老师
                    RestoreStrokesManager.getInstance().teaRestoreTotalStrokes(currentView, handWriting);
                } else {
                    if (!isDraftStatus) {
                        if (recoverNoteCache.isHasDraft()) {
                            pptDisplayView.getIvDraftView().setVisibility(VISIBLE);
                        } else {
                            pptDisplayView.getIvDraftView().setVisibility(View.GONE);
                        }
                    }
                    RestoreStrokesManager.getInstance().restoreTotalStrokes(currentView, handWriting);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike stopSyncOnDestroy it leaves the PPT sync flag alone, but it clears the stored page
     * URL.
     */
    @Override
    public void onPresenterDestory() {
        StartServiceHelper.getInstance().stopKeepSyncIntentService();
        OnSyncStatusHelper.getInstance().doSyncStatus(false);
        ClassRoomConfig.getInstance().setCurrentPptPageUrl("");
    }


    @Override
    public void draftOper(boolean isDraft) {
        // The flag is set on the shared bean even when nothing is broadcast, so later stroke
        // callbacks use the right layer; command 8 goes out only while syncing with the lock open.
        pptSyncBean.setDraftS(isDraft);
        pptSyncBean.setCommand(8);
        if (isSyncing() && lock) {
            SocketMessage socketMessage = new SocketMessage();
            socketMessage.setMessageCreateByCanvas();
            socketMessage.setMessageType(4);
            socketMessage.setDataBean(pptSyncBean);
            StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
        }
        onDraftHandWritingVisibleChange(isDraft);
    }

    @Override
    public void sendOnLineNotification(String sendString) {
    }

    private void showTvAsk() {
        if (RoleJudgmentHelper.getInstance().isBaiFenYunApp()) {
        }
    }

    private void startMicroRecord() {
        // Only record type 1 starts the recorder.
        if (ScreenRecordManager.getInstance().getRecordType() != 1) {
            return;
        }
        String saveFilePath = FilePathUtil.getMicroRecordPath();
        String file = mView.getWebViewUrl();

        // The PPT directory is two levels above the page file: for "/x/ppt/html/index.html" the
        // parent is "/x/ppt/html", and its parent is "/x/ppt".
        String pptDir = new File(file).getParentFile().getParent();
        recordManager = new MicroRecordManager(null, pptTaskId, saveFilePath, pptDir);
        updateCurrentHandWritingView();
        recordManager.startRecord();
    }

    private void updateCurrentHandWritingView() {
        if (mView == null) {
            return;
        }
        // The normal layer is always bound, and the draft layer only while draft mode is on;
        // onDraftHandWritingVisibleChange calls this again on each toggle.
        recordManager.binderHandWritingView(mView.getHandWritingView());
        if (pptSyncBean.isDraftS()) {
            recordManager.binderDraftHandWritingView(mView.getHandWritingWritingPaperView());
        }
    }

    private boolean needStopAndSaveMicroRecord() {
        return microRecordingSafe();
    }

    private boolean microRecordingSafe() {
        return recordManager != null && recordManager.isRecording();
    }

    /**
     * Only while recording: rebinds the layers and logs the draft toggle.
     */
    public void onDraftHandWritingVisibleChange(boolean isVisible) {
        if (microRecordingSafe()) {
            updateCurrentHandWritingView();
            recordManager.recordDraftHandWritingViewAction(isVisible);
        }
    }

}
