/*
 * Runs one resource download per intent on the IntentService worker thread. Task extras are copied
 * into a PptProgressBean, and ResourceHelper.downloadResourceOnly is started with a listener. The
 * listener drives DownLoadDialogHelper on the main thread and broadcasts the bean through
 * ContextMessage. The worker then polls executeTag every 200 ms until a terminal callback, a
 * dialog cancel or onDestroy clears it. ResourceHelper's downloading flag stays true for that
 * whole span.
 */
package com.xh.business_module.resourcehelper;

import android.app.IntentService;
import android.content.Intent;

import com.xh.business_module.db.ResourceInfo;
import com.xh.business_module.dbhelper.ResourceInfoDaoHelper;
import com.xh.business_module.pushmsgservice.DownLoadDialogHelper;
import com.xh.business_module.pushmsgservice.PptProgressBean;
import com.xh.commbean.MsgInfo;
import com.xh.commbean.RecordSoundSyncBean;
import com.xh.common.log.HLog;
import com.xh.common.log.ZhLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.ViewHandler;

public class ResourceDownLoadService extends IntentService {
    /**
     * Message key sent with the bean when a download errors, throws, or finishes decoding with
     * type 2.
     */
    public static final String DOWNLOADRES_EXIT_ERROR = "downloadres_exit_error";

    private static final String TAG = ResourceDownLoadService.class.getSimpleName();
    /**
     * Replaced by the intent extra and possibly again by resourceChangeUpdateSourceId; the error
     * path deletes the database record under its current value.
     */
    private String resourceId = "";//资源id
    public static final String DOWNLOAD_PPT_ACTION = "download_ppt_action";
    /**
     * Keeps onHandleIntent's wait loop running; it is cleared by cancel, by onDestroy and by the
     * listener's end-of-download callbacks.
     */
    private boolean executeTag;
    /**
     * Gates the "action_socket_download_ppt_resource" completion broadcasts.
     */
    private boolean needSendNotify;

    public ResourceDownLoadService(String name) {
        super(name);
    }

    /**
     * The public no-arg constructor lets Android instantiate the service from the manifest; the
     * worker thread name is empty.
     */
    public ResourceDownLoadService() {
        super("");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        HLog.d(TAG,"启动下载资源服务...");
        ResourceHelper.getInstance().setDownloading(true);
        executeTag = true;
        // Missing extras fall back to defaults: null for strings, 0 for ints, false for booleans.
        String taskId = intent.getStringExtra("taskId");//任务id
        resourceId = intent.getStringExtra("resourceId");//资源id
        String deskTopId = intent.getStringExtra("desktopId");//桌面id
        int resourceType = intent.getIntExtra("resourceType", 0);//资源类型
        int teaAreaWidth = intent.getIntExtra("teaAreaWidth", 0);
        int teaAreaHeight = intent.getIntExtra("teaAreaHeight", 0);
        boolean isSync = intent.getBooleanExtra("isSync", false);
        needSendNotify = intent.getBooleanExtra("needSendNotify", false);
        boolean isAutoSyn = intent.getBooleanExtra("isAutoSyn", false);
        String subTaskId = intent.getStringExtra("subTaskId");//下载子任务id
        boolean isFromPrepareDeskTop = intent.getBooleanExtra("fromPrepareDeskTop", false);//是否来自备课模式生成的桌面
        int originTotalNumber = intent.getIntExtra("originTotalNumber", 0);//原始页码
        int taskStatus = intent.getIntExtra("taskStatus", 0);//任务状态
        boolean downloadFormPrepare = intent.getBooleanExtra("isFormPrepare", false);//预习模式
        boolean isFromDot = intent.getBooleanExtra("isFromDot", false);//是否来自点阵桌面
        int audioTimeLen = intent.getIntExtra("AudioTime", 0);//音频时长
        String taskMemo = intent.getStringExtra("taskMemo");
        HLog.d("cb", "downloadFormPrepare:" + downloadFormPrepare);
        RecordSoundSyncBean recordSoundSyncBean = intent.getParcelableExtra("recordSoundSyncBean");//音频推送
        HLog.d("cb", "downloadFormPrepare:" + downloadFormPrepare);
        // The bean is the payload of every broadcast below, and completion paths set its status to
        // 4.
        PptProgressBean pptProgressBean = new PptProgressBean();
        pptProgressBean.setTaskId(taskId);
        pptProgressBean.setTaskMemo(taskMemo);
        pptProgressBean.setAutoSyn(isAutoSyn);
        pptProgressBean.setSubTaskId(subTaskId);
        pptProgressBean.setFromPrepareDeskTop(isFromPrepareDeskTop);
        pptProgressBean.setOriginTotalNumber(originTotalNumber);
        pptProgressBean.setTaskStatus(taskStatus);
        pptProgressBean.setSync(isSync);
        pptProgressBean.setResourceType(resourceType);
        pptProgressBean.setResourceId(resourceId);
        pptProgressBean.setDeskTopId(deskTopId);
        pptProgressBean.setTeaAreaHeight(teaAreaHeight);
        pptProgressBean.setTeaAreaWidth(teaAreaWidth);
        pptProgressBean.setFormPrepare(downloadFormPrepare);
        pptProgressBean.setFromDot(isFromDot);
        pptProgressBean.setTimeLength(audioTimeLen);
        pptProgressBean.setRecordSoundSyncBean(recordSoundSyncBean);
        // Registered before the download starts, so a cancel from the first dialog ends the wait
        // loop and, on the main thread, stops the download and closes the dialog.
        DownLoadDialogHelper.getInstance().setDownLoadCancleListener(() -> {
            executeTag = false;
            ViewHandler.runOnMain(new Runnable() {
                @Override
                public void run() {
                    ResourceHelper.getInstance().stopDownLoad();
                    DownLoadDialogHelper.getInstance().dissmisDownLoadDialog();
                }
            });
        });
        // Callbacks may arrive off the main thread, which is why the dialog calls below are posted
        // with ViewHandler.runOnMain.
        ResourceHelper.getInstance().downloadResourceOnly(null, taskId, resourceId, 1, new ICommDownLoadResourceListener() {
            @Override
            public void getResourceSuccess() {
                HLog.d(TAG,"通过资源id获取资源成功，现在开始下载.....");
            }

            @Override
            public void showDownLoadDialog(int... args) {
                // Downloads from a dot desktop show no dialog and no progress.
                if (isFromDot) return;
                ViewHandler.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        DownLoadDialogHelper.getInstance().showDownLoadDialog(args);
                    }
                });

            }

