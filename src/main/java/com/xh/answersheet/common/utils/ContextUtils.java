/*
 * Static helper that walks a Context's chain of base contexts to find an Activity.
 */
package com.xh.answersheet.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Context 辅助方法
 */
public class ContextUtils {

    /**
     * 取出 Context 背后的 Activity（View 的 Context 常被 ContextWrapper 包着）；没有 Activity 时返回 null
     */
    public static Activity unwrap(Context context) {
        // Activity is itself a ContextWrapper, so it is caught inside the loop; a context that is
        // not a wrapper, or null, ends the loop and the method returns null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
