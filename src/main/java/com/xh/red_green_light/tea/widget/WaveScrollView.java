/*
 * Scrolls its content horizontally between 0 and the width minus leftOffset in response to drags,
 * flings and programmatic smooth scrolls, and reports when scrolling settles.
 * onInterceptTouchEvent claims a horizontal drag once it passes the touch slop. onTouchEvent then
 * scrolls by each move delta and passes every event to a GestureDetector, whose
 * WaveViewGestureListener turns a fling into a decelerating series of scrollBy steps. A posted
 * scrollChangeTask calls onScrollChange after a release, a fling's end or a fling reaching an
 * edge, and further moves or flings cancel a pending post.
 */
package com.xh.red_green_light.tea.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.xh.common.util.Utils;

public class WaveScrollView extends FrameLayout {
    private final WaveViewGestureListener gestureListener = new WaveViewGestureListener();
    GestureDetector gestureDetector;
    /**
     * The last x seen by onTouchEvent; -1 after a gesture ends means no previous position is
     * known.
     */
    private float lastX;
    /**
     * Drives smoothScrollTo; any new touch event cancels it.
     */
    private final ValueAnimator valueAnimator = new ValueAnimator();

    public WaveScrollView(Context context) {
        this(context, null);
    }

    /**
     * Set by smoothScrollTo: true when the target is at or left of the current scroll position; a
     * rightward fling while it is true triggers onOpenChart.
     */
    private boolean isOpen = true;
    private float lastEventX;
    private IScrollChange scrollChange;
    /**
     * Width kept visible at the right: scrolling stops at getWidth() - leftOffset.
     */
    private int leftOffset;

