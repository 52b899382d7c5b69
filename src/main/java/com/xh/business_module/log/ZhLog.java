/*
 * Each static method forwards its message unchanged to the method of the same name in
 * com.xh.common.log.ZhLog. What each call does, such as whether it saves to a file, is decided
 * there, not here.
 */
package com.xh.business_module.log;

/**
 * The business module's name for {@link com.xh.common.log.ZhLog} (same files).
 */
public class ZhLog {

    public static void log(String msg) {
        com.xh.common.log.ZhLog.log(msg);
    }

    public static void logNoToSave(String msg) {
        com.xh.common.log.ZhLog.logNoToSave(msg);
    }

    public static void operLogToSave(String msg) {
        com.xh.common.log.ZhLog.operLogToSave(msg);
    }

    public static void importanceLogToSave(String msg) {
        com.xh.common.log.ZhLog.importanceLogToSave(msg);
    }

    public static void logppt(String msg) {
        com.xh.common.log.ZhLog.logppt(msg);
    }

    public static void logws(String msg) {
        com.xh.common.log.ZhLog.logws(msg);
    }
}
