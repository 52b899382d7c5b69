/*
 * Reacts to a broadcast by checking whether the active network is connected mobile data or
 * available Wi-Fi. If it is, and a user is stored, it starts a service-cluster check built from
 * that user's class IDs. The BasketConfig gate is checked first, so when auto re-checking is off
 * nothing else runs, not even the connectivity lookup.
 */
package com.zalnerex.basket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.xh.xhcore.common.data.XmData;
import com.xh.xhcore.common.util.XHLog;
import com.zalnerex.provider.core.dto.CPVDUser;
import com.zalnerex.service.ServiceRequest;

public class BasketReceiver extends BroadcastReceiver {
    private static final String TAG = "WifiReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // 如果设置不允许自动检测，则退出
        if (!BasketConfig.getBasketConfig().autoReCheck()) return;
        // Stays false unless one of the two network cases below finds a usable link. Any other
        // network type, no active network or a missing ConnectivityManager leaves it false, and
        // the method ends without sending a request.
        boolean autoCheck = false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo(); // 获取活动网络信息
            XHLog.i(TAG, "activeNetworkInfo :" + activeNetworkInfo);
            if (null != activeNetworkInfo) {
                switch (activeNetworkInfo.getType()) {
                    // Mobile data counts only when isConnected() is true, while Wi-Fi below is
                    // judged by isAvailable(), so the two network types are tested differently.
                    case ConnectivityManager.TYPE_MOBILE: {
                        if (activeNetworkInfo.isConnected()) {
                            autoCheck = true;
                            XHLog.i(TAG, "当前使用数据流量, isConnected");
                        } else {
                            XHLog.w(TAG, "当前使用数据流量, disConnected");
                        }
                        break;
                    }
                    case ConnectivityManager.TYPE_WIFI: {
                        if (activeNetworkInfo.isAvailable()) {
                            autoCheck = true;
                            XHLog.i(TAG, "当前连接wifi isAvailable");
                        } else {
                            XHLog.w(TAG, "当前连接wifi, disAvailable");
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }
        if (autoCheck) {
            // Without a stored user there are no class IDs to build the request from, so the check
            // is skipped.
            CPVDUser user = XmData.getUser();
            if (null != user) {
                // The request carries only the user's class IDs, and null is passed as the second
                // argument of the check.
                ServiceRequest serviceRequest = new ServiceRequest.Builder().classIds(user.getClassIds()).build();
                BasketManager.getInstance().asyncCheckServiceCluster(serviceRequest, null);
            }
        }
    }
}
