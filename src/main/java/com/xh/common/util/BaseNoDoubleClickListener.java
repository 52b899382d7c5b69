/*
 * Passes a click on only when at least 500 ms have gone by since the last click it passed on.
 */
package com.xh.common.util;

import android.view.View;

/**
 * A click listener that ignores a click coming within 500 ms of the one before.
 */
public abstract class BaseNoDoubleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_DELAY_TIME = 500;
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // Ignored clicks don't move lastClickTime, so clicks at t, t+300 and t+600 are accepted,
        // ignored and accepted. lastClickTime starts at 0, so the first click always passes.
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
