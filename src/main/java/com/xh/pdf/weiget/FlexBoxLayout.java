/*
 * A FlexboxLayout that calls an optional registered listener with itself after every measure pass.
 * A null listener means no callback.
 */
package com.xh.pdf.weiget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.flexbox.FlexboxLayout;

public class FlexBoxLayout extends FlexboxLayout {

    interface MeasureChangeListener {
        void onMeasure(FlexBoxLayout flexBoxLayout);
    }

    public FlexBoxLayout(Context context) {
        super(context);
    }

    public FlexBoxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlexBoxLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The listener runs only after the superclass has measured, so flex lines and measured
        // sizes are already current when it reads them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (measureChangeListener != null) {
            measureChangeListener.onMeasure(this);
        }
    }

    private MeasureChangeListener measureChangeListener;

    public void setMeasureChangeListener(MeasureChangeListener measureChangeListener) {
        this.measureChangeListener = measureChangeListener;
    }
}
