/*
 * Drives a PDF classroom screen for both teacher and student clients. It tracks the current page,
 * saves and reloads handwritten notes and draft ("scratch") strokes for a three-page window
 * through local files and a note-cache table, and asks a background service for a server copy when
 * no local file exists. While the teacher is syncing, it pushes scroll, zoom, strokes, draft
 * visibility and cover-block changes to students as socket messages, most of them carried in one
 * shared PdfSyncBean whose command code is set before each send. Sync start and stop go through
 * SynStateHelper callbacks, which flip isSyning, the head bar, the classroom config and an
 * optional micro-recording. setIntentData must run before onViewInit, because the cover manager
 * captures pdfTaskId when it is built.
 */
package com.xh.pdf.presenter.impl;

import android.graphics.PointF;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.example.ppt_module.R;
import com.xh.business_module.arouter.OnQuickChoiceEventHelper;
import com.xh.business_module.bean.ClassRoomTaskSyncRecovery;
import com.xh.business_module.bean.ToolsSyncBean;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.NoteCache;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.NoteCacheDaoHelper;
import com.xh.business_module.desktophelper.KeepSyncManager;
import com.xh.business_module.division_class.PrePareToolManager;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.helper.DataCollectionHelper;
import com.xh.business_module.helper.SendHelper;
import com.xh.business_module.helper.SynStateHelper;
import com.xh.business_module.leave.LeaveHandManager;
import com.xh.business_module.log.CustomLogHelper;
import com.xh.business_module.notemanager.NoteFileManager;
import com.xh.business_module.notemanager.bean.RecoverNoteCache;
import com.xh.business_module.record.AudioRecorderCheckStatusHelper;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.bean.SocketSendStrokeBean;
import com.xh.business_module.synchronous.manager.OnHandsUpStatusHelper;
import com.xh.comm.bean.CorrectTaskExtra;
import com.xh.comm.bean.channel.Ma;
import com.xh.comm.utils.ScreenshotViewUtil;
import com.xh.comm.utils.SimpleCommonUtils;
import com.xh.commbean.CoverBlockStatusBean;
import com.xh.commbean.PdfScrollBean;
import com.xh.commbean.PdfSyncBean;
import com.xh.commbean.RestoreStokesBean;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.dialog.CommonNewInstanceDialogHelper;
import com.xh.common.helper.BuryHelper;
import com.xh.common.log.HLog;
import com.xh.common.log.Log;
import com.xh.common.log.ZhLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.communits.OnSyncStatusHelper;
import com.xh.cropscreen.ui.impl.CropScreenActivity;
import com.xh.pdf.manager.CoverDataManager;
import com.xh.pdf.manager.MicroRecordManager;
import com.xh.pdf.manager.PdfBridgeManager;
import com.xh.pdf.manager.PdfRestoreStrokesManager;
import com.xh.pdf.manager.StuPdfModuleHelper;
import com.xh.pdf.presenter.IPdfPresenter;
import com.xh.pdf.ui.impl.IPdfView;
import com.xh.pdf.weiget.PdfHandWritingView;
import com.xh.pdf.weiget.ZoomPDFView;
import com.xh.player.cover.model.CoverBlock;
import com.xh.player.util.StringUtils;
import com.xh.recordscreen.ScreenRecordManager;
import com.xh.stu.observer.IScreenshotAndParseWebpResultObserver;
import com.xh.ws.sockethelper.TeacherWebSocketHelper;
import com.xh.ws.socketrelation.bean.SocketMessage;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.http.strategy.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * pdf 模块presenter
 */
public class PdfPresenter extends XhBasePresenter<IPdfView> implements IPdfPresenter, CoverDataManager.CoverChangeCallBack {
    public static final String SYNC_DEFAULT = "default";
    public static final String SYNCING = "syncing";

    private static String TAG = "PdfPresenter";
    /**
     * Copied into the syncStr field of every full-state snapshot (command 6), and the bean's copy
     * is blanked right after each send.
     */
    private String syncOperStr = "";
    /**
     * isSyning is set by syncSuccess and cleared by stopSyncSuccess (only when not auto-syncing);
     * through isSyncing it gates every outgoing sync message. The two change flags mark unsaved
     * note and draft strokes; saveCurPages checks and resets them. isPdf keeps the last startSync
     * argument so the retry button can repeat it.
     */
    private boolean isSyning, noteHasChange, scratchHasChange, isPdf;
    /**
     * One-based page index: saveCurPages rejects values below 1 and loadNote ignores values of 0
     * or less.
     */
    private int curPage = 1;
    private int createTaskPosition = 0;
    private int taskType;
    private String pdfTaskId = "";
    private String subTaskId = "";
    /**
     * An entry is written only when a server recovery for that page came back empty;
     * updateNewPageHandWriting then skips asking again for that page. Cleared entries are never
     * removed here, so the mark lasts for the presenter's lifetime.
     */
    private SparseArray<Boolean> pageMap = new SparseArray<>();   //标记笔记是否做过恢复
    /**
     * Same role as pageMap, but for draft strokes, filled and read only on the draft path.
     */
    private SparseArray<Boolean> scratchPageMap = new SparseArray<>();
    /**
     * Updated on every zoom and scroll even when not syncing, so a later full snapshot (command 6)
     * carries the latest position.
     */
    private PdfScrollBean mScrollBean = new PdfScrollBean();  //pdf时，同步传递pdf滚动的bean
    /**
     * One bean is mutated and reused for every PDF sync message; the command values set in this
     * class are 0, 1, 5, 6, 7 and 8. Stroke-text fields are reset to "" after a send, so the next
     * message sent with this bean does not repeat them.
     */
    private PdfSyncBean pptSyncBean = new PdfSyncBean();//传递信息的bean
    SendHelper sendHelper = new SendHelper();
    private IPdfView pdfView;
    /**
     * Set from setIntentData. When true, stopSyncSuccess leaves the head bar and isSyning
     * untouched, onViewInit skips switching the cover mode, and closing sync from the dialog also
     * finishes the activity.
     */
    private boolean isAutoSyn;
    /**
     * Defaults to true. When false, strokes, zoom, scroll, geometry and draft toggles are not
     * broadcast even while syncing; cover-block changes and snapshots do not check it.
     */
    private boolean lock = true;
    /**
     * Created fresh on each sync start by startMicroRecordForSync; stays null when no recording is
     * needed, and every use checks for null.
     */
    private MicroRecordManager microRecordManager;
    protected CoverDataManager coverDataManager;
    /**
     * Stays 0 until setPDFHeight; switchCoverMode re-centres the zoom only once it is non-zero.
     */
    private float pdfHeight;
    /**
     * Injected through setMicroRecordCourseManager and kept separate from microRecordManager; it
     * backs the recording checks in back-press, screenshot and destroy handling.
     */
    protected PdfBridgeManager.IMicroRecordInterface mMicroRecordCourseManager;

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public PdfScrollBean getScrollBean() {
        return mScrollBean;
    }

    private OnHandsUpStatusHelper.SyncCloseConfirmListener syncCloseConfirmListener;

    public OnHandsUpStatusHelper.SyncCloseConfirmListener getSyncCloseConfirmListener() {
        return syncCloseConfirmListener;
    }

    public void setSyncCloseConfirmListener(OnHandsUpStatusHelper.SyncCloseConfirmListener syncCloseConfirmListener) {
        this.syncCloseConfirmListener = syncCloseConfirmListener;
    }

    public void clearSynCloseListener() {
        if (syncCloseConfirmListener != null) {
            syncCloseConfirmListener = null;
        }
    }

    public PdfSyncBean getPdfSynBean() {
        return pptSyncBean;
    }

    protected String getPdfTaskId() {
        return pdfTaskId;
    }

    /**
     * pdfView is kept apart from the base class's mView; mViewIsNull tests mView, so pdfView is
     * still used directly by methods that skip that guard.
     */
    public PdfPresenter(IPdfView pdfView) {
        this.pdfView = pdfView;
        synStateHelper = new SynStateHelper();
    }

    private final SynStateHelper synStateHelper;

    public void onViewInit() {
        // Needs pdfTaskId from setIntentData, because CoverDataManager receives it at
        // construction. Registering this presenter as the cover callback is what lets
        // onCoverBlockChange(CoverBlock, int) broadcast hidden states later.
        initCoverDataManager(pdfView.getRlContainer().findViewById(R.id.fl_cover_container));
        coverDataManager.setCoverChangeCallBack(this);
        if (!isAutoSyn) {
            switchCoverMode(false);
        }
    }

    protected void initCoverDataManager(ViewGroup flCoverContainer) {
        // The teacher flag and getCorrectTaskExtra (null here unless a subclass overrides it) are
        // fixed when the manager is built.
        coverDataManager = new CoverDataManager(pdfTaskId, flCoverContainer, pdfView.getZoomPdfView(), RoleJudgmentHelper.getInstance().isTeacherClient(), getCorrectTaskExtra());
    }

    public boolean isNoteHasChange() {
        return noteHasChange;
    }

