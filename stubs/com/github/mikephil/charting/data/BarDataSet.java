/*
 * A small stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting), written from this
 * project's callers; only what they use.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/** Bars; a stacked bar takes one colour per segment, in order. */
public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    private Legend.LegendForm mForm = Legend.LegendForm.DEFAULT;

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    /** The lowest segment bottom or bar value (at most 0, as bars start at 0). */
    @Override
    public float getYMin() {
        // This is clamped at 0 here. The library's bar set returns its lowest value as it is, even
        // when that is above zero.
        return Math.min(0f, super.getYMin());
    }

    public Legend.LegendForm getForm() {
        return mForm;
    }

    public void setForm(Legend.LegendForm form) {
        mForm = form;
    }
}
