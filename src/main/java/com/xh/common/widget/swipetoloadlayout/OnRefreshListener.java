/*
 * Called once each time a refresh starts, whether from a released downward drag or from
 * setRefreshing(true).
 */
package com.xh.common.widget.swipetoloadlayout;

/**
 * Pulled down at the top of a {@link SwipeToLoadLayout}.
 */
public interface OnRefreshListener {

    void onRefresh();
}
