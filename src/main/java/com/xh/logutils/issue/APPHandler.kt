/*
 * Handles issues the app reports on its own: it passes the appUpload error-log path and the JSON
 * payload to BaseIssueHandler at info level.
 */
package com.xh.logutils.issue

import com.xh.logutils.LogLevel
import com.xh.xhcore.common.statistic.ErrorLogPath
import org.json.JSONObject

/**
 * 主动上报问题处理器
 */
class APPHandler(jsonObject: JSONObject) : BaseIssueHandler(ErrorLogPath.appUpload, jsonObject) {
    override fun getLogLevel(): LogLevel {
        return LogLevel.LOG_LEVEL_INFO
    }
}
