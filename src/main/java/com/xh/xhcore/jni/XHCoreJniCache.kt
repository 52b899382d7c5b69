/*
 * Fetches the signature key through JNI once and keeps it for later reads.
 */
package com.xh.xhcore.jni

object XHCoreJniCache {
    /**
     * key存储
     */
    @JvmStatic
    val xhSignatureKey: String by lazy { XHCoreJni.instance.getSignatureKey() }
}
