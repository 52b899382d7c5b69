/*
 * Grid layout manager with spanCount columns that never scrolls vertically.
 */
package com.xh.comm.weiget;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * The grid of thumbnails in a detail page that scrolls as a whole: the grid itself does not
 * scroll.
 */
public class MyGridLayoutManager extends GridLayoutManager {

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        // Returning false means the RecyclerView does not consume vertical drags, which leaves
        // them to its scrolling parent.
        return false;
    }
}
