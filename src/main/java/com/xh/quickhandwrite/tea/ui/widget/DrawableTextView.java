/*
 * Adds no behaviour: each of the three constructors passes its arguments straight to
 * AppCompatTextView, so the view can be built in code or inflated from a layout, with or without a
 * default style attribute.
 */
package com.xh.quickhandwrite.tea.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text with a compound drawable (set in the layout) used as a button in the teacher's quick writing list.
 */
public class DrawableTextView extends AppCompatTextView {

    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
