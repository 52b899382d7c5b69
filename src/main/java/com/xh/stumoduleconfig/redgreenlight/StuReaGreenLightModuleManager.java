/*
 * Forwards student red-green light setup and teardown to StuRedGreenLightManager, through one
 * instance created lazily by a holder class.
 */
package com.xh.stumoduleconfig.redgreenlight;

import com.xh.red_green_light.stu.manager.StuRedGreenLightManager;

public class StuReaGreenLightModuleManager {

    public static StuReaGreenLightModuleManager getInstance(){
        return StuReaGreenLightModuleManagerHolder.INSTANCE;
    }

    /**
     * The holder class is initialized only on the first getInstance call, and class initialization
     * runs once.
     */
    private static class StuReaGreenLightModuleManagerHolder{
        private static StuReaGreenLightModuleManager INSTANCE = new StuReaGreenLightModuleManager();
    }

    public void initRedGreenLight(){
        StuRedGreenLightManager.Companion.get().init();
    }

    public void clear(){
        StuRedGreenLightManager.Companion.get().clearStuRedGreenLight();
    }
}
