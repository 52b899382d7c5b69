/*
 * IOException subclass that always takes a message and may also carry a cause, adding no state.
 */
package com.xh.xhcore.common.http.strategy.xh.security

import java.io.IOException

/**
 * 多文件安全下载,文件操作异常
 */
class MultiDownloadSecurityIOException : IOException {

    constructor(message: String): super(message)
    constructor(message: String, cause: Throwable): super(message, cause)
}
