/*
 * Floating button drawn as an image whose drawable id is given to the constructor, with an enabled
 * flag kept alongside the view's enabled state.
 */
package com.xh.explain.tea.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class ReadingTeaFloatLayout extends BaseFloatLayout {

    private boolean enable  = true;

    /**
     * The int is a drawable resource id; it is passed through BaseFloatLayout to the two-argument
     * createView.
     */
    public ReadingTeaFloatLayout(Context context, int ic_menu_read_unable) {
        super(context,ic_menu_read_unable);
    }

    public boolean isEnable() {
        return enable;
    }

    /**
     * Updates the flag and the view's enabled state together, so isEnable reflects what the view
     * shows.
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
        getContentView().setEnabled(enable);
    }


    @Override
    protected View createView(Context context, int isQuickWriteToggleAllow) {
        ImageView imageView = new ImageView(context);
        // The image is stretched with FIT_XY to fill the square button size set by show.
        imageView.setImageResource(isQuickWriteToggleAllow);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        return imageView;
    }

    @Override
    protected View createView(Context context) {
        return null;
    }

    public void clearAll() {
    }
}
