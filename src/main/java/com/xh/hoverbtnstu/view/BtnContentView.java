/*
 * Wraps a RelativeLayout whose size and top-left margins are pushed in by callers, and remembers
 * the last top margin so getContentTop can report it without reading layout params back. Both
 * setters change layout only when the view already has MarginLayoutParams, which it gets once it
 * is attached to a parent that supplies them.
 */
package com.xh.hoverbtnstu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class BtnContentView extends RelativeLayout {

    private int contentTop;

    public BtnContentView(Context context) {
        super(context);
    }

    public BtnContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BtnContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getContentTop() {
        return contentTop;
    }

    /**
     * A width or height of -1 keeps the current value, and contentTop is stored even when the
     * params are missing or are not margin params.
     */
    public void setSizeInfo(int width, int height, int marginLeft, int marginTop) {
        ViewGroup.LayoutParams params = getLayoutParams();
        this.contentTop = marginTop;
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)params;
            if (width != -1) {
                layoutParams.width = width;
            }
            if (height != -1) {
                layoutParams.height = height;
            }
            layoutParams.setMargins(marginLeft, marginTop, 0, 0);
            setLayoutParams(layoutParams);
        }
    }

    public void setMarginTop(int top) {
        this.contentTop = top;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null && layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)layoutParams;
            // Right and bottom margins are reset to 0 each time, while the existing left margin is
            // kept.
            params.setMargins(params.leftMargin, top, 0, 0);
            setLayoutParams(layoutParams);
        }
    }


}
