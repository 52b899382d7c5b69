/*
 * Reports eraser popup visibility changes and a request to clear everything.
 */
package com.xh.handwritingtool.listener;

/**
 * 橡皮擦状态的监听
 */
public interface IRubberStateListener {
    void onRubberPopupWindowShowStateChange(boolean isShow);

    void onClearAll();
}
