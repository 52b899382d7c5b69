/*
 * Floating button whose view is an image stretched from the drawable resource passed in, with an
 * enable flag mirrored onto the view. Only the image-based createView is reached, through the base
 * two-argument constructor.
 */
package com.xh.business_module.customview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class ReadingTeaFloatLayout extends BaseFloatLayout {
    private boolean enable = true;

    public ReadingTeaFloatLayout(Context context, int buttonResId) {
        super(context, buttonResId);
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
        // Keeps the view's enabled state, which governs its clicks, in step with the flag.
        getContentView().setEnabled(enable);
    }

    @Override
    protected View createView(Context context) {
        return null;
    }

    @Override
    protected View createView(Context context, int imageResId) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(imageResId);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    public void clearAll(){

    }
}
