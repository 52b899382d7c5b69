/*
 * Adds no behaviour to Chronometer. The three constructors only pass their arguments through, so
 * the view can be built in code or inflated from XML, with or without a default style; counting,
 * base, start and stop are all Chronometer's own.
 */
package com.xh.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Chronometer;

/**
 * The elapsed-time counter of a task's answer screen: a Chronometer whose base is the moment the
 * task was created; the screen stops it or replaces its text once the task is collected or runs
 * over time.
 */
public class TimeTextView extends Chronometer {

    public TimeTextView(Context context) {
        super(context);
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
