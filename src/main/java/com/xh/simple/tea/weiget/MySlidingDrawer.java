/*
 * A SlidingDrawer subclass that adds no behaviour, so it can be named as a view class in layouts.
 */
package com.xh.simple.tea.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SlidingDrawer;

/**
 * The drawer of the answer list screen that holds the remarked answers: its handle and content
 * are named in the layout (android:handle, android:content).
 */
@SuppressWarnings("deprecation")
public class MySlidingDrawer extends SlidingDrawer {

    /**
     * Both constructors require attributes and pass them straight to SlidingDrawer, so the drawer
     * can only be built with the handle and content it reads from them.
     */
    public MySlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
