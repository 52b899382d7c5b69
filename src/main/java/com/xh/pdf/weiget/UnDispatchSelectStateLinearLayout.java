/*
 * A LinearLayout that can change its own selected state without copying that state to its
 * children, because the method that passes it down is overridden to do nothing.
 */
package com.xh.pdf.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 屏蔽setSelected调用的linearlayout，防止因为调用而影响子控件的setSelected
 */
public class UnDispatchSelectStateLinearLayout extends LinearLayout {
    public UnDispatchSelectStateLinearLayout(Context context) {
        super(context);
    }

    public UnDispatchSelectStateLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void dispatchSetSelected(boolean selected) {
        //  防止因为调用而影响子控件的setSelected
    }
}
