/*
 * Forwards d and i to com.xh.common.log.LLog with the same tag and message.
 */
package com.xh.business_module.log;

/**
 * The business module's name for {@link com.xh.common.log.LLog}.
 */
public class LLog {

    public static void d(String tag, String msg) {
        com.xh.common.log.LLog.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        com.xh.common.log.LLog.i(tag, msg);
    }
}
