/*
 * Source-only annotation grouping integer codes for where a download URL came from: internet is 1,
 * box is 2.
 */
package com.xh.xhcore.common.http.strategy.xh.security

/**
 * 下载的url资源的远程类型
 */
@Retention(AnnotationRetention.SOURCE)
annotation class DownloadUrlRemoteType() {

    companion object {
        /**
         * 通过互联网类型上传而来的url对象
         */
        const val URL_REMOTE_TYPE_INTERNET = 1

        /**
         * 盒子设备上传的url对象
         */
        const val URL_REMOTE_TYPE_BOX = 2
    }
}
