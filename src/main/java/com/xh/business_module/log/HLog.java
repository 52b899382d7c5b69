/*
 * Forwards d and e to com.xh.common.log.HLog with the same tag and message.
 */
package com.xh.business_module.log;

/**
 * The business module's name for {@link com.xh.common.log.HLog}.
 */
public class HLog {

    public static void d(String tag, String msg) {
        com.xh.common.log.HLog.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        com.xh.common.log.HLog.e(tag, msg);
    }
}
