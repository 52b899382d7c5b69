/*
 * Downloads the novice video whose URL comes from StudentClassRoomConfig and opens it in
 * StuPreviewRecordActivity. checkVideoResource goes ahead only when the URL is non-empty and
 * isBaiFenYunApp is true, and hands the URL and student id to
 * ResourceHelper.checkAndDownloadResource with a listener. The listener drives the shared
 * DownLoadDialogHelper dialog, posting most show and dismiss calls to the main thread. A finished
 * download and an already-stored file both end in startPreviewActivity, which also writes the
 * "NoviceVideo" flag. On a download error the stored record for the URL is deleted.
 */
package com.xh.smartclassstu.helper;

import android.content.Intent;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.ResourceInfo;
import com.xh.business_module.dbhelper.ResourceInfoDaoHelper;
import com.xh.business_module.pushmsgservice.DownLoadDialogHelper;
import com.xh.business_module.resourcehelper.ICommDownLoadResourceListener;
import com.xh.business_module.resourcehelper.ResourceHelper;
import com.xh.commbean.MsgInfo;
import com.xh.common.base.AppManager;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.ViewHandler;
import com.xh.stusynplayer.stu.ui.StuPreviewRecordActivity;
import com.xh.xhcore.common.util.XHActivityUtil;
import com.xh.xhcore.common.util.XHSPUtil;

public class NoviceVideoHelper {


    public void checkVideoResource() {


        String noviceVideoUrl = StudentClassRoomConfig.getInstance().getNoviceVideoUrl();
        HLog.d("NoviceVideoHelper", "听课说明：noviceVideoUrl： " + noviceVideoUrl);
        // A null or empty URL, or another app role, skips the download entirely, and no activity
        // is started.
        if (noviceVideoUrl != null && !noviceVideoUrl.isEmpty() && RoleJudgmentHelper.getInstance().isBaiFenYunApp()) {
            // 下载
            ResourceHelper.getInstance().checkAndDownloadResource(noviceVideoUrl, StudentClassRoomConfig.getInstance().getStudentId(), new ICommDownLoadResourceListener() {
                @Override
                public void getResourceSuccess() {
                    HLog.d("wwz", "通过资源id获取资源成功，现在开始下载.....");
                }

                @Override
                public void showDownLoadDialog(int... objects) {
                    // Posted through ViewHandler.runOnMain because the dialog is UI and must be
                    // shown on the main thread.
                    ViewHandler.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            DownLoadDialogHelper.getInstance().showDownLoadDialog(objects);
                        }
                    });
                }

                @Override
                public void downLoadProgress(int progress) {
                    DownLoadDialogHelper.getInstance().setDownloadProgress(progress);
                }

                @Override
                public void downLoadSuccess(boolean isNeedDecode) {
                    // The try only guards posting the dismiss, so an exception there is printed
                    // and the activity launch below still runs.
                    try {
                        ViewHandler.runOnMain(() -> {
                            DownLoadDialogHelper.getInstance().dissmisDownLoadDialog();
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Reads back the record stored under this URL; its file path, type and source
                    // id become the extras for the preview activity.
                    ResourceInfo resourceInfo = ResourceInfoDaoHelper.getInstance().getResourceByUrl(noviceVideoUrl);

                    HLog.d("wwz", "听课说明信息: resourceInfo: " + resourceInfo.toString());
                    // 启动页面
                    startPreviewActivity(resourceInfo);

                }

                @Override
                public void downLoadHasError(int code, String errMsg) {
                    ToastUtils.showShort(code + errMsg);
                    ViewHandler.runOnMain(() -> {
                        DownLoadDialogHelper.getInstance().dissmisDownLoadDialog();
                    });
                    // Removes the stored record for this URL after the error toast and the dialog
                    // dismissal.
                    ResourceInfoDaoHelper.getInstance().deleteResourceByUrl(noviceVideoUrl);
                }

                @Override
                public void showDecodeProgress() {
                    ViewHandler.runOnMain(() -> {
                        DownLoadDialogHelper.getInstance().showDecodeProgress();
                    });
                }

                @Override
                public void setDecodeProgressMsg(MsgInfo msgInfo) {
                    DownLoadDialogHelper.getInstance().showDecodeMsg(msgInfo.msg);
                }

                @Override
                public void callBackDecodeSuccessOrFaild(MsgInfo msgInfo) {
                    HLog.d("wwwz", "下载异常 callBackDecodeSuccessOrFaild： " + (msgInfo == null ? "null" : msgInfo.toString()));
                }

                @Override
                public void callBackException(String exceptionMsg) {
                    HLog.d("wwz", "下载异常: exceptionMsg: " + exceptionMsg);
                }

                // Called when the file is already stored, and launches the same activity that a
                // completed download does.
                @Override
                public void resourceFileHasExit(ResourceInfo resourceInfo) {
                    HLog.d("wwz", "文件存在 听课说明信息: resourceInfo: " + resourceInfo.toString());
                    // 启动页面
                    startPreviewActivity(resourceInfo);

                }

                @Override
                public void resourceChangeUpdateSourceId(String sourceId) {

                }
            });
            return;
        }
        RoleJudgmentHelper.getInstance().isBaiFenYunApp();
    }

    /**
     * Passes path, fromMaterials set to true, taskType and sourceId as extras, and starts the
     * activity from AppManager's current activity. The "NoviceVideo" flag is written to XHSPUtil
     * only after that start call.
     */
    private void startPreviewActivity(ResourceInfo resourceInfo) {
        Intent intent = new Intent();
        intent.putExtra("path", resourceInfo.getDownloadFilePath());
        intent.putExtra("fromMaterials", true);
        intent.putExtra("taskType", resourceInfo.getType());
        intent.putExtra("sourceId", resourceInfo.getSourceId());
        XHActivityUtil.startActivity(AppManager.getAppManager().currentActivity(), StuPreviewRecordActivity.class, intent);

        XHSPUtil.put("NoviceVideo", true);
    }
}
