/*
 * Static helpers that write service status to logcat and upload network-error details through
 * LogManager as newline-separated key=value text.
 */
package com.zalnerex.service.utils;

import android.text.TextUtils;
import android.util.Log;

import com.xh.logutils.LogManager;
import com.zalnerex.service.ServiceStatus;

public class ServiceLog {
    private static final String TAG = "ServiceLog";

    public static void logServiceStatus(ServiceStatus serviceStatus) {
        Log.i(TAG, serviceStatus.getServerType() + " 状态 : " + serviceStatus.isEnable());
    }

    public static void saveBoxError(String desc, String ip) {
        // Nothing is uploaded when desc is empty or null. A null ip is still written, as
        // "ip=null".
        if (!TextUtils.isEmpty(desc)) {
            String keyValue = buildKeyValue("ip", ip);
            // The ip line comes first, so the uploaded text reads "ip=…\ndesc=…\n".
            keyValue += buildKeyValue("desc", desc);
            LogManager.getInstance().uploadNetworkErrorLog(keyValue);
        }
    }

    public static void saveCheckTimeBury(long ms) {
    }

    /**
     * Each pair ends with a newline so that concatenated pairs stay one per line.
     */
    private static String buildKeyValue(String key,String value){
        return key + "=" + value +"\n";
    }
}