    public boolean isScratch() {
        // Draft mode has no field of its own; the scratch view's visibility is the single source
        // for it, so hiding that view elsewhere changes which view saves and broadcasts use.
        return pdfView.getHandWritingScratchView().getVisibility() == View.VISIBLE;
    }

    public void setNoteHasChange(boolean noteHasChange) {
        this.noteHasChange = noteHasChange;
    }

    public void setScratchHasChange(boolean scratchHasChange) {
        this.scratchHasChange = scratchHasChange;
    }

    @Override
    public void screenShotCreateTask(View view, int position, final int taskType) {
        // The presenter may outlive its view, so this guard starts most handlers.
        if (mViewIsNull()) {
            return;
        }

        if (isRecordingOrRecordPausing()) {
            ToastUtils.showShortSafe("微录录制中，请先结束微录");
            return;
        }

        // Hand-raise calls stay blocked and the progress dialog stays up until the screenshot
        // callback runs; both the success and the failure callback restore them.
        OnHandsUpStatusHelper.getInstance().setCallPermit(false);
        CommonDialogHelper.getInstance().showProgress(false);

        // Cancelling shapes still being drawn in both layers keeps a half-finished geometry view
        // out of the capture.
        pdfView.getHandWritingView().cancelGeometryView();
        pdfView.getHandWritingScratchView().cancelGeometryView();

        // Stored for the task flow; the screenshot itself is saved at quality 80 and handed to the
        // crop screen as a webp path.
        createTaskPosition = position;
        ScreenshotViewUtil.getInstance().saveViewBitmap(80, view, new IScreenshotAndParseWebpResultObserver() {
            @Override
            public void onSuccessResult(String webpUrl) {
                OnHandsUpStatusHelper.getInstance().setCallPermit(true);
                CommonDialogHelper.getInstance().hideProgress();
                // The screenshot finishes asynchronously, so the view may already be gone; the
                // permit and progress are restored before this check so they never stay locked.
                if (mView == null) {
                    return;
                }
                CropScreenActivity.launcherCropScreenActivity(webpUrl, taskType, mView.getIsFromPrepareDeskTop());
            }

            @Override
            public void onFailedResult(String str) {
                OnHandsUpStatusHelper.getInstance().setCallPermit(true);
                CommonDialogHelper.getInstance().hideProgress();
            }
        });
    }

    /**
     * 请求出错回调
     */
    @Override
    public void callBackHasError(int code, String desc) {
        if (mViewIsNull()) {
            return;
        }
        pdfView.hideProgress();
        HttpCallBackHandleHelper.getInstance().showErrorToast(code, desc);
    }

    /**
     * 创建任务成功回调
     */
    @Override
    public void createTaskSuccess(TaskDetail taskDetail) {
        // Runs when task creation succeeds; every path ends by broadcasting the new task and
        // hiding the progress dialog.
        if (mViewIsNull()) {
            return;
        }
        // Reduces to "opened from the prepare desktop, or not syncing": only an in-class screen
        // that is syncing takes the else branch.
        if (pdfView.getIsFromPrepareDeskTop() || (!pdfView.getIsFromPrepareDeskTop() && (!isSyncing()))) {
            ToastUtils.showShortSafe("创建任务成功");
        } else {
            // No listener is passed, so the server reply is not awaited; the local state below is
            // reset at once. Notes are saved and uploaded before command 1 tells students that
            // sync closed, and then the screen goes back to the desktop to show the new task.
            synStateHelper.setStopSynState(pdfView.getTaskDetailId(), null);
            OnSyncStatusHelper.getInstance().doSyncStatus(false);
            saveCurPages(curPage);
            stopSyncUploadAndReport();
            //发送关闭同步
            pptSyncBean.setCommand(1);
            SocketMessage socketMessage = new SocketMessage();
            socketMessage.setMessageCreateByCanvas();
            socketMessage.setDataBean(pptSyncBean);
            socketMessage.setMessageType(ISocketCode.CODE_SYNC_PDF);
            StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);

            ContextMessage.goBackToDeskTop();
            ContextMessage.sendMsg("task_auto_show_detail", taskDetail);
        }

