/*
 * WebView that never handles touch itself: onTouchEvent returns false, so touches it receives are
 * reported unhandled. It re-applies the default density to the host Activity whenever the
 * over-scroll mode is set, and logs its size on each size change.
 */
package com.xh.player.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.xh.xhcore.common.util.DensityUtil;

public class UnTouchableWebView extends WebView {

    public UnTouchableWebView(Context context) {
        super(context);
    }

    public UnTouchableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnTouchableWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOverScrollMode(int overScrollMode) {
        super.setOverScrollMode(overScrollMode);
        // Only an Activity context can be passed to DensityUtil.setDefault; other contexts skip
        // it.
        if(getContext() instanceof Activity){
            DensityUtil.setDefault((Activity)getContext());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        Log.d("UnTouchableWebView:"," Width:"+getWidth()+" Height:"+getHeight());
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
