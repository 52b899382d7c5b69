/*
 * Runs one resource download per intent on the IntentService worker thread. The intent extras are
 * copied into a PptProgressBean. The download is started through DownLoadResourceHelper, and the
 * thread then polls executeTag every 200 ms until a callback, the dialog's cancel listener or
 * onDestroy clears it. The listener callbacks update the download dialog on the main thread and
 * rebroadcast the same bean under "action_socket_download_ppt_resource" with status 0 (dialog
 * shown), 1 (downloaded), 3 (decoding) or 4 (decode finished).
 */
package com.xh.business_module.pushmsgservice;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.xh.business_module.db.ResourceInfo;
import com.xh.business_module.helper.DownLoadResourceHelper;
import com.xh.business_module.helper.IDownLoadResourceListener;
import com.xh.business_module.log.ZhLog;
import com.xh.commbean.MsgInfo;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.ViewHandler;

public class ResourceDownLoadService  extends IntentService {

    /**
     * Set to true at the start of each onHandleIntent and cleared by the terminal callbacks, the
     * cancel listener and onDestroy; the polling loop at the end of onHandleIntent reads it.
     */
    private boolean executeTag;//为true时继续轮询，等待下载流程结束

    public static final String DOWNLOAD_PPT_ACTION="download_ppt_action";

    public ResourceDownLoadService(String name) {
        super(name);
    }

    /**
     * The system creates services through a public no-argument constructor; the worker thread name
     * passed here is empty.
     */
    public ResourceDownLoadService() {
        super("");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        ZhLog.logws("启动下载ppt服务**************************************************");

        // IntentService handles intents one after another on the same instance, and the previous
        // run leaves the flag false, so it must be re-armed here.
        executeTag= true;
        String taskId=intent.getStringExtra("taskId");
        String resourceId=intent.getStringExtra("resourceId");
        String desktopId=intent.getStringExtra("desktopId");
        // When an extra is absent these defaults apply: width and height 0, isSync false,
        // resourceType 5, teaScaleSize 1.0f.
        int teaAreaWidth=intent.getIntExtra("teaAreaWidth",0);
        int teaAreaHeight=intent.getIntExtra("teaAreaHeight",0);
        boolean isSync=intent.getBooleanExtra("isSync",false);
        int resourceType=intent.getIntExtra("resourceType",5);
        String wordsGroupId=intent.getStringExtra("wordsGroupId");
        float teaScaleSize=intent.getFloatExtra("teaScaleSize",1.0f);

        // One bean per intent; callbacks mutate it and resend the same object, so each message
        // carries the latest status and progress together.
        PptProgressBean pptProgressBean=new PptProgressBean();
        pptProgressBean.setWordsGroupId(wordsGroupId);
        pptProgressBean.setResourceType(resourceType);
        pptProgressBean.setTaskId(taskId);
        pptProgressBean.setSync(isSync);
        pptProgressBean.setResourceId(resourceId);
        pptProgressBean.setDeskTopId(desktopId);
        pptProgressBean.setTeaAreaHeight(teaAreaHeight);
        pptProgressBean.setTeaAreaWidth(teaAreaWidth);
        pptProgressBean.setTeaScaleSize(teaScaleSize);

        // Clearing executeTag lets the polling loop end and the handler return; stopping all
        // downloads and dismissing the dialog are posted to the main thread.
        DownLoadDialogHelper.getInstance().setDownLoadCancleListener(() ->{
             executeTag=false;
            ViewHandler.runOnMain(() -> {
                //点击取消后，所有的ppt服务立刻停止下载
                DownLoadResourceHelper.getInstance().stopDownLoad();
                DownLoadDialogHelper.getInstance().dissmisDownLoadDialog();
             });
        });

        // Callbacks that clear executeTag are downLoadHasError, callBackDecodeSuccessOrFaild,
        // callBackException, pptFileHasExit, and downLoadSuccess when isLeageLe is false.
        DownLoadResourceHelper.getInstance().downloadResourceOnly(null, taskId, resourceId, 1, new IDownLoadResourceListener() {
            @Override
            public void getResourceSuccess() {
                ZhLog.log("通过资源id获取资源成功，现在开始下载.....");
            }

            @Override
            public void showDownLoadDialog(int... ints) {
                ViewHandler.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        DownLoadDialogHelper.getInstance().showDownLoadDialog(ints);
                    }
                });
                // The dialog is posted to the main thread, so this status-0 broadcast can go out
                // before the dialog actually appears.
                pptProgressBean.setStatus(0);
                ContextMessage.sendMsg("action_socket_download_ppt_resource",pptProgressBean);
            }

