/*
 * Handles APM issues: it passes the apm error-log path and its JSON payload to BaseIssueHandler
 * and logs them at warning level.
 */
package com.xh.logutils.issue

import com.xh.logutils.LogLevel
import com.xh.xhcore.common.statistic.ErrorLogPath
import org.json.JSONObject

/**
 * apm问题处理器
 */
class APMHandler(jsonObject: JSONObject) : BaseIssueHandler(ErrorLogPath.apm, jsonObject) {
    override fun getLogLevel(): LogLevel {
        return LogLevel.LOG_LEVEL_WARNING
    }
}
