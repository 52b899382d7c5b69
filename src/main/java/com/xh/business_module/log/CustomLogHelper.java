/*
 * Logs a tagged message to the debug log while sIsOpenLog is set, and always hands it, as "tag: …
 * msg: …", to the operation log service; save2Local skips the debug log.
 */
package com.xh.business_module.log;

import com.xh.business_module.log.OperationLogHelper;
import com.xh.xhcore.common.util.XHLog;

public class CustomLogHelper {
    private static boolean sIsOpenLog = true;

    public static void logWithSave2Local(String tag, String msg) {
        if (sIsOpenLog) {
            XHLog.d(tag, msg);
        }
        OperationLogHelper.getInstance().startOperationLogService("tag: " + tag + "   msg: " + msg);
    }

    public static void save2Local(String msg) {
        OperationLogHelper.getInstance().startOperationLogService(msg);
    }
}
