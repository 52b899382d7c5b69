/*
 * request checks the URL and save path, then enqueues a GET; OkHttp's callback thread runs save,
 * which streams into the temp file, swaps it in and reports the result. Every outcome goes through
 * progress, succeed or fail. Each of these reads the callback once and hands the call to deliver,
 * so the thread choice of the base proxy applies.
 */
package com.xh.xhcore.common.http.strategy.xh.download;

import com.xh.networkclient.common.CommonUtils;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.upload.XHTask;
import com.xh.xhcore.common.util.XHLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a URL to a file with OkHttp (GET). The bytes go to {@code <savePath>.tmp}, which
 * replaces the save path once complete; then success(savePath). Progress is reported about
 * every 64 KiB. Failures: HTTP error status {@code 107000000 + status}, cancel 107001301, I/O
 * errors as in {@link com.xh.xhcore.common.http.strategy.xh.XHBaseProxy}.
 */
public class XHDownloadOkHttpProxy extends XHDownloadProxy {
    private static final String TAG = "XHDownloadOkHttpProxy";
    private static final int PROGRESS_STEP = 64 * 1024;

    private String savePath;
    private XHRequestCallBack.XHDownloadCallBack callback;

    public XHDownloadOkHttpProxy setSavePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public XHDownloadOkHttpProxy setCallback(XHRequestCallBack.XHDownloadCallBack callback) {
        this.callback = callback;
        return this;
    }

    /** Stops this download when it is the one the task runs (or no task is given). */
    public void stop(XHTask task) {
        // A task id of 0 means no particular download, so it cancels too; any other id must match
        // this proxy's id.
        if (task == null || task.getXhTaskId() == 0 || task.getXhTaskId() == getId()) {
            cancel();
        }
    }

    /** Starts the download; returns this proxy (its {@link #getId()} names the download). */
    public XHDownloadOkHttpProxy request() {
        // HttpUrl.parse gives null both for text it can't read and for schemes other than http and
        // https, so both end in the same failure.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null || savePath == null) {
            fail(CommonUtils.baseCode + 1400, "下载地址或保存路径无效: " + url + " -> " + savePath);
            return this;
        }
        XHLog.d(TAG, "request: " + url + " -> " + savePath);
        Call call = newCall(client(), new Request.Builder().url(httpUrl).get().build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(failureCode(e), failureMessage(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                save(response);
            }
        });
        return this;
    }

    private void save(Response response) {
        // Closing the body on every exit, the early failures below included, releases the
        // connection.
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful() || body == null) {
                fail(CommonUtils.baseCode + response.code(), "下载失败: HTTP " + response.code() + " " + response.message());
                return;
            }
            File target = new File(savePath);
            File parent = target.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                fail(CommonUtils.baseCode + 1003, "无法创建目录: " + parent);
                return;
            }
            File temp = new File(savePath + ".tmp");
            // This is -1 when the length is unknown, and it reaches the callback as given.
            long total = body.contentLength();
            long now = 0;
            long reported = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    // Checked once per read chunk. The thrown exception lands in the catch below,
                    // which deletes the partial temp file, and failureCode then reports the cancel
                    // code because the flag is set.
                    if (isCanceled()) {
                        throw new IOException("canceled");
                    }
                    out.write(buffer, 0, len);
                    now += len;
                    // Reports in 64 KiB steps from the last report: with full 8192-byte reads,
                    // after 8 reads now and reported are both 65536, and the next report comes at
                    // 131072.
                    if (now - reported >= PROGRESS_STEP) {
                        reported = now;
                        progress(total, now);
                    }
                }
            }
            // Always sent once after the loop, so the final count arrives even for files under 64
            // KiB. A size that ends exactly on a step reports the same count twice.
            progress(total, now);
            // How File.renameTo handles an existing target depends on the platform, so the old
            // file is removed first. Between the delete and the rename, no file sits at the save
            // path.
            if (target.exists() && !target.delete()) {
                fail(CommonUtils.baseCode + 1003, "无法替换文件: " + savePath);
                return;
            }
            if (!temp.renameTo(target)) {
                fail(CommonUtils.baseCode + 1003, "无法保存文件: " + savePath);
                return;
            }
            succeed();
        } catch (IOException e) {
            new File(savePath + ".tmp").delete();
            fail(failureCode(e), failureMessage(e));
        }
    }

    private void progress(final long total, final long now) {
        // Read once into a local, so the posted runnable calls the callback that was set when the
        // event happened.
        final XHRequestCallBack.XHDownloadCallBack cb = callback;
        if (cb != null) {
            deliver(new Runnable() {
                @Override
                public void run() {
                    cb.onProgress(getId(), total, now, null);
                }
            });
        }
    }

    private void succeed() {
        final XHRequestCallBack.XHDownloadCallBack cb = callback;
        if (cb != null) {
            deliver(new Runnable() {
                @Override
                public void run() {
                    cb.success(savePath);
                }
            });
        }
    }

    private void fail(final int code, final String msg) {
        // Logged even when no callback is set.
        XHLog.w(TAG, "failed: " + code + " " + msg + " (" + url + ")");
        final XHRequestCallBack.XHDownloadCallBack cb = callback;
        if (cb != null) {
            deliver(new Runnable() {
                @Override
                public void run() {
                    cb.failed(code, msg);
                }
            });
        }
    }
}
