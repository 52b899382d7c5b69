/*
 * Guards the platform register and unregister calls with a synchronized flag, so one receiver
 * instance is registered at most once and is only unregistered while registered.
 */
package com.xh.microclass.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public abstract class BaseBroadcastReceiver extends BroadcastReceiver {
    private boolean isRegister = false;

    public synchronized void registerReceiver(Context context, IntentFilter filter) {
        if (!isRegister) {
            context.registerReceiver(this, filter);
            isRegister = true;
        }
    }

    public synchronized void unregisterReceiver(Context context) {
        if (isRegister) {
            context.unregisterReceiver(this);
            isRegister = false;
        }
    }
}
