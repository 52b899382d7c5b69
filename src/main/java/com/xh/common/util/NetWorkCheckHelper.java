/*
 * Checks the network before a server action. When offline, it tells the user and returns true so
 * the caller can return early. The message goes in a dialog on the top page when that page can
 * host one, otherwise in a toast.
 */
package com.xh.common.util;

import android.app.Activity;

import com.xh.common.base.BaseActivity;
import com.xh.common.dialog.SingleBtnDialogHelper;

/**
 * "No network" check before an action that needs the server: returns true (and tells the user)
 * when there is no network, so the caller can stop.
 */
public class NetWorkCheckHelper {

    private static final String NO_NETWORK = "网络连接失败，请检查网络设置";
    private static final NetWorkCheckHelper sInstance = new NetWorkCheckHelper();

    public static NetWorkCheckHelper getInstance() {
        return sInstance;
    }

    public boolean noNetWorkCheck() {
        // Reads the live state from NetWorkUtil.
        return noNetWorkCheck(NetWorkUtil.isNetworkAvailable());
    }

    /**
     * @param hasNetWork the network state the caller holds
     * @return true when there is no network (the user has been told)
     */
    public boolean noNetWorkCheck(boolean hasNetWork) {
        if (!hasNetWork) {
            getNoNetWorkAlertDialog();
        }
        return !hasNetWork;
    }

    /**
     * Tells the user that there is no network: a dialog on the top page, a toast when no page is
     * open.
     */
    public void getNoNetWorkAlertDialog() {
        Activity top = ContextMessage.getTopActivity();
        // A dialog needs a page that is still alive. A null top page also fails instanceof, so
        // with no page the toast is used.
        if (top instanceof BaseActivity && !top.isFinishing()) {
            SingleBtnDialogHelper.getInstance().setMsgContent(NO_NETWORK).show();
        } else {
            // showShortSafe posts to the main thread, so this path works from any thread.
            ToastUtils.showShortSafe(NO_NETWORK);
        }
    }
}
