/*
 * Reports whether the device has a connected active network, using the application context from
 * Utils.
 */
package com.xh.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state of the device.
 */
public class NetWorkUtil {

    /**
     * True when a network is connected.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) Utils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network, info is null and the result is false. A network that exists but
        // is still connecting also gives false.
        return info != null && info.isConnected();
    }
}
