/*
 * Makes sure a task resource is available locally. It first drops any stored record whose file is
 * a .doc or .docx so that it is fetched again. Then it asks ResourceHelper whether the resource
 * exists. An existing resource is announced through ContextMessage, and a missing one starts a
 * download service when the network is available and the app is in the foreground.
 */
package com.xh.common.helper;

import android.content.Intent;
import android.text.TextUtils;

import com.xh.business_module.db.ResourceInfo;
import com.xh.business_module.dbhelper.ResourceInfoDaoHelper;
import com.xh.business_module.pushmsgservice.PptProgressBean;
import com.xh.business_module.resourcehelper.ICheckResourceHasDownLoadCallBackListener;
import com.xh.business_module.resourcehelper.ResourceHelper;
import com.xh.common.dialog.DownloadSingleBtnDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.NetWorkUtil;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.view.ToastUtil;
import com.xh.xhcore.common.util.XHSPUtil;

/**
 * 检查文件是否下载
 */
public class PrepareTaskDownloadHelper {

    private PrepareTaskDownloadHelper() {

    }

    private static PrepareTaskDownloadHelper prepareTaskDownloadHelper;

    /**
     * A lazily created singleton, built under a class lock on first use.
     */
    public static PrepareTaskDownloadHelper getInstance() {
        if (prepareTaskDownloadHelper == null) {
            synchronized (PrepareTaskDownloadHelper.class) {
                if (prepareTaskDownloadHelper == null) {
                    prepareTaskDownloadHelper = new PrepareTaskDownloadHelper();
                }
            }
        }
        return prepareTaskDownloadHelper;
    }

    /**
     * isWord is optional, and only its first element is read. When it is true, success is
     * announced as a decode-complete message carrying a PptProgressBean instead of the plain
     * download-success message.
     */
    public void checkDownLoad(String taskId, String sourceId, boolean... isWord) {
        // An empty sourceId shows a toast and stops before anything is stored or queried.
        if (TextUtils.isEmpty(sourceId)) {
            HLog.d("xhhyj", "下载失败，sourceId为空，taskId:" + taskId);
            ToastUtils.showLong("下载失败，sourceId为空，taskId:" + taskId);
            return;
        }
        ResourceInfo mResourceInfo = ResourceInfoDaoHelper.getInstance().getResourceById(sourceId);
        if (mResourceInfo != null) {
            String downloadFilePath = mResourceInfo.getDownloadFilePath();
            // Deleting the record makes the existence check below treat the resource as missing,
            // so it is downloaded again.
            if (downloadFilePath.endsWith(".doc") || downloadFilePath.endsWith(".docx")) {
                ToastUtils.showShort("文件版本过低，请求更新中……");
                // 删除更新
                ResourceInfoDaoHelper.getInstance().deleteResourceById(sourceId);
            }
        }
        // The current resource id is stored under "cur_resourceid" before the check starts.
        XHSPUtil.put("cur_resourceid", sourceId);
        DownloadSingleBtnDialogHelper.getInstance().dissmissDialog();
        ResourceHelper.getInstance().checkResourceExitTutor(taskId, sourceId, new ICheckResourceHasDownLoadCallBackListener() {
            @Override
            public void callBackResource(ResourceInfo mResource) {
                // A null resource from the check is ignored, so no message is sent.
                if (mResource == null) {
                    return;
                }
                if (isWord.length > 0 && isWord[0]) {
                    PptProgressBean pptProgressBean = new PptProgressBean();
                    pptProgressBean.setResourceId(sourceId);
                    ContextMessage.sendMsg("decode_complete_action", pptProgressBean);
                } else {
                    ContextMessage.sendMsg("notifi_doanload_resource_success", sourceId);
                }
            }

            @Override
            public void resourceNotExists() {
                // Without a network, the user is only told to connect. The download is not queued
                // for later.
                if (NetWorkUtil.isNetworkAvailable()) {
                    startDownLoadPptService(taskId, sourceId);
                } else {
                    ToastUtil.showLong(Utils.getContext(), "请连接网络");
                }
            }
        });
    }

    /**
     * 开启下载服务
     */
    private void startDownLoadPptService(String taskId, String sourceId) {
        // The service is started only while the app is in the foreground, because Android can
        // refuse to start a background service from the background. Otherwise the request is
        // silently dropped.
        if (ContextMessage.isAppOnForeground()) {
            Intent intent = new Intent();
            intent.putExtra("desktopId", "tutor download");
            intent.putExtra("taskId", taskId);
            intent.putExtra("resourceId", sourceId);
            intent.putExtra("isSync", true);
            intent.setAction("download_resource_action");
            // Setting the package keeps the "download_resource_action" intent within this app.
            intent.setPackage(Utils.getContext().getPackageName());
            Utils.getContext().startService(intent);
        }
    }
}
