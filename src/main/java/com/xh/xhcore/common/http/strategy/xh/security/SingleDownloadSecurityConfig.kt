package com.xh.xhcore.common.http.strategy.xh.security

// 远程类型：默认为 1，2 表示 box 服务
class SingleDownloadSecurityConfig (
    var urlRemoteType: Int = 1,
    metadata: MutableMap<String, String> = HashMap()
) : DownloadSecurityConfig(metadata) {
    // 判断远程类型是否为 box 服务
    fun isRemoteTypeBox(): Boolean {
        // Any value other than 2, including the default 1, is not treated as box.
        return 2 == urlRemoteType
    }
}