            @Override
            public void downLoadProgress(int progress) {
                DownLoadDialogHelper.getInstance().setDownloadProgress(progress);
                pptProgressBean.setDownLoadProgress(progress);
                ContextMessage.sendMsg("action_socket_download_ppt_resource",pptProgressBean);
            }

            @Override
            public void downLoadSuccess(boolean isLeageLe) {
                try {
                    ViewHandler.runOnMain(() -> DownLoadDialogHelper.getInstance().dissmisDownLoadDialog());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Status 1 is sent after the dismiss is posted, whatever isLeageLe is.
                pptProgressBean.setStatus(1);
                ContextMessage.sendMsg("action_socket_download_ppt_resource",pptProgressBean);
                ZhLog.log("下载成功---");
                // When isLeageLe is true the flag stays set, so the loop keeps waiting until a
                // later callback such as callBackDecodeSuccessOrFaild clears it.
                if(!isLeageLe){
                    executeTag=false;
                }
            }

            @Override
            public void downLoadHasError(int code,String message) {
                // The toast joins code and message with no separator, e.g. code 500 and message
                // "x" shows "500x"; no status is broadcast on this path.
                ToastUtils.showShort(code+message);
                ViewHandler.runOnMain(() ->DownLoadDialogHelper.getInstance().dissmisDownLoadDialog());
                executeTag=false;
                ZhLog.log("下载ppt错误了downLoadHasError---"+code+message);
            }

            @Override
            public void showDecodeProgress() {
                ViewHandler.runOnMain(() -> DownLoadDialogHelper.getInstance().showDecodeProgress());
                pptProgressBean.setStatus(3);
                ContextMessage.sendMsg("action_socket_download_ppt_resource",pptProgressBean);
                ZhLog.log("开始解压---");
            }

            @Override
            public void setDecodeProgressMsg(MsgInfo msgInfo) {
                DownLoadDialogHelper.getInstance().showDecodeMsg(msgInfo.msg);
                ZhLog.log("setDecodeProgressMsg---"+ GsonUtil.toJsonStr(msgInfo));
            }


            @Override
            public void callBackDecodeSuccessOrFaild(MsgInfo msgInfo) {
                ViewHandler.runOnMain(() -> DownLoadDialogHelper.getInstance().dissmissProgress());
                // Status 4 is sent for both a successful and a failed decode; msgInfo is only
                // logged.
                pptProgressBean.setStatus(4);
                ContextMessage.sendMsg("action_socket_download_ppt_resource",pptProgressBean);
                executeTag=false;
                ZhLog.log("callBackDecodeSuccessOrFaild---"+GsonUtil.toJsonStr(msgInfo));
            }

            @Override
            public void callBackException(String errorMsg) {
                // Ends the wait without dismissing the dialog or broadcasting a status.
                executeTag=false;
                ZhLog.log("callBackException---"+errorMsg);
            }
            @Override
            public void pptFileHasExit(ResourceInfo resourceInfo) {
                // The file already exists, so the loop ends with no dialog or status broadcast.
                executeTag=false;
                ZhLog.log("ppt已经下载了");
            }
        });

        //必须轮询是否是停止下载ppt资源
        while (executeTag){
            try {
                ZhLog.log("正在校验是否需要结束.....");
                // Each pass sleeps 200 ms, so a cleared flag is noticed within about that delay;
                // an interrupt is printed and the loop continues.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the flag so a loop still running in onHandleIntent exits.
        executeTag=false;
        ZhLog.log("ppt下载服务停止了.................");
    }

}
