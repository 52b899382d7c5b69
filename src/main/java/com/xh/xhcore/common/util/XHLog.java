/*
 * Wraps android.util.Log with a process-wide minimum level: d, i and w check the level set through
 * setLogLevel before writing, while e always writes. Messages pass through String.valueOf, so a
 * null message logs as "null" instead of failing.
 */
package com.xh.xhcore.common.util;

import android.util.Log;

import com.xh.logutils.LogLevel;

/**
 * Logcat logging with a level switch: a message goes out when its level is at or above the one
 * set with {@link #setLogLevel} (default {@link LogLevel#LOG_LEVEL_INFO}; d counts as verbose).
 */
public class XHLog {
    /**
     * volatile, so a level set on one thread is seen by loggers on other threads.
     */
    private static volatile LogLevel sLogLevel = LogLevel.LOG_LEVEL_INFO;

    public static void setLogLevel(LogLevel logLevel) {
        if (logLevel != null) {
            sLogLevel = logLevel;
        }
    }

    private static boolean isLoggable(LogLevel level) {
        // Compares the enum constants' ordinals, so a call passes when its level is declared at or
        // after the level set.
        return level.ordinal() >= sLogLevel.ordinal();
    }

    public static void d(String tag, String msg) {
        if (isLoggable(LogLevel.LOG_LEVEL_VERBOSE)) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (isLoggable(LogLevel.LOG_LEVEL_INFO)) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (isLoggable(LogLevel.LOG_LEVEL_WARNING)) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
