/*
 * Downloads a resource zip from the teacher through StuFtpManager into the local download folder.
 * Progress, errors and success go to an ICommDownLoadResourceListener. A cancel flag makes a stop
 * that comes before the transfer begins take effect as soon as the startDownload callback arrives.
 * mockAudioSourceId turns audio content into a fixed fake sourceId.
 */
package com.xh.business_module.autodownload;

import com.xh.business_module.db.ResourceInfo;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.resourcehelper.ICommDownLoadResourceListener;
import com.xh.business_module.resourcehelper.ResourceHelper;
import com.xh.common.log.ZhLog;
import com.xh.common.util.ToastUtils;
import com.xh.ftp.StuFtpManager;
import com.xh.xhcore.common.http.archi.MD5Util;
import com.xh.xhcore.common.http.strategy.xh.download.XHDownloadOkHttpProxy;

/**
 * @des 描  述: 用于预下载资源使用
 */
public class MyResourceHelper extends ResourceHelper {

    /**
     * 音频类型的预下载任务, 使用content字段去伪造一个sourceId
     * @param content task.getContent
     * @return task.setSourceId
     */
    public static String mockAudioSourceId(String content) {
        //音频去伪造一个sourceId
        String md5 = MD5Util.encode(content);
        // The id is the hash of content followed by the hash of that hash, with the literal
        // prefix, so the same content always gives the same id.
        md5 = md5 + MD5Util.encode(md5);
        return "MOCK_ " + md5;
    }

    /**
     * Set by stopDownLoad and never cleared, so once stopped, any later download on this instance
     * is also stopped when it starts.
     */
    boolean cancel;

    @Override
    public void downLoadResource(final ResourceInfo resourceInfo, final ICommDownLoadResourceListener downLoadResourceListener) {
        try {
            final String downLoadUrl = resourceInfo.getZipUrl();
            // The file name is the text after the last '/', for example ".../res/b.zip" gives
            // "b.zip". A null URL throws, and the catch below reports it through
            // callBackException.
            String name = downLoadUrl.substring(downLoadUrl.lastIndexOf("/") + 1);
            ZhLog.log("***zipUrl:" + downLoadUrl + "    name:" + name);
            String localPath = FilePathUtil.getDownLoadPath() + name;
            ZhLog.logppt("本地路径是:" + localPath);
            StuFtpManager.getInstance().downloadFromTeacher(localPath,"ztktv4_resource",
                    downLoadUrl, true, new StuFtpManager.BaseFtpDownloadCallBack() {
                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    super.onFailed(errorCode, errorMsg);
                    // This is the same code startDownload reports on cancel; it shows a toast and
                    // never reaches downLoadHasError.
                    if (errorCode == 107001301) {
                        ToastUtils.showShort("取消下载成功");
                    } else if (downLoadResourceListener != null) {
                        downLoadResourceListener.downLoadHasError(errorCode, errorMsg);
                    }
                }

                @Override
                public void onProgress(int progress, double max, double value, String jsonParam) {
                    super.onProgress(progress, max, value, jsonParam);
                    // Percent, truncated: value 512 of max 2048 gives 25. With max 0, the double
                    // division gives NaN (cast to 0) or Infinity (cast to Integer.MAX_VALUE).
                    int a = (int) ((value * 100) / max);
                    if (downLoadResourceListener != null) {
                        downLoadResourceListener.downLoadProgress(a);
                    }
                }

                @Override
                public void startDownload(XHDownloadOkHttpProxy xhDownloadOkHttpProxy, int totleSize) {
                    super.startDownload(xhDownloadOkHttpProxy, totleSize);
                    // The proxy is stored so the parent class can stop the transfer, now or later.
                    MyResourceHelper.this.xhDownloadOkHttpProxy = xhDownloadOkHttpProxy;
                    // A stop that came before the transfer began is applied now, and the listener
                    // gets the cancel code directly, without going through onFailed.
                    if (cancel) {
                        MyResourceHelper.super.stopDownLoad();
                        if (downLoadResourceListener != null) {
                            downLoadResourceListener.downLoadHasError(107001301, "取消");
                        }
                    } else {
                        if (downLoadResourceListener != null) {//下载进度对话框类型
                            downLoadResourceListener.showDownLoadDialog(totleSize);
                        }
                    }
                }

                @Override
                public void onSuccess(String localPath) {
                    // The parent class's doHandDownLoadSuccess handles the saved file.
                    doHandDownLoadSuccess(localPath, downLoadUrl, resourceInfo, downLoadResourceListener);
                }
            });
        } catch (Exception e) {
            // Setup failures are reported only by message text, through callBackException.
            if (downLoadResourceListener != null) {
                downLoadResourceListener.callBackException(e.getMessage());
            }
        }
    }

    @Override
    public void stopDownLoad() {
        // The flag is set before the parent stop so a transfer that has not started yet is stopped
        // in its startDownload callback.
        cancel = true;
        super.stopDownLoad();
    }
}
