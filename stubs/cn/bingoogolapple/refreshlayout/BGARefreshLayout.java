/*
 * A small stand-in for BGARefreshLayout-Android (cn.bingoogolapple.refreshlayout), written from
 * this project's callers; only what they use.
 */
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps one content view (a RecyclerView) and loads more at its end: when the list is scrolled to
 * the bottom, or dragged up while it is at the bottom, the delegate is asked to load more; if it
 * agrees, the footer shows until {@link #endLoadingMore()}.
 * <p>
 * This stand-in has no pull-down refresh: every caller turns it off.
 */
public class BGARefreshLayout extends LinearLayout {

    private BGARefreshLayoutDelegate mDelegate;
    private BGARefreshViewHolder mRefreshViewHolder;
    private View mContentView;
    private View mLoadMoreFooterView;
    private boolean mPullDownRefreshEnable = true;
    private boolean mIsLoadingMore;
    private final int mTouchSlop;
    private float mDownY = -1;

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() != 1) {
            throw new IllegalStateException(BGARefreshLayout.class.getSimpleName() + "必须有且只有一个子控件");
        }
        mContentView = getChildAt(0);
        if (mContentView instanceof RecyclerView) {
            ((RecyclerView) mContentView).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                        if (isContentAtBottom()) {
                            beginLoadingMore();
                        }
                    }
                }
            });
        }
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        mDelegate = delegate;
    }

    /** Takes the holder's footer (below the content, hidden until loading more). */
    public void setRefreshViewHolder(BGARefreshViewHolder refreshViewHolder) {
        mRefreshViewHolder = refreshViewHolder;
        if (mLoadMoreFooterView != null) {
            removeView(mLoadMoreFooterView);
        }
        mLoadMoreFooterView = refreshViewHolder.getLoadMoreFooterView();
        if (mLoadMoreFooterView != null) {
            if (mContentView != null) {
                // The content takes the room the footer leaves.
                mContentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            }
            mLoadMoreFooterView.setVisibility(GONE);
            addView(mLoadMoreFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setPullDownRefreshEnable(boolean pullDownRefreshEnable) {
        // The flag is only stored and nothing here reads it. In the library, false also hides the
        // pull-down header.
        mPullDownRefreshEnable = pullDownRefreshEnable;
    }

    /** Hides the footer; the next time the list reaches its end, the delegate is asked again. */
    public void endLoadingMore() {
        if (mIsLoadingMore) {
            mIsLoadingMore = false;
            if (mLoadMoreFooterView != null) {
                mLoadMoreFooterView.setVisibility(GONE);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A drag upwards at the end of the list (also one too short to scroll) loads more.
                if (mDownY != -1 && mDownY - ev.getY() > mTouchSlop && isContentAtBottom()) {
                    beginLoadingMore();
                }
                mDownY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                mDownY = -1;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isContentAtBottom() {
        // Only a RecyclerView can count as at its end here, so any other content never begins
        // loading more. The library also checks list views, scroll views and web views.
        if (!(mContentView instanceof RecyclerView)) {
            return false;
        }
        RecyclerView recyclerView = (RecyclerView) mContentView;
        return recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() > 0
                && !recyclerView.canScrollVertically(1);
    }

    private void beginLoadingMore() {
        if (mIsLoadingMore || mLoadMoreFooterView == null || mDelegate == null) {
            return;
        }
        if (mDelegate.onBGARefreshLayoutBeginLoadingMore(this)) {
            mIsLoadingMore = true;
            mLoadMoreFooterView.setVisibility(VISIBLE);
        }
    }

    public interface BGARefreshLayoutDelegate {
        /** Pull-down refresh began. */
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        /** The list reached its end: return true when more is being loaded. */
        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }
}
