/*
 * A floating quick-answer button whose content is a single ImageView, drawing a selector icon
 * stretched to fill its bounds. An enable flag is kept in step with the content view's enabled
 * state.
 */
package com.xh.quickanswer.ui.button;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.xh.hoverbtn.BaseLayout;
import com.xh.ztkt.R;

public class QuickButtonLayout extends BaseLayout {

    private boolean enable = true;

    public QuickButtonLayout(Context context) {
        super(context);
    }

    public boolean isEnable() {
        return enable;
    }

    /**
     * Updating both keeps isEnable in agreement with the view's enabled state.
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
        getContentView().setEnabled(enable);
    }

    public void clearAll() {

    }

    @Override
    protected View createView(Context context) {
        ImageView view = new ImageView(context);
        view.setImageResource(R.drawable.selector_stuquickanswer_icon_float);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        return view;
    }


}
