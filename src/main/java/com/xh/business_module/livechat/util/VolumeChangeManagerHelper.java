/*
 * Keeps one process-wide VolumeChangeManager that records headset state in preferences without
 * forwarding volume events. init creates the manager, registers its receiver, stores the current
 * wired-headset state and leaves the listener empty. clean unregisters and discards it, after
 * which init can build a new one.
 */
package com.xh.business_module.livechat.util;

import android.content.Context;

import com.xh.xhcore.common.util.XHSPUtil;

/**
 * Description:VolumeChangeManager 辅助类
 */
public class VolumeChangeManagerHelper {

    private VolumeChangeManager mVolumeChangeManager;
    private volatile static VolumeChangeManagerHelper instance;
    private final Context context;

    /**
     * Double-checked locking on the volatile field creates the instance once; later calls ignore
     * their context argument.
     */
    public static VolumeChangeManagerHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (VolumeChangeManagerHelper.class) {
                if (instance == null) {
                    instance = new VolumeChangeManagerHelper(context);
                }
            }
        }
        return instance;
    }

    private VolumeChangeManagerHelper(Context context) {
        // Keeping the application context stops the singleton from holding an activity.
        this.context=context.getApplicationContext();
    }

    public void init() {
        mVolumeChangeManager = new VolumeChangeManager(context, true);
        addDeviceVolumeListener();
    }

    // 注册耳机与音量广播，并记录当前有线耳机状态
    private void addDeviceVolumeListener() {
        mVolumeChangeManager.registerReceiver();
        // Stores 1 or 0 for the wired headset at registration, before any plug broadcast arrives.
        XHSPUtil.put("user_head_set_state",mVolumeChangeManager.isWiredHeadsetOn() ? 1 : 0);

        mVolumeChangeManager.setVolumeChangeListener(null);
    }

    public void clean() {
        if (mVolumeChangeManager != null) {
            mVolumeChangeManager.unRegisterReceiver();

            mVolumeChangeManager.setVolumeChangeListener(null);
        }
        mVolumeChangeManager = null;
    }
}
