/*
 * Adds load-more to SwipeRefreshLayout. On measure it looks for the first RecyclerView among its
 * descendants and attaches a ScrollListener. When scrolling stops at the bottom, that listener
 * calls onLoadMore, while a pull-down calls onRefresh. Both paths set mLoadingMore, which blocks
 * further load-more calls until finishRefresh or finishLoadMore clears it, so the caller must call
 * one of these when its load ends.
 */
package com.xh.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.xh.common.log.LLog;

/**
 * 描述：用于监听{@link SwipeRefreshLayout}中的RecycleView，当滑动到底部时，进行加载更多
 */

public class SimpleRefreshLayout extends SwipeRefreshLayout {


    private RecyclerView mRecyclerView;
    private OnRefreshLoadMoreListener mListener;
    /**
     * True while a refresh or load-more is outstanding; only the finish methods set it back to
     * false.
     */
    private boolean mLoadingMore;

    public SimpleRefreshLayout(Context context) {
        super(context);
        initListener();
    }

    public SimpleRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListener();
    }

    private void initListener() {

        setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mListener != null) {
                    // Sets the load-more flag as well, so reaching the bottom during a refresh
                    // does not start a second load.
                    setLoadingMore(true);
                    mListener.onRefresh();
                }
            }
        });
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //获取recycleView
        if (mRecyclerView == null) {
            View view = getRecycleView(this);
            if (view instanceof RecyclerView) {
                mRecyclerView = (RecyclerView) view;
                mRecyclerView.addOnScrollListener(new ScrollListener());
            }
        }
    }

    /**
     * Searches all children, depth first. It returns the first RecyclerView found, or null
     * if the group holds none.
     */
    protected View getRecycleView(ViewGroup parent) {

        View result;

        for (int i = 0; i < parent.getChildCount(); i++) {
            // Check child
            result = parent.getChildAt(i);

            if (result instanceof RecyclerView) {
                return result;
            }
            // Check children of child
            if (result instanceof ViewGroup) {
                result = getRecycleView((ViewGroup) result);
                if (result instanceof RecyclerView) {
                    return result;
                }
            }
        }

        return null;
    }

    /**
     * 结束刷新
     */
    public void finishRefresh() {
        // Clears both the refresh spinner and the load-more flag.
        setRefreshing(false);
        setLoadingMore(false);
    }

    /**
     * 结束加载更多
     */
    public void finishLoadMore() {
        // Clears only the flag and leaves the refresh spinner as it is.
        setLoadingMore(false);
    }


    private void setLoadingMore(boolean loadingMore) {
        this.mLoadingMore = loadingMore;
    }


    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mListener = listener;
    }


    public class ScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            switch (newState) {
                // Only the idle state is handled, so bottom detection runs once each time a scroll
                // settles.
                case RecyclerView.SCROLL_STATE_IDLE:
                    //当前滚动状态为停止状态
                    int offsetRange = recyclerView.computeVerticalScrollRange();
                    int offsetExtent = recyclerView.computeVerticalScrollExtent();//当前屏幕的高度
                    int offset = recyclerView.computeVerticalScrollOffset();//当前屏幕之前滑过的距离
                    int listViewHeight = recyclerView.getHeight();//recycleView的高度
                    // Assumes a LinearLayoutManager or one of its subclasses; any other layout
                    // manager makes this cast throw.
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    int visibleItemCount = linearLayoutManager.getChildCount();
                    int totalItemCount = linearLayoutManager.getItemCount();
                    int scrollState = recyclerView.getScrollState();
                    // When the content is shorter than the list there is nothing to scroll, so no
                    // load-more is started.
                    if (offsetRange < listViewHeight) {
                        return;
                    }
                    if (offsetRange == listViewHeight && totalItemCount == 1) {
                        //如果不加这个判断，当数据项只有一项时，也会调用加载更多的方法
                        return;
                    }
                    // Example: range 2000, extent 800 and offset 1200 give 2000 >= 2000, so the
                    // list counts as scrolled to the bottom.
                    if (offset + offsetExtent >= offsetRange) {
                        //已滑动到底部，进行加载更多
                        LLog.d("SimpleRefreshLayout", "加载更多  " + mLoadingMore);
                        // The flag stops repeated calls when the list settles at the bottom again
                        // before the previous load has finished.
                        if (mListener != null && !mLoadingMore) {
                            setLoadingMore(true);
                            mListener.onLoadMore();
                        }
                    }
                    break;
            }
        }
    }


    public interface OnRefreshLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }


}
