/*
 * Reacts to connectivity and Wi-Fi signal broadcasts by writing the network status into the shared
 * SingTonBeanHelper, then posting ACTION_NET_STATE_MODULE through ContextMessage with an empty
 * payload. The store always happens before the message, so whoever handles the message reads the
 * updated values from the helper. A connectivity change records connected-or-error, the Wi-Fi
 * flag, the SSID and availability; a signal change stores only a level.
 */
package com.xh.business_module.wifipower.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.xh.business_module.wifipower.WifiPowerManager;
import com.xh.business_module.wifipower.helper.SingTonBeanHelper;
import com.xh.common.util.ContextMessage;

public class NetBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        //如果相等的话就说明网络状态发生了变化
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            checkNetworkStatus(context);
            ContextMessage.sendMsg(WifiPowerManager.ACTION_NET_STATE_MODULE, "");
        } else if (WifiManager.RSSI_CHANGED_ACTION.equals(intent.getAction())) {
            // 信号强弱 单位是dBm
            int newRssi = intent.getIntExtra(WifiManager.EXTRA_NEW_RSSI, -1000); // 信号大小
            // A missing RSSI extra defaults to -1000 dBm, far below the weakest band, so it maps
            // to 0. With maxLevel 4 the stored level is always 0 to 3.
            int level = getWifiLevelByRssi(newRssi, 4); // 信号等级
            SingTonBeanHelper.getInstance().setLeval(level);
            ContextMessage.sendMsg(WifiPowerManager.ACTION_NET_STATE_MODULE, "");
        }
    }

    /**
     * 根据信号强度和最大等级得到当前等级
     *
     * @param rssi     信号强度
     * @param maxLevel 一共有多少等级
     * @return 当前信号在最大等级中的位置
     */
    public int getWifiLevelByRssi(int rssi, int maxLevel) {
        return WifiManager.calculateSignalLevel(rssi, maxLevel);
    }

    /**
     * <p>描述：检查网络状态并记录是否连接、是否为WIFI、WIFI名称及是否可用</p>
     *
     * @param context
     */
    private void checkNetworkStatus(final Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo != null) {
            if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                // Only a CONNECTED state refreshes the Wi-Fi flag, name and availability. On
                // mobile data the SSID stored earlier is left in place.
                SingTonBeanHelper.getInstance().setNetWorkError(false);
                int type = networkInfo.getType();
                SingTonBeanHelper.getInstance().setWifi(type == ConnectivityManager.TYPE_WIFI);
                if (type == ConnectivityManager.TYPE_WIFI) {
                    //获得WifiInfo类的实例，这个实例中就保存有当前wifi连接的有关信息
                    WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    if (wifiManager != null) {
                        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                        if (wifiInfo != null) {
                            String name = wifiInfo.getSSID();
                            SingTonBeanHelper.getInstance().setName(name);
                        }
                    }
                }
                if (networkInfo.isAvailable()) {
                    SingTonBeanHelper.getInstance().setCanUse(true);
                } else {
                    SingTonBeanHelper.getInstance().setCanUse(false);
                }
            } else if (networkInfo.getState() == NetworkInfo.State.DISCONNECTED) {
                SingTonBeanHelper.getInstance().setNetWorkError(true);
            }
        } else {
            SingTonBeanHelper.getInstance().setNetWorkError(true);
        }
    }
}
