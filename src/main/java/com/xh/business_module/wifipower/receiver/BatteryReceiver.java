/*
 * Turns battery and power-supply broadcasts into a PowerBean taken from SingTonBeanHelper and
 * hands it to at most one listener. Discrete events map to a PowerState, while a charge-level
 * change is first converted to a percentage. The listener receives whatever bean the helper
 * returns for that event.
 */
package com.xh.business_module.wifipower.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xh.business_module.wifipower.helper.SingTonBeanHelper;
import com.xh.business_module.wifipower.module.PowerBean;

/**
 * 监控 电池电量 变化 信息 接收器
 */
public class BatteryReceiver extends BroadcastReceiver {

    private OnPowerChangeListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        int currentLevel; // 获得当前电量
        int total; // 获得手机总电量
        int percent; // 计算当前电量的百分比

        if (intent == null) return;
        String action = intent.getAction();
        // Fetched before the switch so that an unrecognised action still reports the helper's
        // current bean to the listener unchanged.
        PowerBean powerBean = SingTonBeanHelper.getInstance().getPowerBean();
        if (TextUtils.isEmpty(action)) {
            return;
        }

        switch (action) {
            case Intent.ACTION_BATTERY_LOW: // 电池电量过低
                powerBean = SingTonBeanHelper.getInstance().obtainPowerBean(PowerBean.PowerState.BATTERY_LOW);
                break;

            case Intent.ACTION_BATTERY_OKAY: // 电池电量从电池电量过低 到 正常变化 时广播消息
                powerBean = SingTonBeanHelper.getInstance().obtainPowerBean(PowerBean.PowerState.BATTERY_OKAY);
                break;


            case Intent.ACTION_BATTERY_CHANGED: // 当电量发生改变时回调这个方法
                // A missing level counts as 0 and a missing scale as 100. Integer division
                // truncates, so level 45 on scale 50 gives 90 and level 1 on scale 3 gives 33.
                currentLevel = intent.getIntExtra("level", 0);
                total = intent.getIntExtra("scale", 100);
                percent = currentLevel * 100 / total;
                powerBean = SingTonBeanHelper.getInstance().obtainPowerBean(percent);
                break;
            case Intent.ACTION_POWER_CONNECTED: // 电池连接充电器外接电源时广播
                powerBean = SingTonBeanHelper.getInstance().obtainPowerBean(PowerBean.PowerState.POWER_CONNECTED);
                break;

            case Intent.ACTION_POWER_DISCONNECTED: // 用户拔下充电器从外接电源断开的广播
                powerBean = SingTonBeanHelper.getInstance().obtainPowerBean(PowerBean.PowerState.POWER_DISCONNECTED);
                break;
            default:
                break;
        }

        // Only one listener is kept: a later setOnPowerChangeListener replaces it, and null turns
        // notification off.
        if (listener != null) {
            listener.onPowerChanged(powerBean);
        }
    }

    public void setOnPowerChangeListener(OnPowerChangeListener listener) {
        this.listener = listener;
    }

    public interface OnPowerChangeListener {
        void onPowerChanged(PowerBean powerBean);
    }
}
