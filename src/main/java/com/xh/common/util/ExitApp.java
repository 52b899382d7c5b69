/*
 * Logs the exit, has ContextMessage remove all activities, then calls XHAppUtil.killAllProcess.
 */
package com.xh.common.util;

import com.xh.common.log.HLog;
import com.xh.xhcore.common.util.XHAppUtil;

public class ExitApp {
    public static void exitApp() {
        HLog.important(ExitApp.class.getSimpleName(), "退出了客户端");
        ContextMessage.removeAllActivity();
        XHAppUtil.killAllProcess();
    }
}
