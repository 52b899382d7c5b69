package com.xh.xhcore.common.http.strategy.xh.config

/**
 * 用户是否手动取消网络请求
 */
data class UserCancelNetwork(
    // 默认非人为取消网络请求
    val userCancel: Boolean = false
)
