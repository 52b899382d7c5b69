/*
 * Forwards debug lines to android.util.Log, and logs a null message as the text "null".
 */
package com.xh.android.exoplayer2.util;

/**
 * The player's log: writes through {@link android.util.Log}.
 */
public final class Log {

    private Log() {
    }

    public static void d(String tag, String message) {
        android.util.Log.d(tag, String.valueOf(message));
    }
}
