/*
 * Holds one shared OkHttpClient with equal connect, read and write timeouts and an interceptor
 * that reroutes requests when the global override is set. The interceptor reads the override anew
 * for each request. A change to the settings therefore takes effect on the next call without
 * rebuilding the client.
 */
package com.xh.xhcore.common.http;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The one OkHttp client of the XHCore proxies. Each proxy derives its own client from it (own
 * timeouts, shared pool). When the override settings hold the {@value XHMicroServer#OVERRIDE_ALL}
 * entry (see {@link XHMicroServer}), every request to a non-loopback host goes to that base
 * instead.
 */
public final class XHHttpClient {
    /**
     * 30 000 ms, or 30 seconds, used for all three timeouts.
     */
    private static final long DEFAULT_TIMEOUT_MS = 30_000;

    /**
     * Built once when the class loads. Every caller therefore shares one OkHttp connection pool
     * and dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .readTimeout(DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .writeTimeout(DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .addInterceptor(new OverrideInterceptor())
            .build();

    private XHHttpClient() {
    }

    public static OkHttpClient get() {
        return CLIENT;
    }

    private static final class OverrideInterceptor implements Interceptor {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl url = request.url();
            String host = url.host();
            // Loopback hosts are never rewritten, so requests already aimed at a local server keep
            // their own port.
            if (!"127.0.0.1".equals(host) && !"localhost".equals(host) && !"::1".equals(host)) {
                // A null key reads only the global entry, so per-key overrides never affect this
                // rewrite.
                String base = XHMicroServer.getOverride(null);
                // A malformed base makes HttpUrl.parse return null, and the request then goes out
                // unchanged.
                HttpUrl target = base == null ? null : HttpUrl.parse(base);
                if (target != null) {
                    HttpUrl rewritten = url.newBuilder()
                            .scheme(target.scheme())
                            .host(target.host())
                            .port(target.port())
                            .build();
                    request = request.newBuilder().url(rewritten).build();
                }
            }
            return chain.proceed(request);
        }
    }
}
