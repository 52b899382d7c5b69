/*
 * Starts the quick handwriting feature for one side: the teacher method initialises the teacher
 * manager and the student method the student one. Unlike managerPreparetask and managerReading, it
 * does not check the client role, so the caller chooses which method to call.
 */
package com.xh.moduleconfig.quickwrite;

import com.xh.quickhandwrite.stu.manger.QuickWriteStuManger;
import com.xh.quickhandwrite.tea.manager.QuickWriteTeaManger;

/**
 * @packageName： com.xh.moduleconfig.quickwrite
 * @description： 功能介绍:快速手写管理模块
 */
public class QuickWriteModuleManager {

    private static QuickWriteModuleManager instance = null;

    private QuickWriteModuleManager() {

    }

    public static QuickWriteModuleManager getInstance() {
        if (null == instance) {
            synchronized (QuickWriteModuleManager.class){
                if (null == instance) {
                    instance = new QuickWriteModuleManager();
                }
            }
        }
        return instance;
    }

    public void managerTeaQuickWrite(){
        QuickWriteTeaManger.getInstance().init();

    }

    public void managerStuQuickWrite(){
        QuickWriteStuManger.getInstance().init();
    }
}
