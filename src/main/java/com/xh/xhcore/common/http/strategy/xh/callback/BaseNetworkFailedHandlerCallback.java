package com.xh.xhcore.common.http.strategy.xh.callback;

import com.xh.xhcore.common.http.XHRequestCallBack;

/**
 * The request callback the file-server security calls take
 * ({@code SecuritySetApi.request}).
 */
public abstract class BaseNetworkFailedHandlerCallback<T> extends XHRequestCallBack.HttpCallBack<T> {
}
