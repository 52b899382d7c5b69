/*
 * Posts a list of permission items, serialized to one JSON string, to the file server's setAcl
 * endpoint and reports the result through the caller's callback.
 */
package com.xh.xhcore.common.http.strategy.xh.security

import com.xh.xhcore.common.constant.BASE_URL_FILE_SERVER
import com.xh.xhcore.common.http.XHRequestCallBack
import com.xh.xhcore.common.http.strategy.xh.callback.BaseNetworkFailedHandlerCallback
import com.xh.xhcore.common.http.strategy.xh.request.XHRequestProxy

import kotlin.jvm.JvmStatic

/**
 * XHFileServer
 * /file/setAcl 控制文件权限
 */
object SecuritySetApi {
    /**
     * Resolved once, when the object is first initialized.
     */
    val SECURITY_SET_URL_SERVER: String = "${BASE_URL_FILE_SERVER}/XHFileServer/file/setAcl"

    /**
     * [SecuritySetRequestBodyItem]列表类型入参，经[ConstSecurity.listToJsonStr]后post发起请求
     */
    @JvmStatic
    fun <T> request(
        securitySetRequestBodyItems: List<SecuritySetRequestBodyItem>,
        httpCallback: XHRequestCallBack.HttpCallBack<T>): Unit {
        // The callback passed in must be a BaseNetworkFailedHandlerCallback; otherwise this cast
        // throws ClassCastException before any request is sent.
        XHRequestProxy.createOkHttp()
            .setUrl(SECURITY_SET_URL_SERVER)
            .setMethod("POST")
            .setRequestBody(ConstSecurity.listToJsonStr(securitySetRequestBodyItems))
            .setCallback(httpCallback as BaseNetworkFailedHandlerCallback<T>).request()
    }
}
