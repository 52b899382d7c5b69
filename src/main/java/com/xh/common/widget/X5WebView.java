/*
 * A WebView that can be locked against touch input through canOper, ignores the left and right
 * D-pad keys, and calls DensityUtil.setDefault on its Activity whenever the over-scroll mode is
 * set.
 */
package com.xh.common.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.xh.xhcore.common.util.DensityUtil;

public class X5WebView extends WebView {

    public boolean isCanOper() {
        return canOper;
    }

    public void setCanOper(boolean canOper) {
        this.canOper = canOper;
    }
    private boolean canOper = true;


    public X5WebView(Context context) {
        super(context);
    }

    public X5WebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public X5WebView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // While canOper is false, returning true marks each touch as handled, so the page never
        // receives it.
        if (canOper) {
            return super.dispatchTouchEvent(event);
        }
        else {
            return true;
        }
    }

    @Override
    public void setOverScrollMode(int mode) {
        super.setOverScrollMode(mode);
        // The density reset runs only when the view's context is an Activity.
        if (getContext() instanceof Activity) {
            DensityUtil.setDefault((Activity) getContext());
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true consumes these two keys, so they never reach the page.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            return  true;
        }
        return super.dispatchKeyEvent(event);
    }
}
