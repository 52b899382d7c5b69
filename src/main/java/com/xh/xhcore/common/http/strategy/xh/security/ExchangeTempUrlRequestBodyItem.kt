/*
 * Plain value holder for url, conditions, condSign and expireTime, defaulting to empty strings and
 * zero.
 */
package com.xh.xhcore.common.http.strategy.xh.security

class ExchangeTempUrlRequestBodyItem(
    val url: String = "",
    val conditions: String = "",
    val condSign: String = "",
    val expireTime: Int = 0
)
