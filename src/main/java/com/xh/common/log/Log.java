/*
 * This class shares the name of android.util.Log, so a class's imports decide which one it uses;
 * this one offers only v, d and e.
 */
package com.xh.common.log;

/**
 * Drop-in for android.util.Log in the app's own classes: logcat only.
 */
public class Log {

    public static void v(String tag, String msg) {
        android.util.Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }
}
