/*
 * Two static logcat wrappers; a null message is logged as the text "null".
 */
package com.xh.common.log;

/**
 * Life-cycle log (page changes): logcat only.
 */
public class LLog {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }
}
