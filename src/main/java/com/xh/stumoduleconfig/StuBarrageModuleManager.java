/*
 * Lazily created singleton that holds no state and forwards the student-side image barrage switch
 * to the shared BarrageManager instance.
 */
package com.xh.stumoduleconfig;

import com.xh.business_module.leave.BarrageManager;

public class StuBarrageModuleManager {
    private static StuBarrageModuleManager instance;

    private StuBarrageModuleManager() {

    }

    public static StuBarrageModuleManager getInstance() {
        if (instance == null) {
            synchronized (StuBarrageModuleManager.class) {
                if (instance == null) {
                    instance = new StuBarrageModuleManager();
                }
            }
        }
        return instance;
    }

    /**
     * Nothing is stored here; each call hands the flag straight to BarrageManager.
     */
    public void setStuImageBarrageEnable(boolean isImageEnable) {
        BarrageManager.getInstance().setImageEnable(isImageEnable);
    }

}
