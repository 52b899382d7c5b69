/*
 * Mutable bundle handed to ControlManager: the context and package name are fixed, and the three
 * control flags stay false until they are set.
 */
package com.zalnerex.service.control;

import android.content.Context;

/**
 * Which controls to check for an app.
 */
public class ControlReq {

    public final Context context;
    public final String packageName;
    public boolean needNightControl;
    public boolean needLongTimeControl;
    public boolean needSceneControl;

    public ControlReq(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }
}
