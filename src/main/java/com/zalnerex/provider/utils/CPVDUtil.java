/*
 * Process-wide log switch held in one static field; it is false until setNeedLog(true) is called.
 */
package com.zalnerex.provider.utils;

/**
 * Whether the provider classes write their logs.
 */
public class CPVDUtil {

    private static boolean sNeedLog;

    public static boolean isNeedLog() {
        return sNeedLog;
    }

    public static void setNeedLog(boolean needLog) {
        sNeedLog = needLog;
    }
}
