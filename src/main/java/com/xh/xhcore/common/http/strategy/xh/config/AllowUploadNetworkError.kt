package com.xh.xhcore.common.http.strategy.xh.config

/**
 * 允许文件上传的过程中出现网络错误
 */
data class AllowUploadNetworkError(
    // 默认允许出现网络错误
    var allow: Boolean = true
)
