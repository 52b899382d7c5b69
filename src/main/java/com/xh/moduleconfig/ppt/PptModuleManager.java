/*
 * Starts the teacher-side PPT display screen on top of whichever activity AppManager reports as
 * current. The caller passes either a Bundle or a whole Intent, and one lazily created instance
 * serves all callers.
 */
package com.xh.moduleconfig.ppt;

import android.content.Intent;
import android.os.Bundle;

import com.xh.common.base.AppManager;
import com.xh.ppt.ui.impl.tea.TeaPptDisplayActivity;

/**
 * @packageName： com.xh.moduleconfig.ppt
 * @description： Ppt管理入口
 */
public class PptModuleManager {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static PptModuleManager instance = null;

    private PptModuleManager() {

    }

    public static PptModuleManager getInstance() {
        if (null == instance) {
            instance = new PptModuleManager();
        }
        return instance;
    }

    public void init() {

    }

    /**
     * 开始Ppt上课展示的界面
     */
    public void startTeaPptDisplayActivity(Bundle bundle) {
        TeaPptDisplayActivity.launcher(AppManager.getAppManager().currentActivity(), TeaPptDisplayActivity.class, bundle);
    }

    /**
     * Uses intentLauncher rather than launcher, so the caller's Intent is handed over as built
     * instead of only a Bundle.
     */
    public void startTeaPptDisplayActivity(Intent intent) {
        TeaPptDisplayActivity.intentLauncher(AppManager.getAppManager().currentActivity(), TeaPptDisplayActivity.class,intent);
    }
    
}
