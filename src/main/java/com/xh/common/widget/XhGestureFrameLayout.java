package com.xh.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.alexvasilkov.gestures.views.GestureFrameLayout;

/**
 * The app's zoomable frame (gesture-views' GestureFrameLayout, settings through
 * getController()).
 */
public class XhGestureFrameLayout extends GestureFrameLayout {

    public XhGestureFrameLayout(Context context) {
        super(context);
    }

    public XhGestureFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XhGestureFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
