/*
 * Pages a list with refresh and load-more. Refresh resets pageIndex to 0, and load-more moves to
 * the next page. When the list holds fewer than PAGE_SIZE items, load-more falls back to a
 * refresh. Subclasses supply loadData, which should read pageIndex, and getCurCount. curSelect
 * holds a selected position that starts at DEFAULT.
 */
package com.xh.new_wenda.common.ui;

import com.xh.common.base.BaseActivity;
import com.xh.common.log.HLog;
import com.xh.common.widget.swipetoloadlayout.OnLoadMoreListener;
import com.xh.common.widget.swipetoloadlayout.OnRefreshListener;
import com.xh.xhcore.common.base.XhBasePresenter;

public abstract class BaseWendaListActivity<V, T extends XhBasePresenter<V>> extends BaseActivity<V, T> implements OnRefreshListener, OnLoadMoreListener {

    protected static final int PAGE_SIZE = 20;//分页显示的条数

    protected int pageIndex = 0;
    protected static final int DEFAULT = -1;//初始化成默认值

    /**
     * DEFAULT (-1) means nothing is selected yet. getCurSelect returns it unchanged until a
     * subclass sets it.
     */
    protected int curSelect = DEFAULT;//初始化成默认值

    /**
     * 当前选中的位置
     */
    public int getCurSelect() {
        return curSelect;
    }

    /**
     * 默认是刷新
     */
    @Override
    public void onRefresh() {
        HLog.d("xhhyj", "onRefresh");
        pageIndex = 0;//刷新时  页码直接从第一页（0）开始
        loadData();
    }

    /**
     * 默认是加载更多
     */
    @Override
    public void onLoadMore() {
        // With 12 items, 12 < 20, so the call becomes a refresh of page 0. With 40 items and
        // pageIndex at 1, pageIndex becomes 2 and loadData runs.
        if (getCurCount() < PAGE_SIZE) {
            HLog.d("xhhyj", "数据不到一页，onLoadMore转onRefresh, size:" + getCurCount());
            onRefresh();//转一下刷新
        } else {
            HLog.d("xhhyj", "onLoadMore");
            pageIndex++; //加载更多时  页码+1
            loadData();
        }
    }

    @Override
    protected void netWorkChange(boolean hasNetWork, int netWorkType) {

    }

    /**
     * 加载数据
     */
    protected abstract void loadData();

    /**
     * 各自获取自己list的count
     */
    protected abstract int getCurCount();
}
