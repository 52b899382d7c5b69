/*
 * A small stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting), written from this
 * project's callers; only what they use.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** The candle data sets of a chart. */
public class CandleData {

    private final List<CandleDataSet> mDataSets = new ArrayList<>();

    public void addDataSet(CandleDataSet dataSet) {
        mDataSets.add(dataSet);
    }

    public List<CandleDataSet> getDataSets() {
        return mDataSets;
    }
}
