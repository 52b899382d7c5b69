/*
 * Turns system events into in-app messages and background-state updates: closing of system
 * dialogs, shutdown, screen on, screen off and user unlock. register attaches a receiver for those
 * five actions to the application context. onReceive maps each action to a ContextMessage.sendMsg
 * call, and every action except shutdown also calls OnAppBackHelper.doAppBack. Home, recent-apps
 * and screen-off mark the app as backgrounded, while screen-on and unlock mark it as foreground.
 */
package com.xh.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.xh.common.base.XHApplication;
import com.xh.common.log.ZhLog;
import com.xh.common.util.ContextMessage;
import com.xh.xhcore.common.http.strategy.LogUtils;

/**
 * 1 监听home键和recentapps键
 * 2 监听 屏幕亮屏
 */
public class XHSystemRecevier extends BroadcastReceiver {

    //action
    public static final String ACTION_SHUT = "action_shut";

    public static final String ACTION_SCREEN = "action_screen";

    public static final String SYSTEM_DIALOG_REASON_KEY = "reason";

    public static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

    public static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

    /**
     * 注册广播接收器
     */
    public static void register() {

        XHSystemRecevier mHomeKeyReceiver = new XHSystemRecevier();
        // ACTION_CLOSE_SYSTEM_DIALOGS carries the "reason" extra that tells a Home press apart
        // from a recent-apps press.
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        homeFilter.addAction(Intent.ACTION_SHUTDOWN);
        homeFilter.addAction(Intent.ACTION_SCREEN_ON);
        homeFilter.addAction(Intent.ACTION_SCREEN_OFF);
        homeFilter.addAction(Intent.ACTION_USER_PRESENT);
        XHApplication.getXhBaseApplication().registerReceiver(mHomeKeyReceiver, homeFilter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) { //关闭系统窗口


            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            // A missing extra or any other reason is ignored, with no message and no state change.
            if (reason != null) {
                //按下Home
                if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {//短按home

                    ContextMessage.sendMsg("action_donw_key", SYSTEM_DIALOG_REASON_HOME_KEY);
                    OnAppBackHelper.getInstance().doAppBack(true);
                    ZhLog.log("按下Home键");
                    LogUtils.e("cb","按下Home键");
                }//按下任务键
                else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {

                    ZhLog.log("按下任务键");
                    LogUtils.e("cb","按下任务键");
                    ContextMessage.sendMsg("action_donw_key", SYSTEM_DIALOG_REASON_RECENT_APPS);

                    OnAppBackHelper.getInstance().doAppBack(true);
                }
            }
        }
        else if (Intent.ACTION_SHUTDOWN.equals(action)) { //系统关机
            LogUtils.e("cb","关机了关机了");
            // Shutdown only sends ACTION_SHUT; the background flag is left unchanged.
            ContextMessage.sendMsg(ACTION_SHUT, action);
        }else if (Intent.ACTION_SCREEN_ON.equals(action)) { //系统亮屏
            LogUtils.e("cb","亮屏了亮屏了");
            // Screen on, screen off and unlock all share ACTION_SCREEN and pass the raw system
            // action as the second argument, which is how receivers tell them apart.
            ContextMessage.sendMsg(ACTION_SCREEN, action);
            OnAppBackHelper.getInstance().doAppBack(false);
        }else if (Intent.ACTION_SCREEN_OFF.equals(action)) { //系统灭屏
            LogUtils.e("cb","熄屏息屏");
            ContextMessage.sendMsg(ACTION_SCREEN, action);
            OnAppBackHelper.getInstance().doAppBack(true);
        }else if(Intent.ACTION_USER_PRESENT.equals(action)){ //系统解锁
            LogUtils.e("cb","亮屏了 解锁");
            ContextMessage.sendMsg(ACTION_SCREEN, action);
            OnAppBackHelper.getInstance().doAppBack(false);
        }

    }
}
