/*
 * Thin helpers over the main Looper; runOnMain needs ViewHandler.initViewHandler called first.
 */
package com.xh.common.util;

import android.os.Looper;

public class ViewUtils {

    /**
     * 在主线程执行任务
     */
    public static void runOnMain(Runnable runnable) {
        ViewHandler.runOnMain(runnable);
    }

    /**
     * 判断是否是主线程
     */
    public static boolean isMainThread(){
        // Threads without a Looper get null here, so they report false.
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
