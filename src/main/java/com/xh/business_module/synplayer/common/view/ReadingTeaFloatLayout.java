/*
 * Floating button built from a caller-supplied drawable. Its two-argument constructor routes to
 * the drawable overload of createView.
 */
package com.xh.business_module.synplayer.common.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.ImageView;

public class ReadingTeaFloatLayout extends BaseFloatLayout {

    private boolean enable = true;

    public ReadingTeaFloatLayout(Context context, @DrawableRes int drawable) {
        super(context, drawable);
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
        getContentView().setEnabled(enable);
    }

    @Override
    protected View createView(Context context) {
        return null;
    }

    @Override
    protected View createView(Context context, @DrawableRes int drawable) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(drawable);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    public void clearAll() {

    }
}