            @Override
            public void downLoadProgress(int progress) {
                if (isFromDot) return;
                DownLoadDialogHelper.getInstance().setDownloadProgress(progress);
            }

            @Override
            public void downLoadSuccess(boolean hasDecode) {
                try {
                    ViewHandler.runOnMain(() -> {
                        DownLoadDialogHelper.getInstance().dissmisDownLoadDialog();//下载完毕，关闭下载对话框
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ZhLog.log("下载成功---");
                // When a decode follows, the loop keeps waiting and completion is reported through
                // callBackDecodeSuccessOrFaild instead.
                if (!hasDecode) {
                    pptProgressBean.setStatus(4);
                    if (needSendNotify) {
                        ContextMessage.sendMsg("action_socket_download_ppt_resource", pptProgressBean);//ppt下载完成之后，通知状态更新
                    }
                    executeTag = false;
                }

            }

            @Override
            public void downLoadHasError(int statusCode, String msg) {
                // The status code and message are joined with no separator: 404 and "not found"
                // give "404not found".
                ToastUtils.showShort(statusCode + msg);
                ViewHandler.runOnMain(() -> {
                    DownLoadDialogHelper.getInstance().dissmisDownLoadDialog();//下载出错，关闭下载对话框
                });
                // Deletes the record under the current resourceId, which may already hold an id
                // set by resourceChangeUpdateSourceId.
                ResourceInfoDaoHelper.getInstance().deleteResourceById(resourceId);
                executeTag = false;
                ZhLog.log("下载资源错误了downLoadHasError---" + statusCode + msg);
                ContextMessage.sendMsg(DOWNLOADRES_EXIT_ERROR, pptProgressBean);

            }

            @Override
            public void showDecodeProgress() {
                ViewHandler.runOnMain(() -> {
                    DownLoadDialogHelper.getInstance().showDecodeProgress();//显示解码进度
                });
            }

            @Override
            public void setDecodeProgressMsg(MsgInfo msg) {

                DownLoadDialogHelper.getInstance().showDecodeMsg(msg.msg);
            }


            @Override
            public void callBackDecodeSuccessOrFaild(MsgInfo s) {
                ViewHandler.runOnMain(() -> {
                    DownLoadDialogHelper.getInstance().dissmissProgress();
                });
                // Both decode outcomes send the status-4 notify; type 2 also sends the error
                // message.
                pptProgressBean.setStatus(4);
                if (needSendNotify) {
                    ContextMessage.sendMsg("action_socket_download_ppt_resource", pptProgressBean);//ppt下载完成之后，通知状态更新
                }
                if (s.type == 2) {//下载异常了
                    HLog.e("cb","下载异常了:"+"failed"+s.type);
                    ContextMessage.sendMsg(DOWNLOADRES_EXIT_ERROR, pptProgressBean);
                }
                executeTag = false;
                ZhLog.log("callBackDecodeSuccessOrFaild---" + GsonUtil.toJsonStr(s));
            }

            @Override
            public void callBackException(String msg) {
                executeTag = false;
                ZhLog.log("callBackException---" + msg);
                ContextMessage.sendMsg(DOWNLOADRES_EXIT_ERROR, pptProgressBean);
            }

            // An already-present file counts as a completed download: status 4 and the optional
            // notify, with no dialog.
            @Override
            public void resourceFileHasExit(ResourceInfo res) {
                executeTag = false;
                ZhLog.log("资源已经下载了");
                pptProgressBean.setStatus(4);
                if (needSendNotify) {
                    ContextMessage.sendMsg("action_socket_download_ppt_resource", pptProgressBean);//ppt下载完成之后，通知状态更新
                }
            }

            @Override
            public void resourceChangeUpdateSourceId(String resId) {
                // Later broadcasts and the error-path delete use the new id.
                resourceId = resId;
                pptProgressBean.setResourceId(resourceId);
            }

        });
        // 阻塞当前工作线程，直到下载流程结束
        while (executeTag) {
            try {
                // The sleep holds the worker thread, so IntentService handles the next queued
                // intent only after this one ends. An interrupted sleep is logged and polling
                // continues.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Reached only after executeTag clears, so the flag covers the full download and decode.
        ResourceHelper.getInstance().setDownloading(false);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag lets a wait loop that is still running exit when the service is
        // destroyed.
        executeTag = false;
        ZhLog.log("资源下载服务停止");
    }

}
