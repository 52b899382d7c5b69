/*
 * A single static check based on whether the list can still scroll down.
 */
package com.xh.communits;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView position checks for loading the next page.
 */
public class RecycleViewCheckUnits {

    /**
     * True when the list cannot scroll down any more (its end is shown).
     */
    public static boolean isSlideToBottom(RecyclerView recyclerView) {
        // Also true for a list too short to scroll; null gives false.
        return recyclerView != null && !recyclerView.canScrollVertically(1);
    }
}
