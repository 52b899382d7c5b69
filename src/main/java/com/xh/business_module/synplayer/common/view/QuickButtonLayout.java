/*
 * Floating button whose view is an image stretched to fill the square. setEnable stores a flag and
 * mirrors it onto the view's enabled state.
 */
package com.xh.business_module.synplayer.common.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.xh.business_module.R;

@Deprecated
public class QuickButtonLayout extends BaseFloatLayout {

    private boolean enable = true;

    public QuickButtonLayout(Context context) {
        super(context);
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
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.selector_stuquickanswer_icon_float);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    public void clearAll() {

    }
}
