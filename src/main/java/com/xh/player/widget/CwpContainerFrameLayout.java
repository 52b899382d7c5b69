/*
 * A FrameLayout with no behaviour of its own: the three constructors only pass their arguments on,
 * so children are laid out exactly as FrameLayout lays them out.
 */
package com.xh.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame that holds a course's page: resource, pictures, videos and handwriting, sized to the
 * scaled course canvas by the player.
 */
public class CwpContainerFrameLayout extends FrameLayout {

    public CwpContainerFrameLayout(Context context) {
        super(context);
    }

    public CwpContainerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CwpContainerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
