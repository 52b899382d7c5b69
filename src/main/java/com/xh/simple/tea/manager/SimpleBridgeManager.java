/*
 * Holds one observer through which this module asks outside code to start its sync Activity. The
 * shared instance is created on first use, and getSimpleBridgeObserver returns null until
 * setSimpleBridgeObserver has been called.
 */
package com.xh.simple.tea.manager;

import android.content.Intent;

/**
 * description：SimpleBridgeManager与外界交互管理类
 */
public class SimpleBridgeManager {
    private static SimpleBridgeManager instance;
    private SimpleBridgeObserver mSimpleBridgeObserver;

    private SimpleBridgeManager() {
    }

    public static SimpleBridgeManager getInstance() {
        if (instance == null) {
            instance = new SimpleBridgeManager();
        }
        return instance;
    }

    public SimpleBridgeObserver getSimpleBridgeObserver() {
        return mSimpleBridgeObserver;
    }

    /**
     * Replaces any earlier observer, and passing null clears it.
     */
    public void setSimpleBridgeObserver(SimpleBridgeObserver simpleBridgeObserver) {
        mSimpleBridgeObserver = simpleBridgeObserver;
    }

    /**
     * 与外界交互的接口  SimpleBridgeManager --> 外界
     */
    public interface SimpleBridgeObserver {
        /**
         * 启动同步页面Activity
         *
         * @param intent 页面Intent
         */
        void startSyncActivity(Intent intent);
    }
}
