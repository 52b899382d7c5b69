/*
 * Singleton file service for the school's class 0. Checks and uploads run on its own cached thread
 * pool, so the blocking syncCheck never runs on the caller's thread. The address comes from
 * getServiceUrl, and the usable flag comes from the status the last check stored, so an upload is
 * refused at once until a check has found the box usable. Upload results come back on a pool
 * thread, while a status check result is posted to the main thread.
 */
package com.zalnerex.service.box;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xh.xhcore.common.http.XHHttpClient;
import com.zalnerex.service.ServerConfig;
import com.zalnerex.service.ServiceCallback;
import com.zalnerex.service.ServiceCluster;
import com.zalnerex.service.file.FileService;
import com.zalnerex.service.file.FileServiceCallback;
import com.zalnerex.service.file.FileServiceStatus;
import com.zalnerex.service.utils.ServiceJsonUtil;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The school box: the school's file service (micro-server key SB103013, class 0), see
 * {@link FileService} for its API. {@link #checkBoxStatus} finds out whether it can be used;
 * until then, and when it can't, downloads go to the files' own urls.
 */
public class BoxServer extends FileService {

    private static final int CLASS_ID = 0;
    /**
     * Volatile, so the double-checked getInstance never sees a partly built instance.
     */
    private static volatile BoxServer instance;
    /**
     * A cached pool makes threads as needed, so concurrent uploads and checks don't wait on each
     * other.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler main = new Handler(Looper.getMainLooper());

    private BoxServer() {
        super(ServerConfig.getConfig().boxFileServiceConfig());
    }

    public static BoxServer getInstance() {
        if (instance == null) {
            synchronized (BoxServer.class) {
                if (instance == null) {
                    instance = new BoxServer();
                }
            }
        }
        return instance;
    }

    /**
     * Checks the box in the background; the callback gets the result on the main thread.
     */
    public void checkBoxStatus(final ServiceCallback.ServerClusterCheck callBack) {
        executor.execute(() -> {
            final ServiceCluster cluster = new ServiceCluster();
            cluster.put(syncCheck(CLASS_ID));
            if (callBack != null) {
                main.post(() -> callBack.onFinish(cluster));
            }
        });
    }

    public void requestDownloadUrl(FileServiceStatus.TransformRequest request, FileServiceCallback.Transform callBack) {
        // Hands the request and callback straight to reqDownloadUrl of FileService.
        reqDownloadUrl(request, callBack);
    }

    /**
     * Uploads the file to the box (on a background thread); failed when the box can't be used.
     */
    public void upload(final FileServiceStatus.UploadRequest request, final FileServiceCallback.Upload callBack) {
        final String url = getServiceUrl(CLASS_ID).getMicroUrl("/box/upload");
        if (TextUtils.isEmpty(url) || !isServerEnable(CLASS_ID)) {
            // This failure is reported on the caller's thread, before any background work starts.
            callBack.failed(-1, "盒子不可用");
            return;
        }
        executor.execute(() -> {
            File file = new File(request.getFilePath());
            RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("file", file.getName(),
                            RequestBody.create(MediaType.parse("application/octet-stream"), file))
                    .addFormDataPart("folder", request.getFolder() == null ? "" : request.getFolder())
                    .addFormDataPart("syncType", String.valueOf(request.getSyncType()))
                    .addFormDataPart("serverType", request.getServerType() == null ? "" : request.getServerType())
                    .build();
            Request httpRequest = new Request.Builder().url(url).post(body).build();
            // The whole call may take ten times the service timeout: 3000 ms allows 30 s for the
            // upload. Try-with-resources closes the response.
            try (Response response = XHHttpClient.get().newBuilder()
                    .callTimeout(getTimeout() * 10, TimeUnit.MILLISECONDS).build()
                    .newCall(httpRequest).execute()) {
                String text = response.body() == null ? "" : response.body().string();
                FileServiceStatus.UploadResponse reply = ServiceJsonUtil.parseJson(text, FileServiceStatus.UploadResponse.class);
                // An HTTP error, or a body that doesn't parse, reports the HTTP code and the raw
                // text.
                if (!response.isSuccessful() || reply == null) {
                    callBack.failed(response.code(), text);
                } else if (reply.getCode() == 1 && !reply.isRemote()) {
                    // Code 1 with isRemote false goes to remoteFailed; every other parsed reply
                    // counts as success.
                    callBack.remoteFailed(reply);
                } else {
                    callBack.success(reply);
                }
            } catch (IOException e) {
                // Network and file read errors end here with -1 and the exception text.
                callBack.failed(-1, e.toString());
            }
        });
    }
}
