/*
 * Connects the network and battery overlay to the app as a lazily created singleton. init takes
 * the top activity and creates a page-change helper whose listener shows or hides the overlay as
 * pages change. It also starts the net-speed service, subscribes to app messages and registers
 * network and battery broadcast receivers. Speed messages update the speed text, state messages
 * push the shared NetStateBean from SingTonBeanHelper, and "activity_resumed" restarts the service
 * unless executeTag is set. clearAll undoes init, so init must have run first.
 */
package com.xh.business_module.wifipower;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.xh.business_module.wifipower.helper.SingTonBeanHelper;
import com.xh.business_module.wifipower.module.NetSpeedBean;
import com.xh.business_module.wifipower.module.NetStateBean;
import com.xh.business_module.wifipower.receiver.BatteryReceiver;
import com.xh.business_module.wifipower.receiver.NetBroadcastReceiver;
import com.xh.common.base.BaseActivity;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.Utils;

import frame.activity.PageChangeHelper;

public class WifiPowerManager {
    /**
     * These action strings are the keys messageListener compares against to route app messages.
     */
    public static String ACTION_NET_SPEED = "action_net_speed";
    public static String ACTION_NET_STATE_MODULE = "action_net_state_module";

    private ContextMessage.IMessageListener messageListener;

    private static final String TAG = "WifiPowerManager";

    private WifiPowerManager() {
    }

    /**
     * When true, an "activity_resumed" message does not restart the net-speed service.
     */
    private boolean executeTag;
    private static volatile WifiPowerManager instance;
    private BaseActivity activity;
    private PageChangeHelper mPageChangeHelper;
    private WifPowerLayout mBtnLayout;
    private NetBroadcastReceiver mNetReceiver;
    private BatteryReceiver mBatteryReceiver;

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static WifiPowerManager getInstance() {
        if (instance == null) {
            synchronized (WifiPowerManager.class) {
                if (instance == null) {
                    instance = new WifiPowerManager();
                }
            }
        }

        return instance;
    }

    public void init() {
        // The cast requires the top activity to be a BaseActivity, otherwise init throws
        // ClassCastException.
        activity = (BaseActivity) ContextMessage.getTopActivity();
        mPageChangeHelper = new PageChangeHelper(activity.getApplication(), "电量和wifi");
        mPageChangeHelper.setPageChangeListener(mPageChangeListener);
        mBtnLayout = new WifPowerLayout();
        mPageChangeHelper.showBtn(activity);
        //启动网速监测服务
        initService();
        initListener();
        // The receivers feed the network icon (ACTION_NET_STATE_MODULE) and the low-battery icon.
        mNetReceiver = new NetBroadcastReceiver();
        IntentFilter netFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        netFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        Utils.getContext().registerReceiver(mNetReceiver, netFilter);
        mBatteryReceiver = new BatteryReceiver();
        // mBtnLayout is checked because clearAll sets it to null.
        mBatteryReceiver.setOnPowerChangeListener(powerBean -> {
            if (mBtnLayout != null) {
                mBtnLayout.setPowerState(powerBean);
            }
        });
        Utils.getContext().registerReceiver(mBatteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    private void initListener() {
        messageListener = (action, object) -> {
            if (action.equals(ACTION_NET_SPEED)) {
                NetSpeedBean bean = (NetSpeedBean) object;
                // The speed text is the speed value followed by its unit, e.g. 12 and "KB/s" give
                // "12KB/s".
                String tempSpeed = bean.getSpeed() + bean.getSpeedUnit();
                if (mBtnLayout != null) {
                    mBtnLayout.changeSpeed(tempSpeed);
                }

            } else if (action.equals(ACTION_NET_STATE_MODULE)) {
                // The message payload is not used here; the state comes from the shared bean held
                // by SingTonBeanHelper.
                NetStateBean netStateBean = SingTonBeanHelper.getInstance().getNetStateBean();

                if (mBtnLayout != null) {
                    mBtnLayout.changeNetWorkState(netStateBean);
                }
            } else if (action.equals("activity_resumed")) {
                if(!executeTag){
                    initService();
                }

            }
        };
        ContextMessage.addMessageListener(messageListener);
    }

    /**
     * Does nothing before init or after clearAll, since activity is null then. Setting the package
     * makes the action-only intent target a service inside this app.
     */
    private void initService() {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("log_show_net_speed_action");
        //设置包名，使用显式Intent启动本应用内的Service
        intent.setPackage(Utils.getContext().getPackageName());
        Utils.getContext().startService(intent);
    }

    /**
     * mBtnLayout is cleared first, so later messages and battery callbacks stop updating the view.
     * If activity is already null, the method returns before stopping the service or
     * unregistering, so a second call does not unregister the receivers twice.
     */
    public void clearAll() {
        mBtnLayout = null;
        if (mPageChangeHelper != null) {
            mPageChangeHelper.clearAll();
            mPageChangeHelper = null;
        }

        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("log_show_net_speed_action");
        //设置包名，使用显式Intent停止本应用内的Service
        intent.setPackage(Utils.getContext().getPackageName());
        Utils.getContext().stopService(intent);

        ContextMessage.removeMessageListener(messageListener);
        Utils.getContext().unregisterReceiver(mNetReceiver);
        Utils.getContext().unregisterReceiver(mBatteryReceiver);
        activity = null;
    }

    public void show(BaseActivity activity) {
        HLog.d(TAG, "show: activity = " + activity);
        if (mBtnLayout != null) {
            mBtnLayout.show(activity);
        }
    }

    public void hide() {
        if (mBtnLayout != null) {
            mBtnLayout.hide();
        }
    }

    public void setExecuteTag(boolean tag) {
        executeTag = tag;
    }

    /**
     * While this array is empty, isCanShow returns true for every class.
     */
    private Class[] hideClass = new Class[0];
    private PageChangeHelper.BasePageChangeListener mPageChangeListener
            = new PageChangeHelper.BasePageChangeListener() {
        @Override
        public void showBtn(BaseActivity activity) {
            super.showBtn(activity);
            WifiPowerManager.this.show(activity);
        }

        @Override
        public void hideBtn(boolean isAllTemp) {
            super.hideBtn(isAllTemp);
            WifiPowerManager.this.hide();
        }

        @Override
        public boolean isCanShow(Class c) {
            for (Class class1 : hideClass) {
                if (class1 == c) {
                    return false;
                }
            }
            return true;
        }
    };

}
