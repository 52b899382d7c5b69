/*
 * Passes d straight to com.xh.common.log.Log.
 */
package com.xh.business_module.log;

/**
 * The business module's name for {@link com.xh.common.log.Log}.
 */
public class Log {

    public static void d(String tag, String msg) {
        com.xh.common.log.Log.d(tag, msg);
    }
}
