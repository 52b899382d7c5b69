/*
 * Floating button whose view is inflated from a layout holding a CircularChartView. setData feeds
 * chart data into it and disables the view afterwards.
 */
package com.xh.business_module.synplayer.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.xh.business_module.R;
import com.xh.common.widget.CircularChartView;

public class ReadingStuFloatLayout extends BaseFloatLayout {

    private boolean enable = true;

    public ReadingStuFloatLayout(Context context) {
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
        return LayoutInflater.from(context).inflate(R.layout.reading_stu_float_small_layout, null);
    }

    public void clearAll() {

    }

    /**
     * A missing chart or null data skips the update, yet setEnable(false) still runs, so every
     * call leaves the button disabled.
     */
    public void setData(CircularChartView.CircularData circularData) {
        final CircularChartView circularChartView = getContentView().findViewById(R.id.circular_chart_view);
        if (circularChartView != null) {
            if (circularData != null) {
                circularChartView.setStartTime(circularData.getStartTime());
                circularChartView.setCircularData(circularData, true);
            }
        }
        setEnable(false);
    }

    @Override
    public void dismiss() {
        setData(null);
        super.dismiss();
    }
}
