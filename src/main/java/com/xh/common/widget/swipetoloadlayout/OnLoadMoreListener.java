/*
 * Called once each time a load-more starts, whether from a released upward drag or from
 * setLoadingMore(true).
 */
package com.xh.common.widget.swipetoloadlayout;

/**
 * Pulled up at the end of a {@link SwipeToLoadLayout}.
 */
public interface OnLoadMoreListener {

    void onLoadMore();
}
