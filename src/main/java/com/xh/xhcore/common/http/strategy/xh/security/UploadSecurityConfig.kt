/*
 * Holds an upload's security type and conditions, both set only by the constructors; conditions
 * stays empty when only a type is given.
 */
package com.xh.xhcore.common.http.strategy.xh.security

class UploadSecurityConfig {
    @SecurityType
    private var securityType = SecurityType.SECURITY_TYPE_PUBLIC
    var conditions = ""
        private set

    constructor(@SecurityType securityType: String) {
        this.securityType = securityType
    }

    constructor(@SecurityType securityType: String, conditions: String) {
        this.securityType = securityType
        this.conditions = conditions
    }

    fun isPrivate(): Boolean {
        // Case-sensitive match against "private"; any other string returns false.
        return SecurityType.SECURITY_TYPE_PRIVATE == securityType
    }
}
