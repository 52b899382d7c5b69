/*
 * A seek bar that consumes all touch input, so the user cannot drag it, while code can still set
 * its progress.
 */
package com.xh.business_module.synplayer.common.view;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SynSeekBar extends AppCompatSeekBar {
    public SynSeekBar(Context context) {
        super(context);
    }

    public SynSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SynSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
