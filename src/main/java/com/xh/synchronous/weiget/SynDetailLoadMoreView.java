/*
 * Supplies the adapter library's load-more footer with one layout and the ids of its loading,
 * failed and end children. The base LoadMoreView shows one of these three children for each load
 * state.
 */
package com.xh.synchronous.weiget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.xh.sync_module.R;

/**
 * The load-more row under the student names of the choice detail: loading, failed (tap to retry)
 * and end views.
 */
public class SynDetailLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.syn_detail_load_more_view;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.syn_detail_load_more_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.syn_detail_load_more_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.syn_detail_load_more_end;
    }
}
