package com.xh.xhcore.common.http.strategy.xh.config.msg

/**
 * 重定向(IP)-代理错误
 *
 * @param msg 错误信息通用体
 */
class RedirectErrorMessage(val msg: String): INetworkErrorMessage
