/*
 * A handwriting view that returns the stroke data of its core view and keeps parent views from
 * intercepting stylus touches. getStrokes returns an empty string while the core view is absent.
 */
package com.xh.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.pelnotor.xh_handwriting.HandWritingView;

/**
 * <p>Used: 描述:笔锋书写控件</p>
 */
public class StrokeHandWritingView extends HandWritingView {

    private static String TAG = StrokeHandWritingView.class.getSimpleName();

    public StrokeHandWritingView(Context context) {
        this(context, null);
    }

    public StrokeHandWritingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokeHandWritingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String getStrokes() {
        // Returns an empty string instead of failing while the core view does not exist.
        if (mHandWritingCoreView == null) {
            return "";
        }
        return mHandWritingCoreView.getStrokes();
    }

    /**
     * 手写笔触摸时禁止父控件拦截.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checks only the first pointer's tool type; finger touches leave parent interception as
        // normal, so a scrolling parent still scrolls.
        int toolType = ev.getToolType(0);
        if (toolType == MotionEvent.TOOL_TYPE_STYLUS) {
            requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }
}
