/*
 * A small stand-in for BGARefreshLayout-Android (cn.bingoogolapple.refreshlayout), written from
 * this project's callers; only what they use.
 */
package cn.bingoogolapple.refreshlayout;

import android.content.Context;

/** The plain refresh views: a text header and a spinner-and-text footer. */
public class BGANormalRefreshViewHolder extends BGARefreshViewHolder {

    private String mPullDownRefreshText = "下拉刷新";

    public BGANormalRefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        super(context, isLoadingMoreEnabled);
    }

    /**
     * The header's text while pulling down. This stand-in has no pull-down header (every caller
     * turns pull-down refresh off), so the text is only kept.
     */
    public void setPullDownRefreshText(String pullDownRefreshText) {
        mPullDownRefreshText = pullDownRefreshText;
    }
}
