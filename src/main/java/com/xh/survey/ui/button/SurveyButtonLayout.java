/*
 * Supplies the floating survey button's view: an ImageView showing the survey icon, stretched with
 * FIT_XY to fill whatever bounds BaseLayout gives it.
 */
package com.xh.survey.ui.button;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.xh.hoverbtn.BaseLayout;
import com.xh.ztkt.R;

public class SurveyButtonLayout extends BaseLayout {

    public SurveyButtonLayout(Context context) {
        super(context);
    }

    @Override
    protected View createView(Context context) {
        ImageView btn = new ImageView(context);
        btn.setImageResource(R.drawable.stusurvey_icon_float);
        btn.setScaleType(ImageView.ScaleType.FIT_XY);
        return btn;
    }

    /**
     * Called by SurveyFloatHelper.clearAll before the layout reference is dropped; this class
     * holds no fields of its own to release.
     */
    public void clearAll() {

    }
}
