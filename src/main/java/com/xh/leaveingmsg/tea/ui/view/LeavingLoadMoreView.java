/*
 * Supplies the layout and the three child view ids that the adapter library's LoadMoreView uses
 * for its loading, failed and end states; each id must exist in the layout returned by
 * getLayoutId.
 */
package com.xh.leaveingmsg.tea.ui.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.xh.leavingmsg.R;

/**
 * The load-more row at the end of the teacher's leaving message list: loading, failed and end views.
 */
public class LeavingLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.leaving_load_more_view;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.leaving_load_more_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.leaving_load_more_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.leaving_load_more_end;
    }
}
