/*
 * Puts a single drawable on the right side of a TextView, or removes its compound drawables,
 * through one shared instance.
 */
package com.xh.communits;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.xh.common.util.Utils;

public class DrawableIconToos {
    public static DrawableIconToos drawableIconToos;

    public static DrawableIconToos getInstance() {
        synchronized (DrawableIconToos.class) {
            if (null == drawableIconToos) {
                synchronized (DrawableIconToos.class) {
                    if (null == drawableIconToos) {
                        drawableIconToos = new DrawableIconToos();
                    }
                }
            }
            return drawableIconToos;
        }
    }

    public void setDrawableRight(TextView textView, int res) {
        // A resource id of 0 clears all four compound drawables. Any other id also clears left,
        // top and bottom, because only the right slot is passed.
        if (res != 0) {
            Drawable drawableRight = Utils.getContext().getResources().getDrawable(res);
            // Intrinsic bounds size the icon from the drawable itself.
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }
}
