/*
 * Each proxy is a builder whose setters return the subclass type through self(), and a subclass
 * then starts the call. Subclasses get a per-request client from client() and must open the call
 * through newCall so that cancel reaches it. They map IOExceptions with failureCode and
 * failureMessage and hand their callbacks to deliver. The cancel flag and the call are volatile
 * because cancel usually runs on a different thread from the network callback.
 */
package com.xh.xhcore.common.http.strategy.xh;

import android.os.Handler;
import android.os.Looper;

import com.xh.networkclient.common.CommonUtils;
import com.xh.xhcore.common.http.XHHttpClient;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * What the request, download and upload proxies share: the URL, the timeouts, whether the
 * callback runs on the main thread (default yes), the request id and cancelling.
 * <p>
 * Result codes: an HTTP error status is {@code 107000000 + status}, a cancelled request
 * {@value #CODE_CANCEL}, a timeout {@value #CODE_TIMEOUT}, any other I/O failure
 * {@value #CODE_IO}.
 */
public abstract class XHBaseProxy<S extends XHBaseProxy<S>> {
    public static final int CODE_CANCEL = CommonUtils.baseCode + 1301;
    public static final int CODE_TIMEOUT = CommonUtils.baseCode + 1504;
    public static final int CODE_IO = CommonUtils.baseCode + 1000;

    /**
     * Shared across all proxies, so ids run 1, 2, 3 in creation order within the process; each id
     * is fixed when the object is built.
     */
    private static final AtomicInteger ID = new AtomicInteger();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final int id = ID.incrementAndGet();
    protected String url;
    /**
     * -1 means unset. client() applies only values above zero, so 0 or a negative value keeps the
     * shared client's timeout.
     */
    private long connectTimeout = -1;
    private long readTimeout = -1;
    private long writeTimeout = -1;
    private boolean exchangeToMainThread = true;
    private volatile boolean canceled;
    private volatile Call call;

    @SuppressWarnings("unchecked")
    protected final S self() {
        return (S) this;
    }

    public S setUrl(String url) {
        this.url = url;
        return self();
    }

    /** Connect, read and write timeout at once, in milliseconds. */
    public S setTimeout(long timeoutMs) {
        this.connectTimeout = timeoutMs;
        this.readTimeout = timeoutMs;
        this.writeTimeout = timeoutMs;
        return self();
    }

    public S setConnectTimeout(long timeoutMs) {
        this.connectTimeout = timeoutMs;
        return self();
    }

    public S setReadTimeout(long timeoutMs) {
        this.readTimeout = timeoutMs;
        return self();
    }

    public S setWriteTimeout(long timeoutMs) {
        this.writeTimeout = timeoutMs;
        return self();
    }

    public S setExchangeToMainThread(boolean exchangeToMainThread) {
        this.exchangeToMainThread = exchangeToMainThread;
        return self();
    }

    public int getId() {
        return id;
    }

    /** Stops the request; its callback gets failed({@value #CODE_CANCEL}, "取消"). */
    public void cancel() {
        // The flag is set before the call is read, and newCall stores the call before it reads the
        // flag. So a cancel that races with the start is seen by at least one side.
        canceled = true;
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }

    public boolean isCanceled() {
        return canceled;
    }

    protected OkHttpClient client() {
        // Derived from the shared client, so it keeps that client's connection pool and dispatcher
        // and overrides only the timeouts set here.
        OkHttpClient.Builder builder = XHHttpClient.get().newBuilder();
        if (connectTimeout > 0) {
            builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        }
        if (readTimeout > 0) {
            builder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
        }
        if (writeTimeout > 0) {
            builder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
        }
        return builder.build();
    }

    /** Remembers the running call, so {@link #cancel()} reaches it; a cancel before starts none. */
    protected Call newCall(OkHttpClient client, okhttp3.Request request) {
        Call c = client.newCall(request);
        call = c;
        if (canceled) {
            c.cancel();
        }
        return c;
    }

    /** Runs the callback on the main thread or, when not exchanged, here. */
    protected void deliver(Runnable runnable) {
        // On the main thread the runnable runs at once rather than after a post; with exchange
        // turned off it runs on whatever thread called, usually OkHttp's network thread.
        if (exchangeToMainThread && Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(runnable);
        } else {
            runnable.run();
        }
    }

    protected int failureCode(IOException e) {
        // The flag wins over the exception type, so a cancel that surfaces as a timeout or any
        // other I/O error reports the cancel code.
        if (canceled) {
            return CODE_CANCEL;
        }
        if (e instanceof SocketTimeoutException) {
            return CODE_TIMEOUT;
        }
        return CODE_IO;
    }

    protected String failureMessage(IOException e) {
        if (canceled) {
            return "取消";
        }
        return e.getClass().getSimpleName() + ": " + e.getMessage();
    }
}
