/*
 * Carries a URL, security type and conditions; condSign is computed once at construction from the
 * type and conditions.
 */
package com.xh.xhcore.common.http.strategy.xh.security

class SecuritySetRequestBodyItem (
    private val url: String = "",
    private val type: String = SecurityType.SECURITY_TYPE_PRIVATE,
    private val conditions: String = "",
) {

    var condSign: String

    init {
        condSign = ConstSecurity.computeUploadSecuritySign(type, conditions)
    }
}
