/*
 * Throttles the notice shown when a sync channel drops. The first loss shows a toast and logs.
 * Later losses within 3000 ms of that first one are only logged, until a delayed runnable on the
 * shared handler, or reset(), re-arms the flag.
 */
package com.xh.business_module.synchronous.util;

import com.xh.common.log.HLog;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;

public class SynConnectLostUtils {
    public static int PPT_SYN = 0;
    public static int PDF_SYN = 1;
    public static int TEA_SYN = 2;
    private static boolean isDelay = true;

    private static Runnable mRunnable = () -> isDelay = true;

    public static void socketConnectLost(int type) {
        if (isDelay) {
            // Posted only on the loss that shows the toast, so the quiet window counts from that
            // loss, not from the latest one.
            Utils.sHandler.postDelayed(mRunnable, 3000);
            HLog.d("SynConnectLostUtils", getLogInfo(type));
            ToastUtils.showShortSafe("网络波动，重新连接");
        } else {
            HLog.d("SynConnectLostUtils", "断线频繁，不提示");
        }
        isDelay = false;
    }

    /**
     * Cancels the pending re-arm so the next loss shows the toast at once.
     */
    public static void reset() {
        Utils.sHandler.removeCallbacks(mRunnable);
        isDelay = true;
    }

    private static String getLogInfo(int type) {
        if (type == PPT_SYN) {
            return "ppt 同步中通道断开重连";
        } else if (type == PDF_SYN) {
            return "pdf 同步中通道断开重连";
        } else if (type == TEA_SYN) {
            return "老师同步中，通道断开重连中";
        } else {
            // Unknown type values fall through to the generic message.
            return "同步中通道断开";
        }
    }
}
