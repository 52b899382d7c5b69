/*
 * Measures download speed on the IntentService worker thread until the service is destroyed. Every
 * two seconds it takes the growth in total received bytes, scales it to a per-second figure with a
 * unit, and posts a NetSpeedBean as ACTION_NET_SPEED through ContextMessage. After each fifteen
 * samples it writes one log line with the latest speed and device details. executeTag is the stop
 * flag shared between the loop and onDestroy, and its value is mirrored into WifiPowerManager on
 * start and on stop.
 */
package com.xh.business_module.wifipower.service;

import android.app.ActivityManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.TrafficStats;
import android.util.Log;

import com.xh.business_module.wifipower.WifiPowerManager;
import com.xh.business_module.wifipower.module.NetSpeedBean;
import com.xh.common.log.ZhLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.Utils;
import com.xh.xhcore.common.util.XHSPUtil;

import frame.utils.FileSizeUtil;
import frame.utils.MemInfoUtil;

import java.util.List;

public class NetSpeedIntentService extends IntentService {

    public static final String NET_SPEED_ACTION = "log_show_net_speed_action";

    private long totalData = TrafficStats.getTotalRxBytes();
    private final int count = 2;
    private boolean executeTag = true;

    public NetSpeedIntentService() {
        super("");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        WifiPowerManager.getInstance().setExecuteTag(executeTag);
        String unit = "b/s";
        int speed = 0;
        while (executeTag) {
            for (int i = 1; i <= 15; i++) {
                // Checked before each sleep, so the loop ends within about one sample interval
                // after onDestroy clears the flag.
                if (!executeTag) {
                    return;
                }
                try {
                    Thread.sleep(count * 1000);
                    speed = getNetSpeed();
                    unit = "b/s";
                    // Only values above 1024 are divided down: 3072 becomes 3 kb/s, while exactly
                    // 1024 stays 1024 b/s.
                    if (speed > 1024) {
                        speed = speed / 1024;
                        unit = "kb/s";
                    }
                    NetSpeedBean bean = new NetSpeedBean(speed, unit);
                    ContextMessage.sendMsg(WifiPowerManager.ACTION_NET_SPEED, bean);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            logRunAppProcessesAndNetSpeed(speed, unit);
            if (!executeTag) {
                break;
            }
        }
    }

    /**
     * Produces three log shapes. Without an ActivityManager it logs only speed and headset state;
     * with an empty process list it adds storage totals; otherwise it also adds the process count.
     * Headset state is -1 when the preference is unset.
     */
    private void logRunAppProcessesAndNetSpeed(int speed, String unit) {
        ActivityManager am = (ActivityManager) Utils.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        int headSetState = XHSPUtil.get("user_head_set_state", -1).intValue();
        if (am == null) {
            ZhLog.log("NetSpeedService:网速" + speed + unit + "耳机：" + headSetState);
            return;
        }
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        double remainMb = FileSizeUtil.formatFileSize(MemInfoUtil.getAvailableSDMemorySize(), 3);
        double totalExternalMemorySize = FileSizeUtil.formatFileSize(MemInfoUtil.getTotalExternalMemorySize(), 3);
        if (Utils.isListEmpty(appProcesses)) {
            ZhLog.log("NetSpeedService:网速" + speed + unit + "耳机：" + headSetState + " totalMb:" + totalExternalMemorySize + " remainMb:" + remainMb);
            return;
        }
        ZhLog.log("NetSpeedService:网速" + speed + unit + "进程：" + appProcesses.size() + "耳机：" + headSetState + " totalMb:" + totalExternalMemorySize + " remainMb:" + remainMb);
    }

    /**
     * <p>
     * 计算两次采样之间平均每秒接收的字节数
     */
    private int getNetSpeed() {
        // Example: a baseline of 10,000 bytes and a current total of 14,096 give 4096 / 2 = 2048
        // per second. The new total becomes the next baseline.
        long total = TrafficStats.getTotalRxBytes() - totalData;
        totalData = TrafficStats.getTotalRxBytes();
        return (int) total / count;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("NetSpeedService", "onDestroy");
        executeTag = false;
        WifiPowerManager.getInstance().setExecuteTag(executeTag);
    }
}
