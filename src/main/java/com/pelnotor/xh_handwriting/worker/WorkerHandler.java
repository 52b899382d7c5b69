/*
 * Logs how long a message waited: the sender puts a SystemClock.uptimeMillis() start time in
 * Message.obj, and handleMessage logs the elapsed milliseconds on the singleton's looper.
 */
package com.pelnotor.xh_handwriting.worker;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.pelnotor.xh_handwriting.utils.HWLogUtils;

public class WorkerHandler extends Handler {

    private WorkerHandler(Looper looper) {
        super(looper);
    }

    private volatile static WorkerHandler sWorkerHandler;
    private final static String TAG = "WorkerHandler";

    /**
     * Lazy singleton with double-checked locking; only the first call's looper is used, and later
     * calls return that instance and ignore their argument.
     */
    static WorkerHandler getInstance(Looper looper) {
        if (sWorkerHandler == null) {
            synchronized (WorkerHandler.class) {
                if (sWorkerHandler == null) {
                    sWorkerHandler = new WorkerHandler(looper);
                }
            }
        }
        return sWorkerHandler;
    }

    @Override
    public void handleMessage(Message msg) {
        // obj must hold a boxed long; for example, a start of 1000 and a current time of 1250 log
        // 250ms.
        long startTime = (long) msg.obj;
        long endTime = SystemClock.uptimeMillis();
        String logStr = "耗时_" + (endTime - startTime) + "ms";
        HWLogUtils.i(TAG, logStr);
    }

}
