/*
 * Edit text that, on each draw, sets its max lines to the number of whole lines its content height
 * fits, and reports touch handling by focusability.
 */
package com.xh.comm.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.xh.common.log.HLog;

public class SimpleEditText extends NullMenuEditText {

    private static final String TAG = "SimpleEditText";
    public SimpleEditText(Context context) {
        super(context);
    }

    public SimpleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int measuredHeight = getHeight();
        int lineHeight = getLineHeight();
        getLineSpacingExtra();
        // Integer division drops partial lines: height 200, padding 10 and 10, line height 40
        // gives 180 / 40 = 4 lines.
        int maxLine = (measuredHeight - paddingTop - paddingBottom ) / lineHeight;
        // Once the value matches, later draws return here and setMaxLines is not called again.
        if(getMaxLines() == maxLine){
            return;
        }

        HLog.d(TAG,"onDraw: height="+measuredHeight+" paddingTop=" +paddingTop+" paddingBottom="+paddingBottom+" lineHeight="+lineHeight);
        HLog.d(TAG,"onDraw: 设置最大行数="+maxLine);
        if(maxLine > 0){
            setMaxLines(maxLine);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        boolean b = super.dispatchTouchEvent(ev);
        HLog.d(TAG,"dispatchTouchEvent: b="+b+" isFocusable()="+isFocusable());
        // The super call still handles the event, but the value returned is isFocusable(), so a
        // non-focusable instance reports every event as unhandled.
        return isFocusable();
    }
}
