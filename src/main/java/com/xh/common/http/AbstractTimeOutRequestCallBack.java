/*
 * Request callback base that sets the timeout of each request it handles to 30 seconds. The
 * timeout is applied in onRequestStart after the parent hook runs, and only when a proxy is given.
 */
package com.xh.common.http;

import com.xh.xhcore.common.http.strategy.xh.request.XHRequestOkHttpProxy;

public abstract class AbstractTimeOutRequestCallBack<T> extends BaseRequestCallBack<T> {
    /**超时时间*/
    public static final long TIME_OUT_30 = 30 * 1000L;

    @Override
    public void onRequestStart(XHRequestOkHttpProxy requestProxy) {
        super.onRequestStart(requestProxy);
        if (requestProxy != null){
            requestProxy.setTimeout(TIME_OUT_30);
        }
    }
}
