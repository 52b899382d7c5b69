/*
 * Binds the base type parameter to the OkHttp request, so the inherited setters return that class;
 * createOkHttp makes a new one for each request.
 */
package com.xh.xhcore.common.http.strategy.xh.request;

import com.xh.xhcore.common.http.strategy.xh.XHBaseProxy;

/**
 * Entry of the XHCore requests: {@code XHRequestProxy.createOkHttp()} gives a request sent with
 * OkHttp (see {@link XHRequestOkHttpProxy}).
 */
public abstract class XHRequestProxy extends XHBaseProxy<XHRequestOkHttpProxy> {

    public static XHRequestOkHttpProxy createOkHttp() {
        return new XHRequestOkHttpProxy();
    }
}
