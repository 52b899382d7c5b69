package com.xh.xhcore.common.http.strategy.xh.config.msg

/**
 * 代理错误
 */
class ProxyErrorMessage(val msg: String): INetworkErrorMessage
