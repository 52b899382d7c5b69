/*
 * Sends asynchronous JSON POST and plain GET requests through one shared OkHttpClient and reports
 * each outcome to an OnNetWorkListener. The client is derived from XHHttpClient's client, with
 * 10-second connect, read and write timeouts. Results arrive on OkHttp's callback thread, so a
 * listener that touches UI must switch threads itself.
 */
package com.xh.common.http;

import com.xh.common.log.HLog;
import com.xh.xhcore.common.http.XHHttpClient;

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

public class OkHttpUtil {

    private static final String TAG = "NetworkUtil";
    /**
     * Built once in the static block. newBuilder shares the base client's connection pool and
     * dispatcher while changing only the timeouts.
     */
    private static OkHttpClient client;

    static {
        client = XHHttpClient.get().newBuilder()
                .connectTimeout(10000, TimeUnit.MILLISECONDS)
                .readTimeout(10000, TimeUnit.MILLISECONDS)
                .writeTimeout(10000, TimeUnit.MILLISECONDS)
                .build();
    }

    public interface OnNetWorkListener {
        /**
         * isSuccess is true whenever a body was read, even for status 500. code is the HTTP
         * status, or -1 when no response arrived. result holds the body, the exception message, or
         * a fixed message.
         */
        void onResult(boolean isSuccess, int code, String result);
    }

    /**
     * Posts json as the UTF-8 application/json request body.
     */
    public static void performPost(String url, String json, String token,
                                   final OnNetWorkListener netWorkListener) {
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, json);

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        // enqueue returns at once; the callbacks below run on an OkHttp dispatcher thread.
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                HLog.e(TAG, "onFailure: e = " + e);
                if (netWorkListener != null) {
                    // -1 separates transport failures, such as a timeout or refused connection,
                    // from real HTTP status codes.
                    netWorkListener.onResult(false, -1, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                HLog.d(TAG, "onResponse: response = " + response);
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    // string() reads the whole body into memory and closes it, so it can be read
                    // only once.
                    final String callBackResult = responseBody.string();
                    if (netWorkListener != null) {
                        netWorkListener.onResult(true, response.code(), callBackResult);
                    }
                } else {
                    if (netWorkListener != null) {
                        // A response without a body counts as failure but keeps its status code.
                        netWorkListener.onResult(false, response.code(), "内容为null");
                    }
                }
            }
        });
    }

    public static void performGet(String url, String token,
                                  final OnNetWorkListener netWorkListener) {
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        // Outcomes are reported exactly as in performPost.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                HLog.e(TAG, "onFailure: e = " + e);
                if (netWorkListener != null) {
                    netWorkListener.onResult(false, -1, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                HLog.d(TAG, "onResponse: response = " + response);
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    final String callBackResult = responseBody.string();
                    if (netWorkListener != null) {
                        netWorkListener.onResult(true, response.code(), callBackResult);
                    }
                } else {
                    if (netWorkListener != null) {
                        netWorkListener.onResult(false, response.code(), "内容为null");
                    }
                }
            }
        });
    }
}
