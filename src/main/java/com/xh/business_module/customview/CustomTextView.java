/*
 * Adds no behavior of its own. Each of the three constructors passes straight to
 * AppCompatTextView, so the view can be built in code or inflated from XML, with or without a
 * default style attribute.
 */
package com.xh.business_module.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The number label in front of a choice row; its rows move it by its layout parameters.
 */
public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
