/*
 * Client of a file service on the school's network. checkStatus probes the micro-server list for
 * this service type and reports a ServiceStatus. download and reqDownloadUrl rely on
 * isServerEnable and getServiceUrl from BaseService for the request's class, so they go through
 * the service only after a status check found it available. download falls back to the file's own
 * url; reqDownloadUrl hands the reply's state to a Transform callback. Replies are parsed with
 * ServiceJsonUtil, so malformed JSON counts as a failure.
 */
package com.zalnerex.service.file;

import android.net.Uri;
import android.text.TextUtils;

import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.http.strategy.xh.download.XHDownloadOkHttpProxy;
import com.xh.xhcore.common.http.strategy.xh.download.XHDownloadProxy;
import com.zalnerex.service.BaseService;
import com.zalnerex.service.ServiceCallback;
import com.zalnerex.service.ServiceConfig;
import com.zalnerex.service.ServiceStatus;
import com.zalnerex.service.ServiceUrl;
import com.zalnerex.service.utils.ServiceJsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * A file service of the school's cluster (the school box, or a class basket): it keeps copies of
 * files on the school's network. Its API, on the service's address:
 * <ul>
 * <li>{@code GET /api/v1/server/list?serverType=<key>} - {@code {"code":200,"data":{"available":true}}}:
 * whether it can be used;</li>
 * <li>{@code GET /box/file?url=<original url>} - the file;</li>
 * <li>{@code GET /box/transform?url=<original url>} - {@code {"code":200,"data":TransformResponse}}:
 * where to download the file;</li>
 * <li>{@code POST /box/upload} (multipart: file, folder, syncType) - {@link
 * FileServiceStatus.UploadResponse} as JSON.</li>
 * </ul>
 * When the service can't be used (not checked yet, no address, or the check failed) files are
 * downloaded from their own url.
 */
public class FileService extends BaseService {

    public FileService(ServiceConfig serviceConfig) {
        super(serviceConfig);
    }