        //通知学生端  创建了作业
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setDataBean(taskDetail);
        socketMessage.setMessageType(0);
        socketMessage.setMessageCreateByCanvas();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
        CommonDialogHelper.getInstance().hideProgress();
    }

    @Override
    public void startSync(final boolean isPdf) {
        // Stored before the view guard so a retry from the failure dialog reuses the same flag.
        this.isPdf = isPdf;
        if (mViewIsNull()) {
            return;
        }

        if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
            showSynFailedDlg("");
            return;
        }

        // startSync works as a toggle: when idle it checks the box connection and the audio
        // recorder, then asks the server for the start state; when already syncing it opens the
        // close-confirmation dialog.
        if (!isSyncing()) {
            if (!TeacherWebSocketHelper.getInstance().getBoxConnectStatus()) {
                ZhLog.log("检测通道服务异常，退出课堂重新进入");
                showSynFailedDlg("检测通道服务异常，退出课堂重新进入");
                return;
            }

            if (!AudioRecorderCheckStatusHelper.getInstance().checkAudioRecorderStatus()){
                showSynFailedDlg("");
                return;
            }

            final String taskDetailId = pdfView.getTaskDetailId();
            CommonDialogHelper.getInstance().showProgress(false);
            ZhLog.log("老师开启pdf同步");
            synStateHelper.setStartSynState(taskDetailId, new SynStateHelper.SynStateListener() {
                @Override
                public void setSynStateSuccess(int synState) {
                    // Listener is dropped first so a second reply cannot run this callback again.
                    synStateHelper.removeListener();
                    OnQuickChoiceEventHelper.getInstance().doSyncEnterEvent(isPdf ? 13 : 20, taskDetailId);

                    ZhLog.log("老师开启pdf同步成功");
                    ClassRoomConfig.getInstance().setPdfSyncStatus(true);
                    CommonDialogHelper.getInstance().hideProgress();
                    DataCollectionHelper.setBury("开启pdf同屏成功");
                    // Order matters: syncSuccess sets isSyning to true, and sendToStu below sends
                    // nothing until that flag is set, so swapping them would leave students
                    // without the current strokes.
                    syncSuccess();
                    saveCurPages(curPage);
                    sendToStu(isScratch());
                    showMicroRecordList(false);
                    PrePareToolManager.prepareSynStatus(taskDetailId, true);
                    // Starts only when needMicroRecordForSync agrees; sync itself has already been
                    // announced by then.
                    startMicroRecordForSync();
                }

                @Override
                public void setSynStateFailed(int synState, String taskId, int code, String msg, String httpMsg) {
                    synStateHelper.removeListener();
                    CommonDialogHelper.getInstance().hideProgress();
                    ZhLog.log("老师开启pdf同步失败:" + code + msg + httpMsg);
                    ClassRoomConfig.getInstance().setPdfSyncStatus(false);
                    // The server message is shown in the retry dialog; the sync flag in the config
                    // is reset to false.
                    showSynFailedDlg(msg);
                }
            });
        } else {
            // Whether a listener exists is read once, when the dialog opens, and that result
            // decides both button handlers.
            final boolean isNotNull = syncCloseConfirmListener != null;
            CommonNewInstanceDialogHelper.getInstance().setTitle("关闭同步")
                    .setMsgContent(Utils.getContext().getResources().getString(R.string.close_sync_dialog))
                    .setSecButtonText(Utils.getContext().getResources().getString(R.string.sure_value))
                    .setCallBackListener(new CommonNewInstanceDialogHelper.IDialogButtonOnClickListener() {
                        @Override
                        public void firstButtonClick() {
                            // The first button cancels closing; the listener hears false and sync
                            // keeps running.
                            if (isNotNull) {

                                syncCloseConfirmListener.onSyncCloseConfirmed(false);
                            }
                        }

                        @Override
                        public void secButtonClick() {
                            if (isNotNull) {

                                // Confirming reports true to the listener before stopSync starts
                                // the server request.
                                syncCloseConfirmListener.onSyncCloseConfirmed(true);
                            }
                            // Passing isAutoSyn as finish means an auto-synced screen also closes
                            // the activity after sync stops.
                            stopSync(isAutoSyn);
                        }
                    })
                    .show();
        }
    }

    private void showSynFailedDlg(String msg) {
        // "Exit" finishes the activity and "Retry" runs startSync again with the remembered isPdf.
        // No cancel path exists, so one of the two buttons must be chosen.
        CommonNewInstanceDialogHelper.getInstance().setFirstButtonText("退出").setSecButtonText("重试")
                .setTitle("开启同步失败")
                .setMsgContent(msg)
                .setCallBackListener(new CommonNewInstanceDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {
                        mView.finshActivity();
                    }

                    @Override
                    public void secButtonClick() {
                        startSync(isPdf);
                    }
                })
                .show(false);
    }

    /**
     * 修改页码
     */
    public void setPageNum(int pageNum) {
        // Keeps both stroke layers on the same page as curPage; nothing is saved here, so saving
        // the old page falls to the caller.
        curPage = pageNum;
        pdfView.getHandWritingView().setCurPage(pageNum);
        pdfView.getHandWritingScratchView().setCurPage(pageNum);
    }

    /**
     * 获取当前页码
     */
    public int getCurPage() {
        return curPage;
    }

    /**
     * 保存当前页 当前页前一页 后一页的笔记对应
     */
    public void saveCurPages(int curPage) {
        // Writes a three-page window around the given page for each layer that has changes:
        // previous, current and next, skipping pages outside 1..pageCount. For example, page 1 of
        // 3 writes pages 1 and 2, and page 3 of 3 writes pages 2 and 3.
        if (pdfView.getHandWritingView() == null) {
            return;
        }

        // The bound check comes after the view check, so a missing view returns quietly even for a
        // bad page.
        if (curPage < 1) {
            HLog.e(TAG, "页码从1开始");
            return;
        }

        // Each page's strokes go to a note file, and the returned path is recorded in the note
        // cache under the task detail id, which stopSyncUploadAndReport later reads back.
        if (noteHasChange) {
            String strokes;
            String path;
            //保存上一页
            int lastPage = curPage - 1;
            if (lastPage > 0) {
                strokes = pdfView.getHandWritingView().getStrokes(lastPage);
                path = NoteFileManager.getInstance().writeNote(pdfTaskId, strokes, lastPage);
                NoteCacheDaoHelper.getInstance().noteChangeOper(pdfView.getTaskDetailId(), lastPage, path);
                HLog.v(TAG, "保存笔记 pageNO " + lastPage + " 长度 " + strokes.length() + " path " + path);
            }

            //保存当前页
            strokes = pdfView.getHandWritingView().getStrokes(curPage);
            path = NoteFileManager.getInstance().writeNote(pdfTaskId, strokes, curPage);
            NoteCacheDaoHelper.getInstance().noteChangeOper(pdfView.getTaskDetailId(), curPage, path);
            HLog.v(TAG, "保存笔记 pageNO " + curPage + " 长度 " + strokes.length() + " path " + path);

            //保存下一页
            int nextPage = curPage + 1;
            // The upper bound comes from the PDF view's page count, so a next page past the end is
            // never written.
            if (nextPage <= pdfView.getZoomPdfView().getPageCount()) {
                strokes = pdfView.getHandWritingView().getStrokes(nextPage);
                path = NoteFileManager.getInstance().writeNote(pdfTaskId, strokes, nextPage);
                NoteCacheDaoHelper.getInstance().noteChangeOper(pdfView.getTaskDetailId(), nextPage, path);
                HLog.v(TAG, "保存笔记 pageNO " + nextPage + " 长度 " + strokes.length() + " path " + path);
            }
            // Reset only after all pages in the window are written, so repeated calls without new
            // strokes do no file work.
            noteHasChange = false;
        }

        // Same three-page window for draft strokes, written through the draft variants of the file
        // and cache helpers.
        if (scratchHasChange) {
            String strokes;
            String path;
            //保存上一页
            int lastPage = curPage - 1;
            if (lastPage > 0) {
                strokes = pdfView.getHandWritingScratchView().getStrokes(lastPage);
                path = NoteFileManager.getInstance().writeNoteDraft(pdfTaskId, strokes, lastPage);
                NoteCacheDaoHelper.getInstance().noteChangeOperByDraft(pdfView.getTaskDetailId(), lastPage, path);
                HLog.v(TAG, "保存草稿笔记 pageNO " + lastPage + " 长度 " + strokes.length() + " path " + path);
            }

            //保存当前页
            strokes = pdfView.getHandWritingScratchView().getStrokes(curPage);
            path = NoteFileManager.getInstance().writeNoteDraft(pdfTaskId, strokes, curPage);
            NoteCacheDaoHelper.getInstance().noteChangeOperByDraft(pdfView.getTaskDetailId(), curPage, path);
            HLog.v(TAG, "保存草稿笔记 pageNO " + curPage + " 长度 " + strokes.length() + " path " + path);

            //保存下一页
            int nextPage = curPage + 1;
            if (nextPage <= pdfView.getZoomPdfView().getPageCount()) {
                strokes = pdfView.getHandWritingScratchView().getStrokes(nextPage);
                path = NoteFileManager.getInstance().writeNoteDraft(pdfTaskId, strokes, nextPage);
                NoteCacheDaoHelper.getInstance().noteChangeOperByDraft(pdfView.getTaskDetailId(), nextPage, path);
                HLog.v(TAG, "保存草稿笔记 pageNO " + nextPage + " 长度 " + strokes.length() + " path " + path);
            }
            // Cleared independently of noteHasChange, so one layer can stay dirty while the other
            // is saved.
            scratchHasChange = false;
        }
    }

    /**
     * 加载笔记数据
     */
    public void loadNote(int curPage) {
        // Page 0 and negatives are ignored outright.
        if (curPage <= 0) {
            return;
        }

        // Regular notes are always reloaded from local data; drafts are reloaded locally only
        // while the scratch layer is visible.
        loadPage(curPage, false);
        if (isScratch()) {
            loadPage(curPage, true);
        } else if (pdfView.getIvDraftView().getVisibility() != View.VISIBLE && !RoleJudgmentHelper.getInstance().isTeacherClient()) {
            StartServiceHelper.getInstance().startRecoverOnePageNoteServicePdf(pdfTaskId, curPage - 1, curPage, true);
            StartServiceHelper.getInstance().startRecoverOnePageNoteServicePdf(pdfTaskId, curPage, curPage, true);
            StartServiceHelper.getInstance().startRecoverOnePageNoteServicePdf(pdfTaskId, curPage + 1, curPage, true);
        }
    }

    /**
     * 能加载本地 加载本地 不能加载本地 向服务端请求恢复
     */
    private void loadPage(int curPage, boolean draftStatus) {
        // Clears the chosen layer first so strokes from the old window do not stay, then restores
        // the centre, previous and next pages from local files; each result passes through
        // updateNewPageHandWriting, which may request a server copy.
        if (draftStatus) {
            pdfView.getHandWritingScratchView().clear();
        } else {
            pdfView.getHandWritingView().clear();
        }

        HLog.v(TAG, "---------加载" + (draftStatus ? "草稿" : "") + "笔记---------" + curPage);
        //本地有的就加上本地的
        updateNewPageHandWriting(getRecoverNoteCache(curPage, curPage, draftStatus));
        // The previous page exists only from page 2 on, and the next page only up to the page
        // count; for example, on page 1 of 1 only the centre is loaded.
        if (curPage > 1) {
            updateNewPageHandWriting(getRecoverNoteCache(curPage, curPage - 1, draftStatus));
        }
        if (curPage + 1 <= pdfView.getZoomPdfView().getPageCount()) {
            updateNewPageHandWriting(getRecoverNoteCache(curPage, curPage + 1, draftStatus));
        }

        // Afterwards the whole restored layer is broadcast, if this is a teacher who is syncing
        // with lock on.
        sendToStu(draftStatus);
    }

    /**
     * Builds the same object the recovery service returns, filled from the local file.
     * centerPageNo records which page was current, so late server replies can be checked against
     * curPage.
     */
    private RecoverNoteCache getRecoverNoteCache(int centerPageNo, int pageNo, boolean draftStatus) {
        RecoverNoteCache recoverNoteCache = new RecoverNoteCache();
        recoverNoteCache.setTaskId(pdfTaskId);
        String handWrite = draftStatus ? NoteFileManager.getInstance().readNoteDraft(pdfTaskId, pageNo) : NoteFileManager.getInstance().readNote(pdfTaskId, pageNo);
        recoverNoteCache.setHandWrite(handWrite);
        recoverNoteCache.setPageNo(pageNo);
        recoverNoteCache.setDraftStatus(draftStatus);
        recoverNoteCache.setCenterPageNo(centerPageNo);
        return recoverNoteCache;
    }

    /**
     * Takes Object so it can accept the tag type used by recovery results as well as local caches;
     * any other type fails the cast.
     */
    public void updateNewPageHandWriting(Object tag) {
        if (mViewIsNull()) {
            return;
        }

        if (tag == null) {
            return;
        }

        RecoverNoteCache recoverNoteCache = (RecoverNoteCache) tag;
        String handWriteStrokes = recoverNoteCache.getHandWrite();
        // An empty task id on either side stops here, before the equals check below.
        if (TextUtils.isEmpty(pdfTaskId) || TextUtils.isEmpty(recoverNoteCache.getTaskId())) {
            return;
        }

        int recoverPageNo = recoverNoteCache.getPageNo();
        boolean draftStatus = recoverNoteCache.isDraftStatus();
        boolean isTeacher = RoleJudgmentHelper.getInstance().isTeacherClient();

        //加载
        if (recoverNoteCache.getTaskId().equals(pdfTaskId) && (recoverPageNo == curPage || recoverPageNo == curPage - 1 || recoverPageNo == curPage + 1)) {
            HLog.v(TAG, "本地加载 第" + recoverPageNo + "页  " + (draftStatus ? "草稿" : "") + "笔记长度 " + handWriteStrokes.length() + " taskId " + pdfTaskId);
            if (draftStatus) {
                restoreToImage(pdfView.getHandWritingScratchView(), handWriteStrokes, recoverPageNo);
            } else {
                restoreToImage(pdfView.getHandWritingView(), handWriteStrokes, recoverPageNo);
            }
        }

        //本地没有 请求数据
        final boolean enableSynState = isTeacher || !isSyncing();
        // A server request is made only when the local text is empty and no file exists for that
        // page and layer; a page already marked in pageMap or scratchPageMap as recovered empty is
        // not requested again.
        if (TextUtils.isEmpty(handWriteStrokes) &&
                enableSynState &&
                !NoteFileManager.getInstance().checkFileHasExit(recoverNoteCache.getTaskId(), recoverPageNo, draftStatus)) {
            if (draftStatus) {
                if (scratchPageMap.get(recoverPageNo) == null) {
                    //避免一次发送多次请求草稿数据
                    StartServiceHelper.getInstance().startRecoverOnePageNoteServicePdf(pdfTaskId, recoverPageNo, recoverNoteCache.getCenterPageNo(), draftStatus);
                }
            } else {
                if (pageMap.get(recoverPageNo) == null) {
                    //避免一次发送多次请求笔记数据
                    StartServiceHelper.getInstance().startRecoverOnePageNoteServicePdf(pdfTaskId, recoverPageNo, recoverNoteCache.getCenterPageNo(), draftStatus);
                }
            }
        }
    }

    private void sendToStu(boolean draftStatus) {
        //      发送到学生端
        if (RoleJudgmentHelper.getInstance().isTeacherClient() && isSyncing() && lock) {
            pptSyncBean.setCommand(7);
            pptSyncBean.setDraftS(draftStatus);
            if (draftStatus) {
                pptSyncBean.setHandwriting(pdfView.getHandWritingScratchView().getStrokes());
            } else {
                pptSyncBean.setHandwriting(pdfView.getHandWritingView().getStrokes());
            }

            SocketMessage socketMessage = new SocketMessage();
            socketMessage.setMessageCreateByCanvas();
            socketMessage.setDataBean(pptSyncBean);
            socketMessage.setMessageType(ISocketCode.CODE_SYNC_PDF);
            StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
            // Blanked after sending so the shared bean does not carry this text into later command
            // 5 or 8 messages.
            pptSyncBean.setHandwriting("");
        }
    }

    @Override
    public void handWritingIncrement(Object tag) {
        // Receiving side of incremental strokes (command 5): the list goes to the restore manager,
        // routed by the draft flag. Any failure, including a wrong tag type, is logged and
        // dropped.
        try {
            if (mViewIsNull()) {
                return;
            }
            if (tag == null) {
                return;
            }

            PdfSyncBean ppt = (PdfSyncBean) tag;
            List<Ma> strokes = ppt.getHandwritingList();
            PdfRestoreStrokesManager.getInstance().restoreReceivedStokes(strokes, ppt.isDraftS());

        } catch (Exception e) {
            e.printStackTrace();
            ZhLog.log(e.getMessage());
        }
    }

    /**
     * Receiving side of command 7: replaces the whole layer with the teacher's strokes and sets
     * its dirty flag, so the next saveCurPages writes them to local files.
     */
    public void stuSynNote(Object tag) {
        try {
            if (mViewIsNull()) {
                return;
            }

            if (tag == null) {
                return;
            }

            PdfSyncBean ppt = (PdfSyncBean) tag;
            if (ppt.isDraftS()) {
                pdfView.getHandWritingScratchView().clear();
                pdfView.getHandWritingScratchView().restoreToImage(ppt.getHandwriting());
                setScratchHasChange(true);
            } else {
                pdfView.getHandWritingView().clear();
                pdfView.getHandWritingView().restoreToImage(ppt.getHandwriting());
                setNoteHasChange(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ZhLog.log(e.getMessage());
        }
    }

    public void stopSyncUploadAndReport() {
        // Cache rows whose local file is gone are deleted first, so the upload service gets no
        // missing paths.
        ArrayList<NoteCache> caches = NoteCacheDaoHelper.getInstance().queryAllNeedUploadNoteCache(pdfTaskId);
        for (int i = 0; i < caches.size(); i++) {
            NoteCache noteCache = caches.get(i);
            File file = new File(noteCache.getLocalPath());
            if (!file.exists()) {
                HLog.e(TAG, file.getAbsolutePath() + " 不存在");
                NoteCacheDaoHelper.getInstance().deleteNoteCache(pdfTaskId, noteCache.getPageNo(), noteCache.getNoteFrom());
            }
        }

        // The upload service gets the teacher area size and a scale. If the stored teacher scale
        // differs from the view's minimum zoom by more than 0.1, the minimum zoom is sent instead;
        // for example, teaScale 1.5 with minZoom 1.0 sends 1.0, while teaScale 1.05 sends 1.05.
        if (pdfView.getZoomPdfView() != null && mView != null) {
            String deskTopId;
            // The desktop id comes from the prepare desktop or the class desktop, depending on
            // where the screen was opened.
            if (mView.getIsFromPrepareDeskTop()) {
                deskTopId = ClassRoomConfig.getInstance().getPrepareClassRoomDeskTopId();
            } else {
                deskTopId = ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId();
            }

            StartServiceHelper.getInstance().startStopSyncUploadCacheServicePdf(pdfView.getTaskDetailId(), deskTopId, ClassRoomConfig.getInstance().getClassroomName(),
                    pptSyncBean.getTeaAreaHeight(), pptSyncBean.getTeaAreaWidth(),
                    Math.abs(pptSyncBean.getTeaScale() - pdfView.getZoomPdfView().getMinZoom()) > 0.1 ? pdfView.getZoomPdfView().getMinZoom() : pptSyncBean.getTeaScale());
        }
    }

    public void lock(boolean lock) {
        this.lock = lock;
    }

    /**
     * 老师关闭pdf同步
     */
    public void stopSync(final boolean finish) {
        // A running micro-recording is stopped first and stopSync is called again from its
        // completion callback, so the recording finishes before the sync state changes. The second
        // call finds it stopped and goes on.
        if (needStopAndSaveMicroRecord()) {
            microRecordManager.stopRecord(() -> stopSync(finish));
            return;
        }
        CommonDialogHelper.getInstance().showProgress(false);
        ZhLog.log("老师关闭pdf同步");
        // On success, local sync flags are reset, the head bar is restored, and notes are saved
        // and uploaded; the activity finishes only when finish is true and the view still exists.
        // On failure, only a toast and a log entry appear, and isSyning stays true.
        synStateHelper.setStopSynState(pdfView.getTaskDetailId(), new SynStateHelper.SynStateListener() {
            @Override
            public void setSynStateSuccess(int synState) {
                synStateHelper.removeListener();
                CommonDialogHelper.getInstance().hideProgress();
                ZhLog.log("老师关闭pdf同步成功");
                ClassRoomConfig.getInstance().setPdfSyncStatus(false);
                OnSyncStatusHelper.getInstance().doSyncStatus(false);
                CommonDialogHelper.getInstance().hideProgress();
                stopSyncSuccess();
                saveCurPages(curPage);
                stopSyncUploadAndReport();
                if (finish && mView != null) {
                    mView.finshActivity();
                }
            }

            @Override
            public void setSynStateFailed(int synState, String taskId, int code, String msg, String httpMsg) {
                synStateHelper.removeListener();
                CommonDialogHelper.getInstance().hideProgress();
                ToastUtils.showShort(code + msg);
                ZhLog.log("老师关闭pdf同步失败:" + code + msg + httpMsg);
            }
        });
        // The micro-record list is shown right away, before the server replies, whenever the
        // activity is not about to finish.
        if (!finish) {
            showMicroRecordList(true);
        }
    }

    /**
     * Local-only reset for teardown: no server request is made; the keep-alive sync service is
     * stopped and the same UI reset as a normal stop runs.
     */
    private void stopSyncOnDestroy() {
        //退出同步状态
        StartServiceHelper.getInstance().stopKeepSyncIntentService();//停止同步心跳连接
        ClassRoomConfig.getInstance().setPdfSyncStatus(false);
        OnSyncStatusHelper.getInstance().doSyncStatus(false);
        stopSyncSuccess();
    }

    public void uploadNoteOnDestroy() {
        // Order: leave sync locally, write dirty pages, then start the upload, so the upload sees
        // the latest files.
        stopSyncOnDestroy();
        saveCurPages(curPage);
        stopSyncUploadAndReport();
    }

    public void stopSyncSuccess() {
        // Mirror of syncSuccess: the pen settings used in the sync head bar are copied back to the
        // regular tool view. In auto-sync mode the head bar stays and isSyning stays true.
        if (mViewIsNull()) {
            return;
        }
        LeaveHandManager.getInstance().clearTea();

        pdfView.getHandWritingToolsView().restoreHandWritingConfig(pdfView.getSynHeadBar().getHandWritingTool().getHandWritingConfig());
        if (!isAutoSyn) {
            pdfView.setTitleLayoutVisible(View.VISIBLE);
            pdfView.getSynHeadBar().setVisibility(View.GONE);
            isSyning = false;
        }
    }

    public void setTeaAreaHeightAndWidth(int teaAreaHeight, int teaAreaWidth, float scose) {
        // A 0 × 0 area counts as unknown: the real screen size is used and the scale is reset to
        // 0. These values travel in pptSyncBean and reach the upload service in
        // stopSyncUploadAndReport.
        if (teaAreaHeight == 0 && teaAreaWidth == 0) {
            teaAreaHeight = SimpleCommonUtils.getRealHeight();
            teaAreaWidth = SimpleCommonUtils.getRealWidth();
            scose = 0;
        }
        initTeaModule(teaAreaHeight, teaAreaWidth);

        pptSyncBean.setTeaAreaHeight(teaAreaHeight);
        pptSyncBean.setTeaAreaWidth(teaAreaWidth);
        pptSyncBean.setTeaScale(scose);
    }

    private void initTeaModule(int realHeight, int realWidth) {
        // Teacher side only, and only in auto-sync mode, enter-sync is reported with the real
        // size, code 13 and the task id.
        if (RoleJudgmentHelper.getInstance().isStudentClient()) {
            return;
        }
        if (isAutoSyn) {
            OnSyncStatusHelper.getInstance().doEnterSyncWithRealInit(new ToolsSyncBean(realWidth, realHeight, 13, getPdfTaskId()));
        }
    }

    public void initStuModule(int realHeight, int realWidth) {
        // Same enter-sync report for students, without a role check; in one app variant the
        // student callback is also asked for its screenshot count, when one is registered.
        if (isAutoSyn) {
            OnSyncStatusHelper.getInstance().doEnterSyncWithRealInit(new ToolsSyncBean(realWidth, realHeight, 13, getPdfTaskId()));
            if (RoleJudgmentHelper.getInstance().isBaiFenYunApp() && StuPdfModuleHelper.getInstance().getStuPdfCallback() != null) {
                HLog.d(TAG, "pdf 问答 学生初始化");
                StuPdfModuleHelper.getInstance().getStuPdfCallback().stuGetScreenshootNum();
            }
        }
    }

    public void syncSuccess() {
        // Sets isSyning before anything is broadcast, copies the pen settings into the sync head
        // bar, and sends command 0 with the initial zoom and the sub-task map. The task is then
        // registered with the keep-sync manager under code 13.
        if (mViewIsNull()) {
            return;
        }

        isSyning = true;
        LeaveHandManager.getInstance().initTea(pdfTaskId);
        PdfBridgeManager.getInstance().getNeedToDoHandInterface().initStudentListTeaListener();

        pdfView.getSynHeadBar().getHandWritingTool().restoreHandWritingConfig(pdfView.getHandWritingToolsView().getHandWritingConfig());
        pdfView.setTitleLayoutVisible(View.GONE);
        pdfView.getSynHeadBar().setVisibility(View.VISIBLE);
        pptSyncBean.setTeaScale(mView.getInitZoom());

        pptSyncBean.setCommand(0);
        pptSyncBean.setSubTaskIdRelationMap(ClassRoomConfig.getInstance().getSubTaskIdRelationMap());
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setMessageCreateByCanvas();
        socketMessage.setDataBean(pptSyncBean);
        socketMessage.setMessageType(ISocketCode.CODE_SYNC_PDF);
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
        KeepSyncManager.setSynTaskInfo(13, pdfTaskId);
    }

    //老师点击返回按钮
    @Override
    public void onHandPressBack() {
        // Back is ignored while the answer sheet has unsaved changes or sync is running; otherwise
        // the activity closes unless checkRecording showed its dialog.
        if (mViewIsNull()) {
            return;
        }

        if (PdfBridgeManager.getInstance().getAnswerSheetInterface().hasChanged()) {
            return;
        }

        if (isSyncing()) {
            return;
        }

        if(!checkRecording()){
            pdfView.finshActivity();
        }
    }

    private boolean checkRecording() {
        // Returns true when it showed the dialog. Both choices stop the recording, the first
        // without saving and the second with saving, and both clear the showing flag that
        // saveMicroRecordCourse checks.
        if (isRecordingOrRecordPausing()) {
            mMicroRecordCourseManager.setShowingConfirmDialog(true);
            CommonDialogHelper.getInstance()
                    .setTitle("直接退出将不保存微课")
                    .setFirstButtonText("直接退出")
                    .setSecButtonText("保存并退出")
                    .setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
                        @Override
                        public void firstButtonClick() {
                            mMicroRecordCourseManager.stopRecord(false);
                            mMicroRecordCourseManager.setShowingConfirmDialog(false);
                        }

                        @Override
                        public void secButtonClick() {
                            mMicroRecordCourseManager.stopRecord(true);
                            mMicroRecordCourseManager.setShowingConfirmDialog(false);
                        }
                    }).show();
            return true;
        }
        return false;
    }

    private boolean isRecordingOrRecordPausing() {
        return mMicroRecordCourseManager != null && (mMicroRecordCourseManager.isRecording() || mMicroRecordCourseManager.isRecordPausing());
    }

    @Override
    public void studentEnter(Object tag) {
        // The tag is the entering student's id, and the snapshot (command 6) goes only to that
        // student: note strokes, draft strokes, scroll state, initial zoom and draft visibility.
        // Errors, including a wrong tag type, are printed and ignored.
        if (tag == null) {
            return;
        }

        try {
            if (mViewIsNull()) {
                return;
            }
            if (isSyncing()) {
                String studentId = (String) tag;
                pptSyncBean.setCommand(6);
                pptSyncBean.setSyncStr(syncOperStr);
                pptSyncBean.setDraftHw(pdfView.getHandWritingScratchView().getStrokes());
                pptSyncBean.setHandwriting(pdfView.getHandWritingView().getStrokes());
                pptSyncBean.setPdfScrollBean(mScrollBean);
                pptSyncBean.setTeaScale(mView.getInitZoom());
                pptSyncBean.setDraftS(isScratch());
                SocketMessage socketMessage = new SocketMessage();
                socketMessage.setMessageCreateByCanvas();
                socketMessage.setDataBean(pptSyncBean);
                socketMessage.setMessageType(ISocketCode.CODE_SYNC_PDF);
                StartServiceHelper.getInstance().sendSocketMsgTeacherToMoreStudent(socketMessage, studentId);
                LogUtils.d("chf", "老师发送所有数据 " + socketMessage.toString());
                // The large text fields are reset right after sending so later messages built from
                // the shared bean stay small.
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
     * Same command 6 snapshot as studentEnter, but broadcast to every student; nothing is sent
     * when not syncing.
     */
    public void sendAllData() {
        if (isSyncing()) {
            pptSyncBean.setCommand(6);
            pptSyncBean.setSyncStr(syncOperStr);
            pptSyncBean.setDraftHw(pdfView.getHandWritingScratchView().getStrokes());
            pptSyncBean.setHandwriting(pdfView.getHandWritingView().getStrokes());
            pptSyncBean.setPdfScrollBean(mScrollBean);
            pptSyncBean.setTeaScale(mView.getInitZoom());
            pptSyncBean.setDraftS(isScratch());
            SocketMessage socketMessage = new SocketMessage();
            socketMessage.setMessageCreateByCanvas();
            socketMessage.setDataBean(pptSyncBean);
            socketMessage.setMessageType(ISocketCode.CODE_SYNC_PDF);
            StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
            LogUtils.d("chf", "老师发送所有数据 " + socketMessage.toString());
            pptSyncBean.setHandwriting("");
            pptSyncBean.setDraftHw("");
            pptSyncBean.setSyncStr("");
        }
    }

    public void recoverNoteCache(Object tag) {
        try {
            // Handles a server recovery reply. Each check returns early with a log entry, so a
            // dropped reply leaves the layers untouched.
            if (mViewIsNull()) {
                HLog.d(TAG, "mViewIsNull");
                return;
            }
            if (tag == null) {
                HLog.d(TAG, "null == object");
                return;
            }

            RecoverNoteCache recoverNoteCache = (RecoverNoteCache) tag;
            // Replies requested around another page are dropped. For example, a reply requested
            // with centre page 4 is ignored once the user is on page 6.
            if (recoverNoteCache.getCenterPageNo() != curPage) {
                HLog.i(TAG, "不在当前页 curPage " + curPage + " recoverPage " + recoverNoteCache.getCenterPageNo());
                return;
            }

            String taskId = recoverNoteCache.getTaskId();
            int recoverPageNo = recoverNoteCache.getPageNo();
            // A second window check: pages 4, 5 and 6 pass when curPage is 5.
            if (taskId.equals(pdfTaskId) && (Math.abs(curPage - recoverPageNo) <= 1)) {
                String handWriteStrokes = recoverNoteCache.getHandWrite();
                boolean draftStatus = recoverNoteCache.isDraftStatus();
                HLog.d(TAG, "从服务端拉取最新" + (draftStatus ? "草稿" : "") + "笔记 taskId " + recoverNoteCache.getTaskId() + " pageNo " + recoverPageNo + " 笔记长度 " + handWriteStrokes.length());

                if (draftStatus) {
                    // On a student client, the draft icon is shown when the server reports that
                    // drafts exist.
                    if (recoverNoteCache.isHasDraft() && !RoleJudgmentHelper.getInstance().isTeacherClient()) {
                        pdfView.getIvDraftView().setVisibility(View.VISIBLE);
                    }

                    restoreToImage(pdfView.getHandWritingScratchView(), handWriteStrokes, recoverPageNo);
                    if (microRecordManager != null) {
                        // With a recording running, the stroke file for the page is updated too,
                        // named "draft" plus the page number with ".txt" for drafts, and the page
                        // number with ".txt" for notes.
                        microRecordManager.updateStrokeFile(handWriteStrokes, "draft" + recoverPageNo + ".txt");
                    }
                    // A non-empty reply marks the layer dirty, so it is saved locally, and
                    // broadcasts it. An empty reply goes into scratchPageMap so
                    // updateNewPageHandWriting does not ask for it again.
                    if (handWriteStrokes.length() > 0) {
                        setScratchHasChange(true);
                        sendToStu(draftStatus);
                    } else {
                        //当前草稿笔记为空也要标记做过数据恢复拉取
                        scratchPageMap.put(recoverPageNo, true);
                    }

                } else {
                    if (microRecordManager != null) {
                        microRecordManager.updateStrokeFile(handWriteStrokes, recoverPageNo + ".txt");
                    }
                    restoreToImage(pdfView.getHandWritingView(), handWriteStrokes, recoverPageNo);

                    // Same split for notes: content is saved and broadcast, while an empty result
                    // is recorded in pageMap.
                    if (handWriteStrokes.length() > 0) {
                        setNoteHasChange(true);
                        sendToStu(draftStatus);
                    } else {
                        //当前笔记为空也要标记做过数据恢复拉取
                        pageMap.put(recoverPageNo, true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void restoreToImage(PdfHandWritingView handWritingView, String handWriteStrokes, int pageNo) {
        // After restoring, the view scrolls to its own current offsets again, so the restored
        // strokes line up with the position already shown.
        handWritingView.restoreToImage(handWriteStrokes, pageNo);
        handWritingView.scroll(handWritingView.getOffsetX(), handWritingView.getOffsetY());
    }


    public void stuShowDraft() {
        if (mViewIsNull()) {
            return;
        }

        // A guard against quick repeat taps keeps the visibility from flipping twice.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }

        if (pdfView.getHandWritingScratchView().getVisibility() == View.GONE) {
            pdfView.getHandWritingScratchView().setVisibility(View.VISIBLE);
            pdfView.getIvDraftView().setSelected(true);

            // When drafts are shown and the teacher is not syncing, drafts for the previous,
            // current and next pages are requested from the service; during sync they come over
            // the socket instead.
            if (!StudentClassRoomConfig.getInstance().isStuSyncStatus()) { //老师未开启同屏
                StartServiceHelper.getInstance().startRecoverOnePageNoteServicePdf(pdfTaskId, curPage - 1, curPage, true);
                StartServiceHelper.getInstance().startRecoverOnePageNoteServicePdf(pdfTaskId, curPage, curPage, true);
                StartServiceHelper.getInstance().startRecoverOnePageNoteServicePdf(pdfTaskId, curPage + 1, curPage, true);
            }
        } else {
            pdfView.getHandWritingScratchView().setVisibility(View.GONE);
            pdfView.getIvDraftView().setSelected(false);
        }
    }


    @Override
    public void studentGetSyncData(Object tag) {
        // The tag must be a ClassRoomTaskSyncRecovery. The teacher answers only while syncing.
        if (tag == null) {
            return;
        }

        if (mViewIsNull()) {
            return;
        }

        ZhLog.logppt("学生连接成功后获取老师最新状态:" + isSyncing());
        if (isSyncing()) {
            ClassRoomTaskSyncRecovery recovery = (ClassRoomTaskSyncRecovery) tag;
            sendStuSynData(recovery);
        }
    }


    protected void sendStuSynData(ClassRoomTaskSyncRecovery recovery) {
        // Only a request from the same classroom gets an answer. Command 0 goes out with recovery
        // mode on, only to the user ids in the request, not to everyone.
        String classRoomsId = ClassRoomConfig.getInstance().getClassRoomId();
        String classRoomIdRecovery = recovery.getClassRoomId();
        if (classRoomIdRecovery.equals(classRoomsId)) {//同一个课堂才可以
            recovery.getStudentId();
            pptSyncBean.setCommand(0);
            pptSyncBean.setSubTaskIdRelationMap(ClassRoomConfig.getInstance().getSubTaskIdRelationMap());
            pptSyncBean.setRecoveryMode(true);//服务端恢复模式
            SocketMessage socketMessage = new SocketMessage();
            socketMessage.setMessageCreateByCanvas();
            socketMessage.setDataBean(pptSyncBean);
            socketMessage.setMessageType(ISocketCode.CODE_SYNC_PDF);
            StartServiceHelper.getInstance().sendSocketMsgTeacherToMoreStudent(socketMessage, recovery.getUserIds());
        }
    }

    @Override
    public void sendOnLineNotification(String content) {
    }

    @Override
    public void exitPptConnFaild(boolean isTeacherExit) {
        // A dropped connection is counted for statistics only while syncing and only when the
        // teacher did not exit.
        if (mViewIsNull()) {
            return;
        }

        if (isSyncing() && !isTeacherExit) {
            BuryHelper.setSyncBoundOffBury(1);
        }
    }

    @Override
    public void setIntentData(String imgUrl, String deskId, String objId, String materId, int totalNumber, String subTaskId, Boolean isAutoSyn) {
        // materId becomes pdfTaskId, the key for note files, cache rows, cover data and sync
        // messages; the ids and page total are also stored in pptSyncBean for later messages.
        this.pdfTaskId = materId;
        this.isAutoSyn = isAutoSyn;
        this.subTaskId = subTaskId;

        pptSyncBean.setDesktopId(deskId);
        pptSyncBean.setSourceId(objId);
        pptSyncBean.setTaskId(materId);
        pptSyncBean.setSubTaskId(subTaskId);
        pptSyncBean.setOriginTotalNumber(totalNumber);
    }

    public boolean isSyncing() {
        return isSyning;
    }

    public void titleLayoutOper(boolean isDestroy) {
        // Title visibility changes only while syncing: INVISIBLE on destroy, VISIBLE otherwise.
        if (mViewIsNull()) {
            return;
        }
        int v;
        if (isDestroy) {
            v = View.INVISIBLE;
        } else {
            v = View.VISIBLE;
        }
        if (isSyncing()) {
            pdfView.setTitleLayoutVisible(v);
        }
    }

    @Override
    public void stuToolBarSyncOper() {
        if (mViewIsNull()) {
            return;
        }
    }

    @Override
    public void stuToolBarInit() {
        if (mViewIsNull()) {
            return;
        }

        pdfView.getHandWritingToolsView().setVisibility(View.GONE);
    }

    @Override
    public void teaToolBarPrepareOper() {
        if (mViewIsNull()) {
            return;
        }

        if (pdfView.teaCurrentDeskIsPrepare()) {
            showTvAsk();
        }
    }

    private void showTvAsk() {
    }

    public void recoverPptStatus() {
        if (mViewIsNull()) {
            return;
        }
        // Stores the current document URL in the classroom config.
        ClassRoomConfig.getInstance().setCurrentPptPageUrl(pdfView.getWebViewUrl());
    }

    public void stuAskForAllData() {
        // In a normal class, the student sends its id to the teacher with the PDF-entry code; in
        // auto classes and one-to-one classes, the same event is raised locally as a broadcast
        // instead.
        if (!StudentClassRoomConfig.getInstance().isAutoClass() && !StudentClassRoomConfig.getInstance().isFormalToOne()) {
            HLog.d("cb", "开始发送消息获取pdf的同屏数据******* ");
            SocketMessage socketMessage = new SocketMessage();
            socketMessage.setDataString(StudentClassRoomConfig.getInstance().getStudentId() + "");
            socketMessage.setMessageCreateByCanvas();
            socketMessage.setMessageType(ISocketCode.CODE_NOTIFI_TEACHER_PDF_HAS_ENTRY);
            StartServiceHelper.getInstance().sendSocketMsgStudentToTeacher(socketMessage, StudentClassRoomConfig.getInstance().getTeacherId());
        } else {
            ContextMessage.sendMsg("action_socket_notifi_teacher_pdf_has_entry", "");
        }
    }

    @Override
    public void pdfLockOper() {
        if (mViewIsNull()) {
            return;
        }
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
            return;
        }
    }

    @Override
    public void updateLockStatus(Object tag) {
        if (mViewIsNull()) {
            return;
        }
    }

    @Override
    public void clearPdfSyncStatus(boolean isTeacher) {
        // The role decides which sync flag is reset: the teacher's classroom config or the
        // student's.
        if (isTeacher) {
            ClassRoomConfig.getInstance().setPdfSyncStatus(false);
        } else {
            StudentClassRoomConfig.getInstance().setStuSyncStatus(false);
        }
    }

    @Override
    public void onPresenterDestory() {
        // Sync status is reported as off first, then the course recorder and the hand-raise helper
        // are torn down when present.
        OnSyncStatusHelper.getInstance().doSyncStatus(false);
        if (mMicroRecordCourseManager != null) {
            mMicroRecordCourseManager.onDestroy();
        }
        if (PdfBridgeManager.getInstance().getNeedToDoHandInterface() != null) {
            PdfBridgeManager.getInstance().getNeedToDoHandInterface().onDestroy();
        }
    }

    public boolean mViewIsNull() {
        return mView == null;
    }

    @Override
    public void pdfZoom(float zoom, float scala, float currentOffsetX, float currentOffsetY) {

        // Position is stored on every call; it is sent to students only while syncing with lock
        // on. Cover blocks always follow the zoom.
        mScrollBean.setZoom(zoom);
        mScrollBean.setCurrentOffsetX(currentOffsetX);
        mScrollBean.setCurrentOffsetY(currentOffsetY);

        if (isSyncing() && lock) {
            SocketMessage socketMessage = new SocketMessage();
            socketMessage.setMessageCreateByCanvas();
            socketMessage.setDataBean(mScrollBean);
            socketMessage.setMessageType(ISocketCode.CODE_PDF_ZOOM);
            StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
        }

        zoomCoverBlockView(scala);

    }

    @Override
    public void pdfScroll(int page, float scala, float positionOffset, float currentOffsetX, float currentOffsetY) {

        // Same pattern as pdfZoom: scroll progress, offsets, page and scale are stored, broadcast
        // when syncing with lock on, and cover blocks follow the scroll.
        mScrollBean.setProgress(positionOffset);
        mScrollBean.setCurrentOffsetX(currentOffsetX);
        mScrollBean.setCurrentOffsetY(currentOffsetY);
        mScrollBean.setPage(page);
        mScrollBean.setScale(scala);

        if (isSyncing() && lock) {
            SocketMessage socketMessage = new SocketMessage();
            socketMessage.setMessageCreateByCanvas();
            socketMessage.setDataBean(mScrollBean);
            socketMessage.setMessageType(ISocketCode.CODE_PDF_PAGE_SCROLL);
            StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
        }

        scrollCoverBlockView(scala, currentOffsetX, currentOffsetY);
    }

    public void scrollCoverBlockView(float scala, float currentOffsetX, float currentOffsetY) {
        if (coverDataManager != null) {
            coverDataManager.scrollTo(scala, currentOffsetX, currentOffsetY);
        }
    }

    public void zoomCoverBlockView(float scale) {
        if (coverDataManager != null) {
            coverDataManager.zoomTo(scale);
        }
    }

    @Override
    public void clearAllNote() {
        // The dirty flag follows the visible layer, while the recording choice follows the draft
        // flag last placed in pptSyncBean.
        if (isScratch()) {
            setScratchHasChange(true);
        } else {
            setNoteHasChange(true);
        }

        if (microRecordManager != null) {
            if (pptSyncBean.isDraftS()) {
                microRecordManager.recordDraftHandWritingViewClear();
            } else {
                microRecordManager.recordHandWritingViewClear();
            }
        }

        // The clear is sent as a one-element stroke list holding Ma(-100), through the normal
        // incremental path, so it too needs syncing with lock on.
        Vector<Ma> sendData = new Vector<Ma>();
        sendData.add(new Ma(-100));
        onLocalDataChanged(sendData);
    }

    @Override
    public void onLocalDataChanged(Vector<Ma> sendData) {
        // Command 5 carries only the new stroke points; the list stays on the shared bean after
        // sending.
        if (mViewIsNull()) {
            return;
        }

        if (isSyncing() && lock) {
            pptSyncBean.setHandwritingList(sendData);
            pptSyncBean.setCommand(5);
            SocketMessage socketMessage = new SocketMessage();
            socketMessage.setMessageCreateByCanvas();
            socketMessage.setDataBean(pptSyncBean);
            socketMessage.setMessageType(ISocketCode.CODE_SYNC_PDF);
            StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
        }
    }

    /**
     * 恢复绘制新的画板
     */
    @Override
    public void drawHandWriting(Object tag) {
        // There is no null or view check here, so a null tag fails on the cast use. Real-time
        // strokes go to the layer named by the draft flag, and that layer is marked dirty for the
        // next save.
        RestoreStokesBean stokesBean = ((RestoreStokesBean) tag);
        List<Ma> pointList = stokesBean.getStokes();
        if (stokesBean.isDraftStatus()) {
            PdfRestoreStrokesManager.getInstance().restoreRealTimeStrokes(pointList, pdfView.getHandWritingScratchView());
        } else {
            PdfRestoreStrokesManager.getInstance().restoreRealTimeStrokes(pointList, pdfView.getHandWritingView());
        }

        if (stokesBean.isDraftStatus()) {
            setScratchHasChange(true);
        } else {
            setNoteHasChange(true);
        }
    }

    @Override
    public void onSaveGeometry(final String tag) {
        // Finished geometry goes out as its own message type, tagged with the task detail id and
        // current draft mode, and only while syncing with lock on.
        if (mViewIsNull()) {
            return;
        }

        if (isSyncing() && lock) { //只有同屏时才发送
            SocketMessage socketMessage = new SocketMessage();
            SocketSendStrokeBean socketSendStrokeBean = new SocketSendStrokeBean();
            socketSendStrokeBean.setStrokes(tag);
            socketSendStrokeBean.setTaskId(pdfView.getTaskDetailId());
            socketSendStrokeBean.setDraftS(isScratch());
            socketMessage.setDataBean(socketSendStrokeBean);
            socketMessage.setMessageType(ISocketCode.CODE_TEA_SEND_GEOMETRY_STOKES);
            socketMessage.setMessageCreateBYSimple(true);
            StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
        }
    }

    public void draftOper(boolean isShowDraft) {
        // Draft state and command 8 are written to the bean even when nothing is sent, so later
        // snapshots and clearAllNote see the new draft state.
        pptSyncBean.setDraftS(isShowDraft);
        pptSyncBean.setCommand(8);

        if (isSyncing() && lock) {
            SocketMessage socketMessage = new SocketMessage();
            socketMessage.setMessageCreateByCanvas();
            socketMessage.setMessageType(ISocketCode.CODE_SYNC_PDF);
            socketMessage.setDataBean(pptSyncBean);
            StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
        }

        // Showing drafts reloads the three-page draft window; hiding them saves any dirty pages
        // first.
        if (isShowDraft) {
            loadPage(curPage, isShowDraft);
        } else {
            saveCurPages(curPage);
        }

        onDraftHandWritingVisibleChange(isShowDraft);
    }

    public void draftOper(Object tag) {
        if (mViewIsNull()) {
            return;
        }
        if (tag == null) {
            return;
        }
        PdfSyncBean bean = (PdfSyncBean) tag;
        // Receiving side of command 8: only the scratch layer's visibility changes; strokes arrive
        // in separate messages.
        pdfView.getHandWritingScratchView().setVisibility(bean.isDraftS() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void drawGeometry(Object tag) {
        if (mViewIsNull()) {
            return;
        }

        if (tag == null) {
            return;
        }
        SocketSendStrokeBean strokeStr = (SocketSendStrokeBean) tag;
        // Teacher geometry is redrawn on the layer named by the draft flag.
        if (strokeStr.isDraftS()) {
            PdfRestoreStrokesManager.getInstance().restoreGeometryStrokes(pdfView.getHandWritingScratchView(), strokeStr.getStrokes());
        } else {
            PdfRestoreStrokesManager.getInstance().restoreGeometryStrokes(pdfView.getHandWritingView(), strokeStr.getStrokes());
        }
    }

    @Override
    public void synTeacherAll(Object tag) {

        if (mViewIsNull()) {
            return;
        }

        if (tag == null) {
            return;
        }

        PdfSyncBean recoverBean = (PdfSyncBean) tag;
        HLog.d("cb", "拉老师数据");
        recoverBean.getRoomId();

        CustomLogHelper.logWithSave2Local("PdfPresenter", "pdf过程开启声网");

        // Fling is stopped first so the restored position is not overridden by ongoing momentum.
        pdfView.getZoomPdfView().stopFling();//停止惯性滑动
        PdfScrollBean bean;
        if ((bean = recoverBean.getPdfScrollBean()) != null) {//恢复PDF状态Bean
            // Offsets arrive as fractions of the container and are scaled to pixels here; for
            // example, 0.25 with a 1200-pixel-wide container gives x = 300.
            float x = bean.getCurrentOffsetX() * pdfView.getRlContainer().getWidth();
            float y = bean.getCurrentOffsetY() * pdfView.getRlContainer().getHeight();
            pdfView.getZoomPdfView().zoomCenteredTo(bean.getZoom(), new PointF(x, y));
            pdfView.getZoomPdfView().moveTo(x, y);
            pdfView.getZoomPdfView().setPositionOffset(bean.getProgress());
        }

        // Each layer is replaced entirely; an empty string clears it instead of keeping old
        // strokes.
        String data = recoverBean.getHandwriting();
        if (!TextUtils.isEmpty(data)) {
            pdfView.getHandWritingView().cancelGeometryView();
            PdfRestoreStrokesManager.getInstance().restoreTotalStrokes(pdfView.getHandWritingView(), data);
        } else {
            pdfView.getHandWritingView().clear();
        }

        if (recoverBean.isDraftS()) {
            pdfView.getHandWritingScratchView().setVisibility(View.VISIBLE);
        } else {
            pdfView.getHandWritingScratchView().setVisibility(View.GONE);
        }
        data = recoverBean.getDraftHw();
        if (!TextUtils.isEmpty(data)) {
            pdfView.getHandWritingScratchView().cancelGeometryView();
            PdfRestoreStrokesManager.getInstance().restoreTotalStrokes(pdfView.getHandWritingScratchView(), data);
        } else {
            pdfView.getHandWritingScratchView().clear();
        }
    }

    @Override
    public void setPDFHeight(float pdfHeight) {
        // Stored for switchCoverMode and forwarded to the cover manager when it exists.
        this.pdfHeight = pdfHeight;
        if (coverDataManager != null) {
            coverDataManager.setMaterialHeight(pdfHeight);
        }
    }

    public void setMicroRecordCourseManager(PdfBridgeManager.IMicroRecordInterface microRecordCourseManager) {
        this.mMicroRecordCourseManager = microRecordCourseManager;
    }

    public void stopMicroRecord() {
        // Stops without a progress dialog and without a completion callback.
        if (needStopAndSaveMicroRecord()) {
            microRecordManager.setShowProgressDialog(false);
            microRecordManager.stopRecord(null);
        }
    }

    public void startMicroRecord() {
        // The cover blocks, serialized to JSON, are passed to the recording; the argument is null
        // when no cover manager exists.
        if (mMicroRecordCourseManager != null) {
            String pagesJson = null;
            if (coverDataManager != null) {
                pagesJson = GsonUtil.toJsonStr(coverDataManager.getCoverBlocks());
            }
            mMicroRecordCourseManager.startRecord(pagesJson);
        }
    }

    public void saveMicroRecordCourse() {
        // Saves only an active recording, not a paused one, and never while the exit dialog from
        // checkRecording is open.
        if (mMicroRecordCourseManager != null && mMicroRecordCourseManager.isRecording()) {
            if (!mMicroRecordCourseManager.isShowingConfirmDialog()) {
                mMicroRecordCourseManager.stopRecord(true);
            }
        }
    }

    private void showMicroRecordList(boolean show) {
        // No effect when no course recorder was injected.
        if (mMicroRecordCourseManager != null) {
            mMicroRecordCourseManager.show(show);
        }
    }

    @Override
    public void onMicroRecordStart() {

    }

    @Override
    public void onMicroRecordStop() {

    }

    public void onCoverBlockChange(List<CoverBlock> coverBlocks, CoverBlock changeBlock) {
        // Requires onViewInit to have created coverDataManager first.
        coverDataManager.onCoverBlockChange(coverBlocks, changeBlock);
    }

    /**
     * 切换编辑状态、展示状态
     */
    @Override
    public void switchCoverMode(boolean switchToMode) {
        // Student clients never switch modes. In edit mode the title and narrator controls hide,
        // zoom is disabled, all pages are loaded, and the minimum zoom drops to half the initial
        // zoom; for example, 1.2 gives 0.6. Leaving edit mode restores the minimum to the initial
        // zoom.
        if (RoleJudgmentHelper.getInstance().isStudentClient()) {
            return;
        }
        pdfView.setTitleLayoutVisible(switchToMode ? View.GONE : View.VISIBLE);
        //语音
        pdfView.switchNarratorViewStatus(!switchToMode);
        ZoomPDFView zoomPdfView = pdfView.getZoomPdfView();
        zoomPdfView.setZoomEnable(!switchToMode);
        if (switchToMode) {
            zoomPdfView.loadPages();//初始化全部文档，预览小视图
            zoomPdfView.setMinZoom(pdfView.getInitZoom() / 2);
        } else {
            zoomPdfView.setMinZoom(pdfView.getInitZoom());
        }
        // The zoom is re-centred at the initial value only once setPDFHeight has supplied a
        // non-zero height.
        if (pdfHeight != 0) {
            zoomPdfView.zoomCenteredTo(pdfView.getInitZoom(), new PointF(zoomPdfView.getWidth() / 2f, zoomPdfView.getHeight() / 2f));
        }
        coverDataManager.switchCoverEditMode(switchToMode);
    }

    public void updateCoverBlockStatus(CoverBlockStatusBean coverBlockStatusBean) {
        coverDataManager.updateCoverBlockStatus(coverBlockStatusBean);
    }

    @Override
    public void onCoverBlockChange(CoverBlock coverBlock, int changedIndex) {
        // Callback from CoverDataManager: while syncing, the block's hidden state and index go to
        // all students. This path does not check lock.
        if (isSyncing()) {
            CoverBlockStatusBean coverBlockStatusBean = new CoverBlockStatusBean();
            coverBlockStatusBean.setHidden(coverBlock.isHidden());
            coverBlockStatusBean.setIndex(changedIndex);
            SocketMessage socketMessage = new SocketMessage();
            socketMessage.setMessageCreateByCanvas();
            socketMessage.setDataBean(coverBlockStatusBean);
            socketMessage.setMessageType(ISocketCode.CODE_PDF_COVER_STATUS_CHANGE);
            StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
        }
    }

    public void setSlideCoverEnable(boolean slideCoverEnable) {
        if (coverDataManager != null) {
            coverDataManager.setSlideEnable(slideCoverEnable);
        }
    }

    public String getSubTaskId() {
        // Falls back to pdfTaskId when no sub-task id was given.
        return StringUtils.isEmpty(subTaskId) ? pdfTaskId : subTaskId;
    }

    /**
     * 同屏开启后启动微录
     */
    private void startMicroRecordForSync() {
        // A new MicroRecordManager is made for every sync start, using the micro-record folder,
        // this task's note folder and the document URL. The views are bound before recording
        // starts.
        if (!needMicroRecordForSync()) {
            return;
        }
        String courseRootDir = FilePathUtil.getMicroRecordPath();
        String pdfNoteDir = FilePathUtil.getNotePath() + File.separator + pdfTaskId;
        String pdfPath = pdfView.getWebViewUrl();
        Log.d(TAG, "taskId:" + pdfTaskId + " courseRootDir:" + courseRootDir + " pdfNoteDir:" + pdfNoteDir + " pdfPath:" + pdfPath);
        microRecordManager = new MicroRecordManager(null, pdfTaskId, courseRootDir, pdfNoteDir, pdfPath);
        bindHandWritingView();
        ZoomPDFView view = pdfView.getZoomPdfView();
        microRecordManager.bindPdfView(view);
        microRecordManager.startRecord();
    }

    /**
     * 绑定HandWritingView到MicroRecordManager
     */
    private void bindHandWritingView() {
        // The draft layer is bound only when the last draft state placed in pptSyncBean was shown;
        // onDraftHandWritingVisibleChange calls this again when that changes during a recording.
        microRecordManager.binderHandWritingView(pdfView.getHandWritingView());
        if (pptSyncBean.isDraftS()) {//当同屏后显示草稿
            microRecordManager.binderDraftHandWritingView(pdfView.getHandWritingScratchView());
        }
    }

    /**
     * 同屏时是否需要启动微录
     */
    protected boolean needMicroRecordForSync() {
        // Protected so subclasses can change when sync starts a recording; here it depends on the
        // screen-record type being 1.
        return ScreenRecordManager.getInstance().getRecordType() == 1;
    }

    /**
     * 是否需要进行微录的停止和保存
     */
    private boolean needStopAndSaveMicroRecord() {
        // True only while the sync recording exists and is recording; stopSync and stopMicroRecord
        // use it.
        return microRecordingSafe();
    }

    private boolean microRecordingSafe() {
        return microRecordManager != null && microRecordManager.isRecording();
    }

    private void onDraftHandWritingVisibleChange(boolean draftHandWritingVisible) {
        // During a recording, the draft layer is rebound and the visibility change is written to
        // the recording.
        if (microRecordingSafe()) {
            bindHandWritingView();
            microRecordManager.recordDraftHandWritingViewAction(draftHandWritingVisible);
        }
    }

    /**
     * Hook passed to CoverDataManager in initCoverDataManager; it returns null here, and
     * subclasses may supply a value.
     */
    protected CorrectTaskExtra getCorrectTaskExtra() {
        return null;
    }
}
