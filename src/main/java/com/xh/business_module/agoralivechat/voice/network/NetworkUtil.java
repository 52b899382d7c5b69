/*
 * Sends JSON POST requests and reports each outcome through OnNetWorkListener.onResult(success,
 * code, content). Both helpers return at once and call the listener later on a background thread,
 * never on the Android main thread, so UI work must be posted back by the caller. performPost uses
 * one shared OkHttp client, while postByHttpClient creates a new thread and HttpClient on every
 * call and adds a Basic Authorization header. The two define success differently, so callers must
 * know which helper produced a result.
 */
package com.xh.business_module.agoralivechat.voice.network;

import android.util.Log;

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
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

/**
 * 网络请求，可以用Retrofit也可以用HttpUrlConnection
 */
public class NetworkUtil {

    /**
     * One client is shared by all performPost calls, so its connection pool and its 10 000 ms (10
     * s) connect, read and write timeouts apply to every request.
     */
    private static OkHttpClient client = new OkHttpClient.Builder()
            //设置超时
            .connectTimeout(10 * 1000, TimeUnit.MILLISECONDS)
            .readTimeout(10 * 1000, TimeUnit.MILLISECONDS)
            .writeTimeout(10 * 1000, TimeUnit.MILLISECONDS)
            .build();

    /**
     * 使用Okhttp，进行网络请求
     */
    public static void performPost(String urlPath, String content, String authorization,final OnNetWorkListener netWorkListener) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        Request request = new Request.Builder()
                .url(urlPath)
                .post(body)
                .build();

        // enqueue runs the request on OkHttp's own dispatcher threads, and both callbacks below
        // run there.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("NetworkUtil", "onFailure: e = " + e);
                if (netWorkListener != null) {
                    // A code of -1 means no HTTP response arrived, for example on a timeout or a
                    // refused connection.
                    netWorkListener.onResult(false, -1, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                Log.d("NetworkUtil", "onResponse: response = " + response);
                ResponseBody body = response.body();
                if (body != null) {
                    // string() reads the whole body into memory and consumes it, so the body
                    // cannot be read a second time.
                    String string = body.string();
                    if (netWorkListener != null) {
                        // Any response that has a body is reported as success whatever its status,
                        // so a 401 with a body arrives as success true with code 401.
                        netWorkListener.onResult(true, response.code(), string);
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
     * 使用HttpClient，进行网络请求
     */
    public static void postByHttpClient(final String urlPath, final String content, final String authorization,
                                        final OnNetWorkListener netWorkListener) {
        // Each call gets its own thread and client, so concurrent requests share no connection
        // state.
        new Thread(() -> {
            HttpClient client = new DefaultHttpClient();
            //设置超时
            client.getParams()
                    .setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
            client.getParams()
                    .setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);

            HttpPost post = new HttpPost(urlPath);
            post.setHeader("Content-type", "application/json;charset=utf-8");
            // The authorization argument is put after the "Basic " prefix unchanged, so it must
            // already be the encoded credential string.
            post.setHeader("Authorization", "Basic " + authorization);

            Log.d("NetworkUtil", "postByHttpClient: start ========");
            Log.d("NetworkUtil", "postByHttpClient: url = " + post.getURI());
            Log.d("NetworkUtil", "postByHttpClient: 参数 = " + content);
            try {
                StringEntity entity = new StringEntity(content, "utf-8");
                post.setEntity(entity);
                // execute blocks this worker thread until a response arrives or a 5000 ms timeout
                // expires.
                HttpResponse resp = client.execute(post);
                HttpEntity entityResult = resp.getEntity();
                String jsonReault = EntityUtils.toString(entityResult, "utf-8");
                int statusCode = resp.getStatusLine().getStatusCode();
                if (netWorkListener != null) {
                    // The code is the HTTP status, and success is true only for a 2xx status.
                    netWorkListener.onResult(statusCode >= 200 && statusCode < 300, statusCode, jsonReault);
                }
                Log.d("NetworkUtil", "postByHttpClient: response = " + resp);
                Log.d("NetworkUtil", "postByHttpClient: entity = " + entityResult);
                Log.d("NetworkUtil", "postByHttpClient: content = " + jsonReault);
                Log.d("NetworkUtil", "postByHttpClient: HttpClient end ========");
            } catch (Exception e) {
                e.printStackTrace();
                if (netWorkListener != null) {
                    // Any failure, including an unreachable host or a timeout, is reported with
                    // code -1 and the exception's toString, which starts with the exception class
                    // name.
                    netWorkListener.onResult(false, -1, e.toString());
                }
            }
        }).start();
    }

    /**
     * 回调
     */
    public interface OnNetWorkListener {
        /**
         * content is the response body on a reply, or error text when no reply was read.
         */
        void onResult(boolean success, int code, String content);
    }
}
