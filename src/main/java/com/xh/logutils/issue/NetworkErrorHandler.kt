/*
 * Handles network errors: it passes the networkError error-log path and the JSON payload to
 * BaseIssueHandler and logs them at warning level.
 */
package com.xh.logutils.issue

import com.xh.logutils.LogLevel
import com.xh.xhcore.common.statistic.ErrorLogPath
import org.json.JSONObject

/**
 * 网络问题处理器
 */
class NetworkErrorHandler(jsonObject: JSONObject) :
    BaseIssueHandler(ErrorLogPath.networkError, jsonObject) {

    override fun getLogLevel(): LogLevel {
        return LogLevel.LOG_LEVEL_WARNING
    }
}
