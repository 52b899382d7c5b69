/*
 * Adds no behaviour to GridLayoutManager. The two-argument constructor keeps its default vertical
 * orientation.
 */
package com.xh.smartclassstu.searchclassroom.layoutmanager;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid of the search results, spanCount cards a row.
 */
public class SearchGridLayoutManager extends GridLayoutManager {

    public SearchGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
