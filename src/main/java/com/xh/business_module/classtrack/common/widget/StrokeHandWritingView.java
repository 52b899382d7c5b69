/*
 * Handwriting view that returns the core view's stroke data, or an empty string before that core
 * view exists. It also keeps stylus gestures from being taken over by the containers above it.
 */
package com.xh.business_module.classtrack.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.pelnotor.xh_handwriting.HandWritingView;

public class StrokeHandWritingView extends HandWritingView {
    private static String TAG = "StrokeHandWritingView";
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
        if (mHandWritingCoreView == null) {
            return "";
        } else {
            return mHandWritingCoreView.getStrokes();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        /**
         * 手写笔触摸时，请求父容器不拦截后续事件
         */
        if (ev.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS) {
            requestDisallowInterceptTouchEvent(true);
         }

        return super.dispatchTouchEvent(ev);
    }
}
