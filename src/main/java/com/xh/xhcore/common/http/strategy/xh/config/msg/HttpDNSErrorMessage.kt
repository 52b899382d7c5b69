package com.xh.xhcore.common.http.strategy.xh.config.msg

import org.json.JSONObject

/**
 * HttpDns 错误消息
 */
class HttpDNSErrorMessage : JSONObject(), INetworkErrorMessage
