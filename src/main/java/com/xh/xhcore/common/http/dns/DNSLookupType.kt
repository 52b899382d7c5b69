/*
 * Source-only annotation holding integer codes for where a lookup result came from.
 */
package com.xh.xhcore.common.http.dns

@Retention(AnnotationRetention.SOURCE)
annotation class DNSLookupType {
    companion object{
        const val UnSetValue = -1
        const val FromCache = 0
        const val FromLocalDNS = 1
        const val FromHttpDNS = 2
    }
}
