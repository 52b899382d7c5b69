/*
 * A process-wide singleton that downloads a file either from the teacher machine's HTTP server on
 * the local network or from a normal download URL. Settings for the local route arrive as socket
 * messages, through a listener that init registers and clearAll removes. downloadFromTeacher
 * builds the local URL with getFileUrl and pings the host; on success it calls startDownload,
 * otherwise downloadNormal. startDownload arms a timer that cancels a slow local download, and it
 * falls back to downloadNormal when a local download fails without a forced cancel. Callers learn
 * the route through the method code: 1 for local, 3 for normal.
 */
package com.xh.ftp;

import android.text.TextUtils;

import com.xh.business_module.socketmsg.MessageHandleForDefaultHelper;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.http.HttpBaseDownload;
import com.xh.common.http.XHDownloadTask;
import com.xh.common.log.HLog;
import com.xh.common.util.Utils;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.http.strategy.xh.download.XHDownloadOkHttpProxy;
import com.xh.xhcore.common.http.strategy.xh.download.XHDownloadProxy;

import frame.utils.FileUtil;
import frame.utils.JSONUtil;
import frame.utils.PingUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc  : Ftp Io Manager
 */
public class StuFtpManager {

    private static final String TAG = "StuFtpManager";

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile StuFtpManager instance;

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static StuFtpManager getInstance() {
        if (instance == null) {
            synchronized (StuFtpManager.class) {
                if (instance == null) {
                    instance = new StuFtpManager();
                }
            }
        }
        return instance;
    }

    private StuFtpManager() {
    }

    /**
     * 是否开启Ftp
     */
    private boolean isOpenFtp;

    /**
     * 老师的IP地址
     */
    private String hostName;

    /**
     * ftp的端口
     */
    private int ftpPort;

    /**
     * 老师的IP地址加上端口
     */
    private String address;

    /**
     * 根目录的路径
     */
    private String rootPath;

    /**
     * ftp的下载等待时间（秒）
     */
    private int downloadWaitTime = 8;

    /**
     * ftp下载进度达到该比例后不再切换校外下载
     */
    private float startLimitRate = 0.05f;

    public String getFileUrl(String childDir, String fileName) {
        if (isOpenFtp) {
            return address + rootPath + File.separator + childDir + File.separator + fileName;
        }
        return null;
    }

    /**
     * @param savePath            最终的保存路径
     * @param childDir            资源的相对路径
     * @param fullUrl             完整的路径
     * @param isExchangeMainThread 是否切换到主线程
     * @param callBack
     */
    public void downloadFromTeacher(final String savePath, String childDir, String fullUrl, boolean isExchangeMainThread, final BaseFtpDownloadCallBack callBack) {
        // fullUrl serves two roles: FileUtil takes the file name from it, and it is also passed on
        // as the normal download URL.
        String fileName = FileUtil.getFileNameWithExtension(fullUrl);
        downloadFromTeacher(savePath, childDir, fileName, fullUrl, isExchangeMainThread, callBack);
    }

    /**
     * @param savePath            最终的保存路径
     * @param childDir            资源的相对路径
     * @param fileName            文件名称
     * @param normalDownUrl       普通下载的完整路径
     * @param isExchangeMainThread 是否切换主要线程
     * @param callBack
     */
    public void downloadFromTeacher(final String savePath, String childDir, String fileName, String normalDownUrl, boolean isExchangeMainThread, final BaseFtpDownloadCallBack callBack) {

        // ftpUrl is null while the local route is off, which sends control to the else branch.
        final String ftpUrl = getFileUrl(childDir, fileName);
        // startTime is used only to log how long the ping took.
        final long startTime = System.currentTimeMillis();
        HLog.d(TAG, "downloadFromTeacher: fileUrl = " + ftpUrl);
        if (!TextUtils.isEmpty(ftpUrl)) {
            // The download starts only inside the ping callback. A reachable teacher host gets the
            // local route; an unreachable one gets the normal URL.
            PingUtil.sInstance.pingWithLimit(hostName, (isSuccess) -> {
                HLog.d(TAG, "downloadFromTeacher: isSuccess = " + isSuccess + " time = " + (System.currentTimeMillis() - startTime));
                if (isSuccess) {
                    // isFromFtp true selects ftpUrl inside startDownload. Method 1 is reported to
                    // the callback so the caller can tell this is a local-route download.
                    startDownload(savePath, isExchangeMainThread, ftpUrl, normalDownUrl, true, 1, callBack);
                } else {
                    downloadNormal(savePath, isExchangeMainThread, normalDownUrl, callBack);
                }
            });
        } else {
            downloadNormal(savePath, isExchangeMainThread, normalDownUrl, callBack);
        }

    }

