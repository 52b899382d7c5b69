/*
 * Broadcast receiver that logs an entry and asks ExitApp to close the application for every intent
 * delivered to it; any exception from the exit is printed and swallowed, so onReceive still
 * returns normally.
 */
package com.xh.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xh.common.util.ExitApp;
import com.xh.xhcore.common.util.XHLog;

/**
 * 退出登录 通知其他 应用 退出的 广播接收器
 */
public class PlatformExitOrLoginReceiver extends BroadcastReceiver {

    private static final String TAG = "PlatformExitOrLoginReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        XHLog.e(TAG,"云课堂4.0: PlatformExitOrLoginReceiver ");
        try {
            ExitApp.exitApp();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
