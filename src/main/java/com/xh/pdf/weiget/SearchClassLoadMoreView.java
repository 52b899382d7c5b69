/*
 * Supplies a layout and three view ids to the list library's LoadMoreView, which shows one of
 * those views at a time for the current load state. It reuses the layout named
 * cloud_bean_correct_load_more_layout, so all three ids must stay in that layout.
 */
package com.xh.pdf.weiget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.example.ppt_module.R;

/**
 * The load-more row of the class search list: loading, failed (tap to retry) and end views.
 */
public class SearchClassLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.cloud_bean_correct_load_more_layout;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_end;
    }
}
