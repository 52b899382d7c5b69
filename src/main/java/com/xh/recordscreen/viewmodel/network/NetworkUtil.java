/*
 * Sends JSON HTTP requests and reports each outcome through one OnNetWorkListener callback that
 * carries a success flag, a status code and the body text. performPost and performGet queue calls
 * on a shared OkHttp client. getByHttpClient and postByHttpClient instead start a new thread for
 * every call, each with its own Apache DefaultHttpClient. In every path the listener runs on a
 * background thread, and a failure with no HTTP response is reported as code -1. The two families
 * judge success differently: OkHttp counts any response that has a body, while Apache requires a
 * 2xx status.
 */
package com.xh.recordscreen.viewmodel.network;

import com.xh.recordscreen.ScreenRecordManager;
import com.xh.xhcore.common.http.XHHttpClient;

import frame.utils.MLog;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class NetworkUtil {
    /**
     * Built once in the static block with newBuilder, so it keeps the base XHHttpClient
     * configuration and only overrides the three timeouts to 30 seconds.
     */
    private static OkHttpClient client;
    private static final String TAG = "NetworkUtil";
    private static String PARENT_TAG = ScreenRecordManager.PARENT_TAG;

    static {
        client = XHHttpClient.get().newBuilder()
                .connectTimeout(30000, TimeUnit.MILLISECONDS)
                .readTimeout(30000, TimeUnit.MILLISECONDS)
                .writeTimeout(30000, TimeUnit.MILLISECONDS)
                .build();
    }

    public interface OnNetWorkListener {
        void onResult(boolean isSuccess, int code, String content);
    }

    public static void performPost(String url, String json, String authorization, final OnNetWorkListener netWorkListener) {
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // The body is sent with a UTF-8 JSON content type.
        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        // enqueue returns at once; later, exactly one of onFailure or onResponse runs on an OkHttp
        // worker thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MLog.e(PARENT_TAG, TAG, "onFailure: e = " + e);
                // A transport failure such as a timeout or refused connection gives
                // onResult(false, -1, message).
                if (netWorkListener != null) {
                    netWorkListener.onResult(false, -1, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                MLog.d(PARENT_TAG, TAG, "onResponse: response = " + response);
                ResponseBody body = response.body();
                // Any response that has a body counts as success, whatever its status. For
                // example, a 404 with an error page yields onResult(true, 404, page), so callers
                // must check code themselves. body.string() reads the whole body into memory and
                // closes it.
                if (body != null) {
                    String content = body.string();
                    if (netWorkListener != null) {
                        netWorkListener.onResult(true, response.code(), content);
                    }
                } else {
                    if (netWorkListener != null) {
                        // Without a body the call is reported as failed, with the real status code
                        // and a fixed message string.
                        netWorkListener.onResult(false, response.code(), "内容为null");
                    }
                }
            }
        });
    }

    public static void performGet(String url, String authorization, final OnNetWorkListener netWorkListener) {
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        // Queued like performPost, with the same callback-thread behaviour.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MLog.e(PARENT_TAG, TAG, "onFailure: e = " + e);
                if (netWorkListener != null) {
                    netWorkListener.onResult(false, -1, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                MLog.d(PARENT_TAG, TAG, "onResponse: response = " + response);
                ResponseBody body = response.body();
                // As in performPost, a body means success regardless of the status code.
                if (body != null) {
                    String content = body.string();
                    if (netWorkListener != null) {
                        netWorkListener.onResult(true, response.code(), content);
                    }
                } else {
                    if (netWorkListener != null) {
                        netWorkListener.onResult(false, response.code(), "内容为null");
                    }
                }
            }
        });
    }


    /**
     * Each call starts its own thread and DefaultHttpClient, so no connections are reused between
     * calls. json is only written to the log, since this GET carries no body.
     */
    public static void getByHttpClient(String urlPath, String json, String authorization, final OnNetWorkListener netWorkListener) {
        new Thread(() -> {
            HttpClient client = new DefaultHttpClient();
            // Connection and socket read timeouts are 30 seconds each, matching the OkHttp client.
            client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);
            client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);
            HttpGet get = new HttpGet(urlPath);
            get.setHeader("Content-type", "application/json;charset=utf-8");
            // "Basic " is prefixed to authorization exactly as given, so the value passed in must
            // already be the encoded credential.
            get.setHeader("Authorization", "Basic " + authorization);
            MLog.d(PARENT_TAG, TAG, "getByHttpClient: start ========");
            MLog.d(PARENT_TAG, TAG, "getByHttpClient: url = " + get.getURI());
            MLog.d(PARENT_TAG, TAG, "getByHttpClient: 参数 = " + json);
            try {
                HttpResponse response = client.execute(get);
                // The entity is read before the status. If the response has no entity,
                // EntityUtils.toString throws IllegalArgumentException, and the catch below turns
                // that into a failure callback.
                String content = EntityUtils.toString(response.getEntity(), "utf-8");
                int statusCode = response.getStatusLine().getStatusCode();
                if (netWorkListener != null) {
                    // Success requires a 2xx status. For example, 204 gives true and 404 gives
                    // false, with the response body still passed as content.
                    netWorkListener.onResult(statusCode >= 200 && statusCode < 300, statusCode, content);
                }
                MLog.d(PARENT_TAG, TAG, "getByHttpClient: content = " + content);
                MLog.d(PARENT_TAG, TAG, "getByHttpClient: HttpClient end ========");
            } catch (Exception e) {
                e.printStackTrace();
                if (netWorkListener != null) {
                    netWorkListener.onResult(false, -1, e.toString());
                }
            }
        }).start();
    }


    /**
     * Same threading, timeout and header handling as getByHttpClient, but json is sent as the
     * request body.
     */
    public static void postByHttpClient(String urlPath, String json, String authorization, final OnNetWorkListener netWorkListener) {
        new Thread(() -> {
            HttpClient client = new DefaultHttpClient();
            client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);
            client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);
            HttpPost post = new HttpPost(urlPath);
            post.setHeader("Content-type", "application/json;charset=utf-8");
            post.setHeader("Authorization", "Basic " + authorization);
            MLog.d(PARENT_TAG, TAG, "postByHttpClient: start ========");
            MLog.d(PARENT_TAG, TAG, "postByHttpClient: url = " + post.getURI());
            MLog.d(PARENT_TAG, TAG, "postByHttpClient: 参数 = " + json);
            try {
                // The entity is built inside the try, so an encoding problem reaches the listener
                // as a failure instead of ending the thread unreported.
                post.setEntity(new StringEntity(json, "utf-8"));
                HttpResponse response = client.execute(post);
                HttpEntity entity = response.getEntity();
                String content = EntityUtils.toString(entity, "utf-8");
                int statusCode = response.getStatusLine().getStatusCode();
                if (netWorkListener != null) {
                    // Success again means a 2xx status, unlike performPost, which only needs a
                    // body.
                    netWorkListener.onResult(statusCode >= 200 && statusCode < 300, statusCode, content);
                }
                MLog.d(PARENT_TAG, TAG, "postByHttpClient: response = " + response);
                MLog.d(PARENT_TAG, TAG, "postByHttpClient: entity = " + entity);
                MLog.d(PARENT_TAG, TAG, "postByHttpClient: content = " + content);
                MLog.d(PARENT_TAG, TAG, "postByHttpClient: HttpClient end ========");
            } catch (Exception e) {
                e.printStackTrace();
                if (netWorkListener != null) {
                    netWorkListener.onResult(false, -1, e.toString());
                }
            }
        }).start();
    }

}
