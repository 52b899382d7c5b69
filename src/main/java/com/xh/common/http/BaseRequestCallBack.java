/*
 * Adapts XHRequestCallBack.HttpCallBack so subclasses implement successCallBack and
 * failedCallBack. success and failed log the result, or the code and message, under one tag and
 * then forward them unchanged.
 */
package com.xh.common.http;

import android.util.Log;

import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.http.strategy.xh.request.XHRequestOkHttpProxy;

public abstract class BaseRequestCallBack<T> extends XHRequestCallBack.HttpCallBack<T> {
    private static final String TAG = "BaseRequestCallBack";

    public BaseRequestCallBack() {
        super(false);
    }

    /**
     * Hook that subclasses override to adjust the request proxy; it does nothing here.
     */
    public void onRequestStart(XHRequestOkHttpProxy requestProxy) {

    }

    @Override
    public void success(T result) {
        Log.d(TAG, "success: " + result);
        this.successCallBack(result);
    }

    public abstract void successCallBack(T result);

    @Override
    public void failed(final int code, final String msg) {
        Log.d(TAG, "failed:  code = " + code + "msg = " + msg);
        this.failedCallBack(code, msg);
    }

    public abstract void failedCallBack(int code, String msg);

}
