/*
 * Binds the base type parameter to the OkHttp download, so the inherited setters return that
 * class; createOkHttp makes a new one for each download.
 */
package com.xh.xhcore.common.http.strategy.xh.download;

import com.xh.xhcore.common.http.strategy.xh.XHBaseProxy;

/**
 * Entry of the XHCore downloads: {@code XHDownloadProxy.createOkHttp()} gives a download run with
 * OkHttp (see {@link XHDownloadOkHttpProxy}).
 */
public abstract class XHDownloadProxy extends XHBaseProxy<XHDownloadOkHttpProxy> {

    public static XHDownloadOkHttpProxy createOkHttp() {
        return new XHDownloadOkHttpProxy();
    }
}
