/*
 * Integer codes for activity lifecycle events; ON_MY_DESTROY is a custom code that BaseFragment
 * uses to trigger onMyDestroy.
 */
package com.xh.common.base;

import android.app.Activity;

public interface OnActivityLifeListener {
    int ON_CREATE = 1;
    int ON_START = 2;
    int ON_RESTART = 3;
    int ON_RESUME = 4;
    int ON_PAUSE = 5;
    int ON_STOP = 6;
    int ON_DESTROY = 7;

    /**
     * 自定义
     */
    int ON_MY_DESTROY = 8;

    void onLifeCall(Activity activity, int event);
}
