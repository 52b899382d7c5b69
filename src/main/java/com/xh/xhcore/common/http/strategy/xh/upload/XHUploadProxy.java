/*
 * Base of the upload proxies, typed by the concrete proxy so that the base's methods can return
 * it; createOkHttp() only constructs one, and the caller then chains the setters and request().
 */
package com.xh.xhcore.common.http.strategy.xh.upload;

import com.xh.xhcore.common.http.strategy.xh.XHBaseProxy;

/**
 * Entry of the XHCore uploads: {@code XHUploadProxy.createOkHttp()} gives an upload run with
 * OkHttp (see {@link XHUploadOkHttpProxy}).
 */
public abstract class XHUploadProxy<T> extends XHBaseProxy<XHUploadOkHttpProxy<T>> {

    public static <T> XHUploadOkHttpProxy<T> createOkHttp() {
        return new XHUploadOkHttpProxy<T>();
    }
}
