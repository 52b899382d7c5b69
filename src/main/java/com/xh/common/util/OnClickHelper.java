/*
 * Wraps a listener so that clicks within 500 ms of the last accepted one are dropped.
 */
package com.xh.common.util;

import android.view.View;

/**
 * Sets a click listener that ignores double clicks.
 */
public class OnClickHelper {

    public static void setOnClickListener(View view, View.OnClickListener listener) {
        // A new wrapper is made on each call, so each view keeps its own last-click time.
        view.setOnClickListener(new BaseNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                listener.onClick(v);
            }
        });
    }
}
