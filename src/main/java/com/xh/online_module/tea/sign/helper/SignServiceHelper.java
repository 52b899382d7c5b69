/*
 * Holds one lazily created, process-wide SignServiceHelper instance.
 */
package com.xh.online_module.tea.sign.helper;

import com.xh.business_module.startservicehelper.StartServiceHelper;

/**
 * 启动服务的帮助类
 */
public class SignServiceHelper {

    private static SignServiceHelper startServiceHelper;

    /**
     * Creates the instance on the first call and returns that same object on every later call; the
     * synchronized method already serializes callers.
     */
    public static synchronized SignServiceHelper getInstance() {
        if (startServiceHelper == null) {
            synchronized (StartServiceHelper.class) {
                if (startServiceHelper == null)
                    startServiceHelper = new SignServiceHelper();
            }
        }
        return startServiceHelper;
    }
}
