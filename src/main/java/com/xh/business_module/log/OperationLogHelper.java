/*
 * Lazily created singleton that passes operation text to OperationLogService. It starts the
 * service with an intent that carries the text under the extra "operlogs". Any failure to start
 * the service is printed and swallowed.
 */
package com.xh.business_module.log;

import android.content.Intent;

import com.xh.common.util.Utils;

/**
 * 操作行为记录工具类
 */
public class OperationLogHelper {

    private static OperationLogHelper instance;

    public static synchronized OperationLogHelper getInstance() {
        if (instance == null) {
            synchronized (OperationLogHelper.class) {
                if (instance == null) {
                    instance = new OperationLogHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 启动操作日志服务
     */
    public void startOperationLogService(String operations) {
        try {
            Intent intent = new Intent();
            intent.putExtra("operlogs", operations);
            intent.setClass(Utils.getContext(), OperationLogService.class);
            // Each call sends a new start request; a service that is already running receives the
            // intent again in onStartCommand.
            Utils.getContext().startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
