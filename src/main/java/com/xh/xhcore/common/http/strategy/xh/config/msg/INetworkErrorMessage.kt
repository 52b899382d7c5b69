package com.xh.xhcore.common.http.strategy.xh.config.msg

/**
 * 网络错误-消息体
 */
interface INetworkErrorMessage
