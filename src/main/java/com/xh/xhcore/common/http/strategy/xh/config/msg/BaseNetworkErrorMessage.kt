/*
 * Deprecated error message type whose toString returns the stored message, empty by default.
 */
package com.xh.xhcore.common.http.strategy.xh.config.msg

/**
 * 基础网络错误
 */
@Deprecated(message = "replaced by INetworkErrorMessage")
open class BaseNetworkErrorMessage(val message: String = "") {

    override fun toString(): String {
        return message
    }
}
