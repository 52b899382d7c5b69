/*
 * Shows short toasts on the main thread for socket events. showToast shows a message only when the
 * top Activity's simple class name is in SYNC_ACTIVITYS. showToastStuUnConnect maps two action
 * strings to fixed messages whatever the top Activity is. Exceptions in these methods are printed
 * and swallowed.
 */
package com.xh.ws.sockethelper;

import android.app.Activity;

import com.xh.common.util.ContextMessage;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.ViewUtils;

import java.util.ArrayList;

/**
 * ws Toast 弹出辅导类型
 */
public class WsToastHelper {
    public static WsToastHelper wsToastHelper;
    /**
     * 同屏Activity对象队列
     */
    public static ArrayList<String> SYNC_ACTIVITYS = new ArrayList<>();

    static {
        SYNC_ACTIVITYS.add("StuUnFinishSignActivity");
        SYNC_ACTIVITYS.add("SyncPptDisplayActivity");
        SYNC_ACTIVITYS.add("SynStuActivity");
        SYNC_ACTIVITYS.add("SynStuPdfActivity");
    }

    public static synchronized WsToastHelper getInstance() {
        if (wsToastHelper == null) {
            synchronized (WsToastHelper.class) {
                if (wsToastHelper == null) {
                    wsToastHelper = new WsToastHelper();
                }
            }
        }
        return wsToastHelper;
    }

    /**
     * 显示 toast
     */
    public void showToast(String msg) {
        try {
            if (!currentActivityIsSync()) {
                return;
            }
            ViewUtils.runOnMain(() -> {
                ToastUtils.showShort(msg);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示链接断开 toast
     */
    public void showToastStuUnConnect(String action) {
        try {
            // A null action throws on equals and is caught below; any other action shows nothing.
            if (action.equals("update_student_noconnection_status")) {
                ViewUtils.runOnMain(() -> {
                    ToastUtils.showShort("通道服务断开");
                });
            } else if (action.equals("teacher_outline_action")) {
                ViewUtils.runOnMain(() -> {
                    ToastUtils.showShort("老师离线");
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 判断当前Activity是否是同屏activity
     *
     * @return 当前顶层Activity是否为同屏Activity
     */
    public boolean currentActivityIsSync() {
        try {
            Activity topActivity = ContextMessage.getTopActivity();
            // No top Activity, a name not in the list, or an exception all give false.
            if (topActivity == null) {
                return false;
            }
            if (SYNC_ACTIVITYS.contains(topActivity.getClass().getSimpleName())) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
