/*
 * Static wrappers over android.util.Log; String.valueOf turns a null message into the text "null"
 * instead of passing null to logcat.
 */
package com.xh.common.log;

/**
 * App log: every level goes to logcat; {@link #important} also goes to the "importance" file of
 * {@link ZhLog} (under {@link OperationFileHelper#logPath}).
 */
public class HLog {

    public static void v(String tag, String msg) {
        android.util.Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    /**
     * This logs at warn level in logcat. The file line gets a "tag: " prefix, so a null msg
     * becomes "tag: null" and is still written once the log path is set.
     */
    public static void important(String tag, String msg) {
        android.util.Log.w(tag, String.valueOf(msg));
        ZhLog.importanceLogToSave(tag + ": " + msg);
    }
}
