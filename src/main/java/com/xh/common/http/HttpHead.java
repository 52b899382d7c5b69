/*
 * Sends one HEAD request on the shared client and reports either an error string or the response
 * to the callback. A malformed URL is reported synchronously on the caller's thread, while network
 * outcomes arrive later on OkHttp's callback thread.
 */
package com.xh.common.http;

import com.xh.xhcore.common.http.XHHttpClient;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A HEAD request (headers of a file on a server, e.g. its ETag) with the app's HTTP client; the
 * callback comes on the client's thread.
 */
public class HttpHead {

    public static void requestHead(String url, final OkHttpCallBack callBack) {
        Request request;
        try {
            // Builder.url throws IllegalArgumentException for a URL it cannot parse, for example
            // one without an http or https scheme.
            request = new Request.Builder().url(url).head().build();
        } catch (IllegalArgumentException e) {
            callBack.onFailure(e.getMessage());
            return;
        }
        XHHttpClient.get().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFailure(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The response is closed in finally, so the callback must read the headers
                    // synchronously and must not keep the response.
                    callBack.onResponse(response);
                } finally {
                    response.close();
                }
            }
        });
    }

    public interface OkHttpCallBack {
        void onFailure(String error);

        void onResponse(Response response);
    }
}