    /**
     * Plain download through HttpBaseDownload, forwarding each event to callBack when it is
     * non-null. beforeStart hands the proxy to the caller with method code 3.
     */
    private void downloadNormal(final String savePath, boolean isExchangeMainThread, String idcUrl, BaseFtpDownloadCallBack callBack) {
        HttpBaseDownload.download(idcUrl, savePath, isExchangeMainThread, new HttpBaseDownload.BaseDownloadCallBack() {
            @Override
            public void beforeStart(int downloadType, XHDownloadOkHttpProxy downloadProxy) {
                super.beforeStart(downloadType, downloadProxy);
                if (callBack != null) {
                    callBack.startDownload(downloadProxy, 3);
                }
            }

            @Override
            public void onSuccess(String savePath) {
                if (callBack != null) {
                    callBack.onSuccess(savePath);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                if (callBack != null) {
                    callBack.onFailed(errorCode, errorMsg);
                }
            }

            @Override
            public void onProgress(int id, double total, double now, String jsonParam) {
                super.onProgress(id, total, now, jsonParam);
                if (callBack != null) {
                    callBack.onProgress(id, total, now, jsonParam);
                }
            }
        });
    }

    /**
     * isFromFtp selects which URL to fetch and whether the wait timer is armed. method is only
     * passed through to callBack.startDownload.
     */
    private void startDownload(final String savePath, final boolean isExchangeMainThread, final String ftpUrl,
                               final String idcUrl, final boolean isFromFtp, int method, final BaseFtpDownloadCallBack callBack) {
        String downUrl = isFromFtp ? ftpUrl : idcUrl;
        // Each call creates its own proxy, and cancelRunnable captures it, so the timer can only
        // cancel this one download.
        final XHDownloadOkHttpProxy downloadProxy = XHDownloadProxy.createOkHttp();
        // The task's isForceCancel flag decides, in failed, whether a failed local download falls
        // back to the normal URL.
        final XHDownloadTask xhDownloadTask = new XHDownloadTask();
        HLog.d(TAG, "startDownload: 开始下载 isFromFtp = " + isFromFtp + " ftpUrl = " + ftpUrl + " idcUrl = " + idcUrl);
        // The runnable only cancels the proxy. Any fallback happens in failed, if the proxy
        // reports the cancellation there.
        final Runnable cancelRunnable = () -> {
            HLog.d(TAG, "startDownload: 取消Ftp下载 开启校外下载");
            downloadProxy.cancel();
        };
        int xhTaskId = downloadProxy.setUrl(downUrl)
                .setSavePath(savePath)
                .setConnectTimeout(5000)
                .setReadTimeout(5000)
                .setWriteTimeout(5000)
                .setExchangeToMainThread(isExchangeMainThread)
                .setCallback(new XHRequestCallBack.XHDownloadCallBack() {
                    @Override
                    public void success(String savePath) {
                        // Removing the timer on success keeps it from firing later against a
                        // download that has already finished.
                        Utils.sHandler.removeCallbacks(cancelRunnable);
                        if (callBack != null) {
                            callBack.onSuccess(savePath);
                        }
                    }

                    @Override
                    public void failed(int errorCode, String errorMsg) {
                        // The timer is removed first, so a fallback download started below can
                        // never be cancelled by this runnable.
                        Utils.sHandler.removeCallbacks(cancelRunnable);
                        //如果是ftp失败的并要不是主动停止的时候那么就尝试校外下载
                        if (isFromFtp && !xhDownloadTask.isForceCancel()) {
                            HLog.d(TAG, "downloadFromTeacher: 强制开启校外下载");
                            downloadNormal(savePath, isExchangeMainThread, idcUrl, callBack);
                            return;
                        }
                        if (callBack != null) {
                            callBack.onFailed(errorCode, errorMsg);
                        }
                    }

                    @Override
                    public void onProgress(int id, double total, double now, String jsonParam) {
                        super.onProgress(id, total, now, jsonParam);
                        // Once enough has arrived, the timer is dropped and a slow local download
                        // is allowed to finish. With startLimitRate 0.05, total 1000 and now 50,
                        // the ratio 0.05 meets the limit. If total is 0, the double division gives
                        // NaN (now 0, never true) or Infinity (now above 0, true).
                        if (now / total >= startLimitRate) {
                            Utils.sHandler.removeCallbacks(cancelRunnable);
                        }
                        if (callBack != null) {
                            callBack.onProgress(id, total, now, jsonParam);
                        }
                    }
                })
                .request().getId();
        // The task id is only known after request() returns, so it is stored here, after the
        // download has been issued.
        xhDownloadTask.setXhTaskId(xhTaskId);
        // Only local downloads get a time limit. The delay is downloadWaitTime * 1000, for example
        // 8000 for the default of 8 seconds.
        if (isFromFtp) {
            HLog.d(TAG, "startDownload: downloadWaitTime = " + downloadWaitTime);
            Utils.sHandler.postDelayed(cancelRunnable, downloadWaitTime * 1000);
        }
        // The caller receives the proxy after the request has been issued, tagged with the route's
        // method code.
        if (callBack != null) {
            callBack.startDownload(downloadProxy, method);
        }
    }

    /**
     * The local route can only be switched on after init has registered this listener.
     */
    public void init() {
        MessageHandleForDefaultHelper.getInstance().addOnMessageHandlerListener(mMessageHandlerListener);
    }


    /**
     * Returns true for message types 50001 and 50002, meaning they were handled. It returns false
     * for any other type, and for every message on a teacher client, which therefore never changes
     * these settings.
     */
    private MessageHandleForDefaultHelper.OnMessageHandlerListener mMessageHandlerListener = (socketMessage) -> {
        if (RoleJudgmentHelper.getInstance().isTeacherClient()) {
            return false;
        }
        boolean isReturn = true;
        switch (socketMessage.getType()) {
            // OPEN_FTP_CODE
            case 50001:
                HLog.d(TAG, "mMessageHandlerListener: OPEN_FTP_CODE  socketMessage = " + socketMessage);
                String mG5DataJson = socketMessage.getData();
                // Empty data leaves the previous settings and isOpenFtp as they were, yet the
                // message still counts as handled.
                if (!TextUtils.isEmpty(mG5DataJson)) {
                    try {
                        JSONObject ftpObject = new JSONObject(mG5DataJson);
                        // If parsing throws, this message does not set isOpenFtp to true, though
                        // any field assigned before the throw keeps its new value.
                        ftpPort = JSONUtil.getInt(ftpObject, "port");
                        hostName = JSONUtil.getString(ftpObject, "hostName");
                        // The address is an http URL base: the teacher's HttpServer is reached as
                        // http://host:port, so getFileUrl gives a URL the downloader accepts.
                        address = "http://" + hostName + ":" + ftpPort;
                        rootPath = JSONUtil.getString(ftpObject, "rootPath");
                        // These values replace the defaults of 8 seconds and 0.05 used by
                        // startDownload.
                        downloadWaitTime = JSONUtil.getInt(ftpObject, "downloadWaitTime");
                        startLimitRate = JSONUtil.getFloat(ftpObject, "startLimitRate");
                        isOpenFtp = true;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // CLOSE_FTP_CODE
            case 50002:
                HLog.d(TAG, "mMessageHandlerListener: CLOSE_FTP_CODE  socketMessage = " + socketMessage);
                // Only the flag is cleared; the stored host and paths stay, but getFileUrl now
                // returns null.
                isOpenFtp = false;
                break;
            default:
                isReturn = false;
                break;
        }
        return isReturn;
    };

    /**
     * Receives events from either route. Only onSuccess must be implemented; the other hooks
     * default to doing nothing.
     */
    public abstract static class BaseFtpDownloadCallBack {

        public abstract void onSuccess(String savePath);

        public void onFailed(int errorCode, String errorMsg) {
        }

        public void onProgress(int id, double total, double now, String jsonParam) {
        }

        /**
         * method is 1 for a download from the teacher and 3 for a normal download.
         */
        public void startDownload(XHDownloadOkHttpProxy downloadProxy, int method) {

        }

    }

    /**
     * Removes the listener but keeps isOpenFtp and the stored settings as they are.
     */
    public void clearAll() {
        MessageHandleForDefaultHelper.getInstance().removeOnMessageHandlerListener(mMessageHandlerListener);
    }

}
