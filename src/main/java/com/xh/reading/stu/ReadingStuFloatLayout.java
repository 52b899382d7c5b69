/*
 * A floating overlay built on BaseFloatLayout, whose view is inflated from
 * reading_stu_float_small_layout. setData passes chart data to the CircularChartView inside that
 * view and then disables it. dismiss clears the data, which also disables the view, before the
 * base class dismisses it. The enable flag mirrors the content view's enabled state.
 */
package com.xh.reading.stu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.xh.business_module.customview.BaseFloatLayout;
import com.xh.reading.R;
import com.xh.reading.weiget.CircularChartView;

public class ReadingStuFloatLayout extends BaseFloatLayout {
    /**
     * Starts true, but every setData call turns it false.
     */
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

    public void setData(CircularChartView.CircularData circularData){
        CircularChartView circularChartView =  getContentView().findViewById(R.id.circular_chart_view);
        if(circularChartView != null && circularData != null){
            circularChartView.setStartTime(circularData.getStartTime());
            circularChartView.setCircularData(circularData,true);
        }
        // This runs even when the chart or the data is missing, so every setData call leaves the
        // overlay disabled, including setData(null) from dismiss.
        setEnable(false);
    }

    @Override
    protected View createView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.reading_stu_float_small_layout,null);
    }

    public void clearAll() {

    }

    @Override
    public void dismiss() {
        setData(null);
        super.dismiss();
    }
}
