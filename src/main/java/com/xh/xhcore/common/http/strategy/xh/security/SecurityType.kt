/*
 * Source-retained annotation for String security-type values; its companion defines the public and
 * private constants.
 */
package com.xh.xhcore.common.http.strategy.xh.security

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
annotation class SecurityType {
    companion object {
        const val SECURITY_TYPE_PUBLIC : String = "public"
        const val SECURITY_TYPE_PRIVATE : String = "private"
    }
}
