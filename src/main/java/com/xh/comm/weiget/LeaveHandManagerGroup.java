/*
 * A vertical LinearLayout whose upLayout moves the whole view tree it belongs to downwards, to
 * centre it in an activity's window.
 */
package com.xh.comm.weiget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The column of hand-up and leave buttons that floats at the edge of a classroom screen.
 */
public class LeaveHandManagerGroup extends LinearLayout {

    public LeaveHandManagerGroup(Context context) {
        super(context);
    }

    public LeaveHandManagerGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeaveHandManagerGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Lays the column out for the activity it is shown on: its panel is moved down so that the
     * column sits at the middle of the activity's window.
     */
    public void upLayout(Activity activity) {
        setOrientation(VERTICAL);
        // getRootView is the top of the view tree this group sits in, so the whole panel moves,
        // not only this column.
        final View panel = getRootView();
        // The decor view's height is 0 before it is laid out, so the display height is used
        // instead.
        final int windowHeight = activity.getWindow().getDecorView().getHeight() > 0
                ? activity.getWindow().getDecorView().getHeight()
                : activity.getResources().getDisplayMetrics().heightPixels;
        // The panel's own height is read after a post, once layout has run, and a panel taller
        // than the window is not moved up. A window 1200 high with a panel 400 high gives a shift
        // of 400 down.
        panel.post(() -> panel.setTranslationY(Math.max(0, (windowHeight - panel.getHeight()) / 2f)));
    }
}
