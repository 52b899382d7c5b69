/*
 * Static shortcuts to CustomToast.show: the three typed variants pass a fixed leading int code,
 * and showToast passes only the message.
 */
package com.xh.common.util;

import com.xh.common.widget.CustomToast;

public class CustomToastUtil {

    public static void showSuccessToast(String msg) {
        CustomToast.show(0,msg);
    }

    public static void showErrorToast(String msg) {
        CustomToast.show(1,msg);
    }

    public static void showInfoToast(String msg) {
        CustomToast.show(2,msg);
    }

    public static void showToast(String msg) {
        CustomToast.show(msg);
    }
}
