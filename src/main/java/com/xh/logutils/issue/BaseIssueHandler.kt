/*
 * Subclasses choose a log level and a folder, and handle writes the JSON record given to the
 * constructor both to logcat and to a per-day file. Each call formats one timestamped line, logs
 * it at the matching priority, then appends it to that day's file. The append happens under a
 * class-wide lock so handlers running at once in the process do not interleave lines. No file is
 * written until the application context is available.
 */
package com.xh.logutils.issue

import android.util.Log
import com.xh.logutils.IIssueHandler
import com.xh.logutils.LogLevel
import com.xh.xhcore.common.base.XhBaseApplication
import com.xh.xhcore.common.statistic.ErrorLogPath
import org.json.JSONObject
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Writes one issue: a line "time level json" appended to
 * `<external files>/xhlog/<errorLogPath>/<yyyyMMdd>.log`, and the same text to logcat.
 */
abstract class BaseIssueHandler(
    private val errorLogPath: ErrorLogPath,
    private val jsonObject: JSONObject
) : IIssueHandler {

    abstract fun getLogLevel(): LogLevel

    override fun handle() {
        val now = Date()
        val level = getLogLevel()
        val line = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now) +
                " " + level.name + " " + jsonObject.toString()
        when (level) {
            LogLevel.LOG_LEVEL_WARNING -> Log.w(TAG, "$errorLogPath: $line")
            LogLevel.LOG_LEVEL_INFO -> Log.i(TAG, "$errorLogPath: $line")
            LogLevel.LOG_LEVEL_VERBOSE -> Log.v(TAG, "$errorLogPath: $line")
        }
        // Logcat gets the line even when the file cannot be located.
        val file = logFile(errorLogPath, now) ?: return
        synchronized(BaseIssueHandler::class.java) {
            try {
                file.parentFile?.mkdirs()
                file.appendText(line + "\n")
            } catch (e: Exception) {
                Log.e(TAG, "handle: can't write $file", e)
            }
        }
    }

    companion object {
        private const val TAG = "IssueHandler"

        /** The day's file of one kind; null before the application is created. */
        private fun logFile(errorLogPath: ErrorLogPath, day: Date): File? {
            val context = XhBaseApplication.mContext ?: return null
            // When getExternalFilesDir returns null, the log falls back to the app's internal
            // files folder.
            val root = context.getExternalFilesDir("xhlog") ?: File(context.filesDir, "xhlog")
            return File(File(root, errorLogPath.name), SimpleDateFormat("yyyyMMdd", Locale.US).format(day) + ".log")
        }
    }
}