    public WaveScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureListener.setOnChangeScrollCall(new OnChangeScrollCall() {
            @Override
            public void changeScroll(int dx) {
                // Fling steps go through scrollBy and therefore through the clamping scrollTo
                // override.
                scrollBy(dx, 0);
            }

            @Override
            public void scrollEnd() {
                scrollChangeTask.run();
            }
        });
        gestureDetector = new GestureDetector(getContext(), gestureListener);
        // Smooth scrolls use checkedScrollTo, which clamps without the edge-stop logic of
        // scrollTo, so they never fire scrollChangeTask.
        valueAnimator.addUpdateListener(animation -> {
            checkedScrollTo((Integer) animation.getAnimatedValue(), 0);
        });
    }

    /**
     * Duration is 3 ms per pixel; for example, going from 300 to 0 gives dx 300, isOpen true and
     * 900 ms. A target equal to the current position only sets isOpen.
     */
    public void smoothScrollTo(int scrollX) {
        int dx = getScrollX() - scrollX;
        if (dx == 0) {
            isOpen = true;
            return;
        }
        isOpen = dx > 0;
        valueAnimator.setDuration(Math.abs(dx) * 3);
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.setIntValues(getScrollX(), scrollX);
        valueAnimator.start();
    }

    public void setScrollChange(IScrollChange scrollChange) {
        this.scrollChange = scrollChange;
    }

    private void checkedScrollTo(int x, int y) {
        x = Math.max(0, Math.min(x, getWidth() - leftOffset));
        super.scrollTo(x, y);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        gestureListener.cancel();
        valueAnimator.cancel();
        // Drops any pending settle report so it cannot run after detach.
        getHandler().removeCallbacks(scrollChangeTask);
    }

    private float computeEvX(MotionEvent event) {
        float dx = event.getX() - lastX;
        // -1 marks that no previous touch position is known
        if (lastX == -1) {
            dx = 0;
        }
        lastX = event.getX();
        return dx;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                intercept = false;
                lastEventX = ev.getX();
                return false;
            case MotionEvent.ACTION_MOVE:
                if (intercept) {
                    return true;
                }
                if (outDrawRect(ev.getX())) {
                    return false;
                }
                float evX = ev.getX() - lastEventX;
                int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(evX) > touchSlop) {
                    intercept = true;
                }
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch stops the fling and smooth-scroll animations so the finger takes over.
        gestureListener.cancel();
        valueAnimator.cancel();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false on a down outside the drawn area means this view gets no further
                // events from that gesture.
                if (outDrawRect(event.getX())) {
                    return false;
                }
                lastX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Negated because dragging right must lower scrollX; for example, a move from x
                // 100 to 130 scrolls by -30.
                float evX = -computeEvX(event);
                // A pending settle report is dropped while the finger is still moving.
                getHandler().removeCallbacks(scrollChangeTask);
                scrollBy((int) evX, 0);
                break;
            // Up, cancel and other actions end the drag: the position is forgotten and the settle
            // report is posted, and a following fling removes that post again.
            default:
                lastX = -1;
                getHandler().post(scrollChangeTask);
                break;
        }
        // The detector sees every event, including the down, so that it can recognise flings.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private final Runnable scrollChangeTask = new Runnable() {
        @Override
        public void run() {
            scrollChange.onScrollChange();
        }
    };

    /**
     * A touch counts as outside when its x exceeds getRight() minus the current scroll; for
     * example, right 1000 with scrollX 200 excludes any x above 800.
     */
    protected boolean outDrawRect(float evX) {
        return evX > getRight() - getScrollX();
    }

    public void setLeftOffset(int width) {
        leftOffset = width;
    }

    @Override
    public void scrollTo(int x, int y) {
        int scrollX = getWidth() - leftOffset;
        x = Math.max(0, Math.min(x, scrollX));
        super.scrollTo(x, y);
        if (x == scrollX || x == 0) {
            if (gestureListener.isRunning()) {
                gestureListener.cancel();
                scrollChangeTask.run();
            }
        }
    }

    /**
     * Reset on every down, both here and in onInterceptTouchEvent.
     */
    boolean intercept;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            intercept = false;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Turns a fling into an animation whose values are per-frame scroll deltas, not positions.
     */
    class WaveViewGestureListener extends BaseGestureListener implements ValueAnimator.AnimatorUpdateListener {
        private static final String TAG = "WaveViewGestureListener";
        private final ValueAnimator valueAnimator = new ValueAnimator();
        private OnChangeScrollCall onChangeScrollCall;

        public WaveViewGestureListener() {
            valueAnimator.setInterpolator(new DecelerateInterpolator(1.2f));
            valueAnimator.addUpdateListener(this);
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                // Tells a cancelled run from a natural end, since ValueAnimator calls
                // onAnimationEnd after onAnimationCancel; only a natural end reports scrollEnd.
                boolean isCancel;

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!isCancel) {
                        onChangeScrollCall.scrollEnd();
                    }
                    isCancel = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    isCancel = true;
                }
            });
        }

        public void setOnChangeScrollCall(OnChangeScrollCall onChangeScrollCall) {
            this.onChangeScrollCall = onChangeScrollCall;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // A new touch stops a running fling.
            valueAnimator.cancel();
            return super.onDown(e);
        }

        public void cancel() {
            valueAnimator.cancel();
        }

        public boolean isRunning() {
            return valueAnimator.isRunning();
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            getHandler().removeCallbacks(scrollChangeTask);
            // The offset scales with velocity per 40 dp and points against the fling; for example,
            // velocityX 2000 with 40 dp at 100 px gives offset -20 and 800 ms, so each frame
            // scrolls by a delta that starts near -20 and shrinks toward 0, moving the content
            // right.
            int offset = -((int) (velocityX / Utils.getPixelsFromDp(40)));
            valueAnimator.setDuration(Math.abs(offset) * 40);
            valueAnimator.setIntValues(offset, 0);
            valueAnimator.start();
            if (isOpen && velocityX > 0) {
                scrollChange.onOpenChart();
            }
            return false;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int x = (Integer) animation.getAnimatedValue();
            //做防守
            if (x == 0) {
                return;
            }
            onChangeScrollCall.changeScroll(x);
        }
    }

    /**
     * Callbacks to the owner; one must be set through setScrollChange before any touch is released
     * or any fling occurs, since both call it without a check.
     */
    interface IScrollChange {

        void onOpenChart();

        void onScrollChange();
    }

    /**
     * Link from the gesture listener back to the enclosing view, carrying scroll steps and the end
     * of a fling.
     */
    interface OnChangeScrollCall {

        void changeScroll(int dx);

        void scrollEnd();
    }
}
