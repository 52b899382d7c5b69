/*
 * Times each OkHttp call from its start to its end or failure and logs the elapsed milliseconds
 * with the URL, and also logs each failed connect attempt.
 */
package com.xh.xhcore.common.http.strategy.okhttp;

import com.xh.xhcore.common.util.XHLog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Protocol;

/**
 * OkHttp event listener that logs how long each call took and how it ended.
 * {@link #FACTORY} makes one per call.
 */
public class HttpEventListener extends EventListener {
    private static final String TAG = "HttpEventListener";

    /**
     * A new listener per call keeps startNanos separate for each call, so concurrent calls don't
     * overwrite each other's start time.
     */
    public static final Factory FACTORY = new Factory() {
        @Override
        public EventListener create(Call call) {
            return new HttpEventListener();
        }
    };

    private long startNanos;

    @Override
    public void callStart(Call call) {
        startNanos = System.nanoTime();
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        // OkHttp may try another route after this, so a logged connect failure can still be
        // followed by callEnd.
        XHLog.w(TAG, "connectFailed: " + call.request().url() + " " + ioe);
    }

    @Override
    public void callEnd(Call call) {
        // Integer division truncates: 1,999,999 ns logs as 1ms.
        XHLog.d(TAG, "callEnd: " + call.request().url() + " " + (System.nanoTime() - startNanos) / 1_000_000 + "ms");
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        XHLog.w(TAG, "callFailed: " + call.request().url() + " " + (System.nanoTime() - startNanos) / 1_000_000 + "ms " + ioe);
    }
}
