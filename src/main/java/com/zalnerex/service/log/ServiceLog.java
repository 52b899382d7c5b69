/*
 * Thin logcat wrappers; String.valueOf makes a null message log as the text "null".
 */
package com.zalnerex.service.log;

import android.util.Log;

/**
 * Log of the service clients (service checks, control data): logcat.
 */
public class ServiceLog {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
