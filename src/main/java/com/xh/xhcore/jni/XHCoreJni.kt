/*
 * Loads the native xhcore library when the companion first initializes, and hands out one lazily
 * created shared instance for the native key call.
 */
package com.xh.xhcore.jni

class XHCoreJni {
    /**
     * 获取签名密钥
     * @return 返回签名密钥字符串
     */
    external fun getSignatureKey(): String

    companion object {
        init {
            System.loadLibrary("xhcore")
        }

        /**
         * 单例模式获取XHCoreJni实例
         * 使用懒加载和同步机制确保线程安全
         */
        @JvmStatic
        val instance: XHCoreJni by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            XHCoreJni()
        }
    }
}
