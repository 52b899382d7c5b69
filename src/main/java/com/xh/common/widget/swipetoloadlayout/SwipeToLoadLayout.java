/*
 * Watches vertical drags in onInterceptTouchEvent and takes the gesture once it passes the touch
 * slop toward an edge the scrolling child cannot scroll past. onTouchEvent then waits for the
 * release and starts a refresh or load-more if the drag was long enough. The refreshing and
 * loadingMore flags change only through setRefreshing and setLoadingMore; they block new drags
 * while an operation runs and decide when listeners fire. The two status lines are extra children
 * that target() skips.
 */
package com.xh.common.widget.swipetoloadlayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Pull to refresh and to load more around one scrolling child (the layout's own child, id
 * swipe_target in the layouts): a drag down of 64dp while the child is at its top starts a refresh, a drag up at its
 * end starts loading more (each only with its listener set). The caller ends them with
 * setRefreshing(false) / setLoadingMore(false); while one runs a line of text says so.
 */
public class SwipeToLoadLayout extends FrameLayout {

    private final TextView headerView;
    private final TextView footerView;
    /**
     * The full drag in pixels measured at release, from press to lift.
     */
    private final int triggerDistance;
    /**
     * The movement needed before a drag toward either edge is taken at all.
     */
    private final int touchSlop;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;
    /**
     * Set on the move that takes the gesture and cleared on up or cancel; while true,
     * onInterceptTouchEvent returns true and the rest of the gesture comes to onTouchEvent.
     */
    private boolean dragging;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        triggerDistance = (int) (64 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerView = line(context, "正在刷新...", Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        footerView = line(context, "正在加载...", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Builds a hidden full-width line whose FrameLayout gravity pins it to the top or bottom edge.
     */
    private TextView line(Context context, String text, int gravity) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.parseColor("#666666"));
        view.setBackgroundColor(Color.parseColor("#EEEEEE"));
        view.setGravity(Gravity.CENTER);
        view.setVisibility(GONE);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity);
        view.setLayoutParams(params);
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added after the inflated children, so they draw on top of them and target() still finds
        // the inflated child first.
        addView(headerView);
        addView(footerView);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        // Only a false-to-true change notifies, so repeated true calls do not start the listener
        // again.
        boolean start = refreshing && !this.refreshing;
        this.refreshing = refreshing;
        headerView.setVisibility(refreshing ? VISIBLE : GONE);
        // A layout built in code never gets onFinishInflate, so the line is attached here on first
        // use.
        if (headerView.getParent() == null) {
            addView(headerView);
        }
        if (start && onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    public void setLoadingMore(boolean loadingMore) {
        boolean start = loadingMore && !this.loadingMore;
        this.loadingMore = loadingMore;
        footerView.setVisibility(loadingMore ? VISIBLE : GONE);
        if (footerView.getParent() == null) {
            addView(footerView);
        }
        if (start && onLoadMoreListener != null) {
            onLoadMoreListener.onLoadMore();
        }
    }

    /**
     * Returns the first child that is not a status line, or null when there is none.
     */
    private View target() {
        View target = null;
        for (int i = 0; target == null && i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                target = child;
            }
        }
        return target;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Every gesture starts as not dragging, and downY is the reference for both
                // directions.
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                View target = target();
                // A gesture is taken only when no operation is running and the drag heads toward a
                // side whose listener is set, where the child is already at its end:
                // canScrollVertically(-1) is false at the top and canScrollVertically(1) at the
                // bottom.
                if (!refreshing && !loadingMore && target != null) {
                    if (dy > touchSlop && onRefreshListener != null && !target.canScrollVertically(-1)) {
                        dragging = true;
                    } else if (dy < -touchSlop && onLoadMoreListener != null && !target.canScrollVertically(1)) {
                        dragging = true;
                    }
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events arrive here without a drag only when no child took them, so they get the ordinary
        // handling.
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP) {
            float dy = event.getY() - downY;
            dragging = false;
            // Example: at density 2 the trigger is 128 px, so a release 150 px below the press
            // starts a refresh, while one 100 px below starts nothing.
            if (dy >= triggerDistance && onRefreshListener != null) {
                setRefreshing(true);
            } else if (dy <= -triggerDistance && onLoadMoreListener != null) {
                setLoadingMore(true);
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
        }
        // Consumed so the remaining events of the drag keep coming here.
        return true;
    }
}
