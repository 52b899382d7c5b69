/*
 * Uploads one local file to a server URL as a multipart POST and turns the JSON reply into a file
 * URL or an error code. Setters fill the file path, the optional folder items and the callback,
 * and headers go into the UploadOkHttp from getBaseRequest(); all of this must happen before
 * request(). request() checks its inputs and enqueues the call, handle() reads the reply, and
 * fileUrlOf() picks the URL out of it. Every outcome goes through deliver(), either as
 * success(getId(), url) or through fail().
 */
package com.xh.xhcore.common.http.strategy.xh.upload;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xh.networkclient.common.CommonUtils;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.http.strategy.okhttp.upload.UploadOkHttp;
import com.xh.xhcore.common.util.XHLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Uploads one local file with OkHttp to the file server URL given:
 * {@code POST url} as {@code multipart/form-data} with the part {@code file} (the file, under
 * its own name) and, when an extra path was set, the field {@code path} (its items joined with
 * '/', the folder the server stores the file under); headers from
 * {@code ((UploadOkHttp) getBaseRequest()).addHeader(...)}.
 * <p>
 * The reply is JSON; the URL of the stored file is its {@code data.url}, else {@code url}, else
 * {@code data} when that is a text. A 2xx reply with such a URL gives success(id, url); anything
 * else failed(code, text): HTTP error {@code 107000000 + status}, no URL in the reply
 * {@code 107001002}, I/O as in {@link com.xh.xhcore.common.http.strategy.xh.XHBaseProxy}.
 */
public class XHUploadOkHttpProxy<T> extends XHUploadProxy<T> {
    private static final String TAG = "XHUploadOkHttpProxy";

    /**
     * Its headers are copied into the request only inside request(), so headers added after that
     * call are not sent.
     */
    private final UploadOkHttp baseRequest = new UploadOkHttp();
    private String localPath;
    /**
     * Never null, because the setter swaps null for an empty list; the list is held as given, so a
     * caller's later changes before request() still show up in the "path" field.
     */
    private List<String> aliyunExtraPath = new ArrayList<>();
    private XHRequestCallBack.XHUploadCallBack callback;

    public XHUploadOkHttpProxy<T> setLocalPath(String localPath) {
        this.localPath = localPath;
        return this;
    }

    public XHUploadOkHttpProxy<T> setAliyunExtraPath(List<String> aliyunExtraPath) {
        this.aliyunExtraPath = aliyunExtraPath == null ? new ArrayList<String>() : aliyunExtraPath;
        return this;
    }

    public XHUploadOkHttpProxy<T> setCallback(XHRequestCallBack.XHUploadCallBack callback) {
        this.callback = callback;
        return this;
    }

    public UploadOkHttp getBaseRequest() {
        return baseRequest;
    }

    /** Starts the upload; returns this proxy (its {@link #getId()} names the upload). */
    public XHUploadOkHttpProxy<T> request() {
        // HttpUrl.parse gives null for text that is not an http or https URL, and a missing path
        // or a directory fails isFile(); either way no call is made, and the failure code is
        // baseCode + 1400.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        File file = localPath == null ? null : new File(localPath);
        if (httpUrl == null || file == null || !file.isFile()) {
            fail(CommonUtils.baseCode + 1400, "上传地址或本地文件无效: " + url + " <- " + localPath);
            return this;
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
        if (!aliyunExtraPath.isEmpty()) {
            // Items ["a", "b"] are sent as the field value "a/b".
            body.addFormDataPart("path", TextUtils.join("/", aliyunExtraPath));
        }
        Request.Builder builder = new Request.Builder().url(httpUrl).post(body.build());
        for (Map.Entry<String, String> header : baseRequest.getHeaders().entrySet()) {
            // header() replaces any earlier value with the same name, so each map entry ends up as
            // exactly one header line.
            builder.header(header.getKey(), header.getValue());
        }
        XHLog.d(TAG, "request: " + localPath + " -> " + url);
        Call call = newCall(client(), builder.build());
        // enqueue returns at once, and the OkHttp callbacks run on its own threads; both outcomes
        // go on through fail() or handle(), which use deliver().
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(failureCode(e), failureMessage(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                handle(response);
            }
        });
        return this;
    }

    private void handle(Response response) {
        String text;
        // The body is read in full and closed first, because the same text serves as both the
        // error message and the JSON source.
        try (ResponseBody body = response.body()) {
            text = body == null ? "" : body.string();
        } catch (IOException e) {
            fail(failureCode(e), failureMessage(e));
            return;
        }
        if (!response.isSuccessful()) {
            // A non-2xx status is added to baseCode, so 404 gives baseCode + 404; when the body is
            // empty, the HTTP status message is used in its place.
            fail(CommonUtils.baseCode + response.code(), TextUtils.isEmpty(text) ? response.message() : text);
            return;
        }
        String fileUrl = fileUrlOf(text);
        if (TextUtils.isEmpty(fileUrl)) {
            // A 2xx reply without a usable URL still counts as a failure, with code baseCode +
            // 1002.
            fail(CommonUtils.baseCode + 1002, "上传结果中没有文件地址: " + text);
            return;
        }
        // The callback is read once, here; when it is null, the success is dropped without any
        // trace.
        final XHRequestCallBack.XHUploadCallBack cb = callback;
        if (cb != null) {
            deliver(new Runnable() {
                @Override
                public void run() {
                    cb.success(getId(), fileUrl);
                }
            });
        }
    }

    /**
     * Keys are tried in this order: data.url, then url at the top level, then data itself; so
     * {"data":{"url":"u1"},"url":"u2"} gives "u1", and {"data":"u3"} gives "u3".
     */
    private static String fileUrlOf(String text) {
        try {
            JsonElement root = JsonParser.parseString(text);
            if (!root.isJsonObject()) {
                return null;
            }
            JsonObject object = root.getAsJsonObject();
            JsonElement data = object.get("data");
            if (data != null && data.isJsonObject() && data.getAsJsonObject().has("url")) {
                // A data.url that is an object or an array makes getAsString throw; the catch
                // below turns that into null.
                return data.getAsJsonObject().get("url").getAsString();
            }
            if (object.has("url") && object.get("url").isJsonPrimitive()) {
                return object.get("url").getAsString();
            }
            // A JSON null under data is not a primitive, so a reply like {"data":null} falls
            // through to null.
            if (data != null && data.isJsonPrimitive()) {
                return data.getAsString();
            }
        } catch (Exception e) {
            // Any parse or conversion error ends here, and the null that follows becomes the
            // no-URL failure in handle().
            XHLog.w(TAG, "reply is not JSON: " + text);
        }
        return null;
    }

    private void fail(final int code, final String msg) {
        XHLog.w(TAG, "failed: " + code + " " + msg);
        // With no callback set, the failure is only logged.
        final XHRequestCallBack.XHUploadCallBack cb = callback;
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