    /**
     * Probes the list endpoint with this service's type as serverType. Every path ends in exactly
     * one callBack.onFinish carrying the class id, the type, the usable flag and a detail text.
     */
    @Override
    protected void checkStatus(ServiceUrl serviceUrl, final ServiceCallback.ServerCheck callBack) {
        final int classId = serviceUrl.getClassId();
        String url = serviceUrl.getMicroUrl("/api/v1/server/list");
        // When the class has no micro-server address, the service is reported unusable at once and
        // no request is sent.
        if (TextUtils.isEmpty(url)) {
            callBack.onFinish(new ServiceStatus(classId, getServiceType(), false, "未获取到可用的文件服务地址"));
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("serverType", getServiceType());
        get(url).setQueryParams(map).setCallback(new XHRequestCallBack.HttpCallBack<String>(false) {
            @Override
            public void success(String result) {
                StatusReply reply = ServiceJsonUtil.parseJson(result, StatusReply.class);
                // The service counts as usable only when the reply parses and data.available is
                // true; a missing data object or unparsable text counts as unusable, and the raw
                // reply is kept as the detail.
                boolean enable = reply != null && reply.data != null && reply.data.available;
                callBack.onFinish(new ServiceStatus(classId, getServiceType(), enable, result));
            }

            @Override
            public void failed(int code, String msg) {
                // The detail reads as message(code), e.g. message "timeout" with code 504 gives
                // "timeout(504)".
                callBack.onFinish(new ServiceStatus(classId, getServiceType(), false, String.format("%s(%s)", msg, code)));
            }
        }).request();
    }

    /**
     * Downloads the request's url to its save path: through this service when it can be used for
     * the request's class (on failure, with auto retry, again from the url itself), else from the
     * url itself.
     */
    public void download(final FileServiceStatus.DownRequest request, final FileServiceCallback.Download callBack) {
        // The service url is built before the check, so an empty address also forces the direct
        // path.
        String serviceUrl = getServiceUrl(request.getClassId()).getMicroUrl("/box/file");
        if (isServerEnable(request.getClassId()) && !TextUtils.isEmpty(serviceUrl)) {
            // The original url is passed as a query parameter, encoded by Uri.Builder.
            String viaService = Uri.parse(serviceUrl).buildUpon().appendQueryParameter("url", request.getUrl()).build().toString();
            start(viaService, request.getSavePath(), true, new XHRequestCallBack.XHDownloadCallBack() {
                @Override
                public void success(String savePath) {
                    callBack.success(savePath);
                }

                @Override
                public void failed(int code, String msg) {
                    // A retry from the original url uses callBack itself as the download callback.
                    // Its success, failure and progress then go straight to the caller, a second
                    // failure is final, and beforeStart runs again with isFromBox false.
                    if (request.isAutoRetry()) {
                        start(request.getUrl(), request.getSavePath(), false, callBack, callBack);
                    } else {
                        callBack.failed(code, msg);
                    }
                }

                @Override
                public void onProgress(int id, double total, double now, String jsonParam) {
                    callBack.onProgress(id, total, now, jsonParam);
                }
            }, callBack);
        } else {
            // Without a usable service the download starts from the url itself, with no retry.
            start(request.getUrl(), request.getSavePath(), false, callBack, callBack);
        }
    }

    /**
     * Builds an OkHttp download proxy and lets the caller adjust it in beforeStart before
     * request() starts it. The result callback gets the outcome; callBack is used here only for
     * the beforeStart hook.
     */
    private void start(String url, String savePath, boolean isFromBox, XHRequestCallBack.XHDownloadCallBack result,
                       FileServiceCallback.Download callBack) {
        XHDownloadOkHttpProxy proxy = XHDownloadProxy.createOkHttp().setUrl(url);
        proxy.setSavePath(savePath).setCallback(result);
        callBack.beforeStart(isFromBox, proxy);
        proxy.request();
    }

    /**
     * Asks this service where the file can be downloaded; without a usable service the callback
     * gets onError.
     */
    public void reqDownloadUrl(FileServiceStatus.TransformRequest request, final FileServiceCallback.Transform callBack) {
        String url = getServiceUrl(request.getClassId()).getMicroUrl("/box/transform");
        // Needs both an address and a passing status check; if either is missing, no request is
        // sent.
        if (TextUtils.isEmpty(url) || !isServerEnable(request.getClassId())) {
            callBack.onError(-1, "文件服务不可用");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("url", request.getUrl());
        get(url).setQueryParams(map).setCallback(new XHRequestCallBack.HttpCallBack<String>(false) {
            @Override
            public void success(String result) {
                TransformReply reply = ServiceJsonUtil.parseJson(result, TransformReply.class);
                // Cases are checked in this order: bad reply, waiting, missing url, local, remote.
                // A positive waitTime wins even when a url is present, and a reply that fails to
                // parse reports code -1 with the raw text.
                if (reply == null || reply.code != 200 || reply.data == null) {
                    callBack.onError(reply == null ? -1 : reply.code, result);
                } else if (reply.data.getWaitTime() > 0) {
                    callBack.onWaiting(reply.data);
                } else if (TextUtils.isEmpty(reply.data.getUrl())) {
                    // A code-200 reply with no waiting and no url is an error, reported with the
                    // reply's code.
                    callBack.onError(reply.code, "no url");
                } else if (reply.data.isLocal()) {
                    callBack.localDownload(reply.data);
                } else {
                    callBack.remoteDownload(reply.data);
                }
            }

            @Override
            public void failed(int code, String msg) {
                callBack.onError(code, msg);
            }
        }).request();
    }

    /**
     * Holds only the part of the status reply that checkStatus reads; Gson ignores other fields.
     */
    private static class StatusReply {
        Data data;

        static class Data {
            boolean available;
        }
    }

    /**
     * The transform reply's code is 0 when the JSON leaves it out, and that 0 is what onError then
     * reports.
     */
    private static class TransformReply {
        int code;
        FileServiceStatus.TransformResponse data;
    }
}
