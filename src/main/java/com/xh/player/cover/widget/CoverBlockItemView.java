/*
 * Shows a cover panel that the user drags sideways to hide or reveal what lies under it.
 * onTouchEvent feeds each event to a VelocityTracker and to slide, which moves the inner slide
 * view's translationX between -width (hidden) and 0 (shown). On release, a stepped animation snaps
 * the view to one end and updateHiddenStatus reports the change. Touches the slide does not claim
 * are copied and handed to the redispatch listener, so views underneath still receive them. While
 * the cover is shown, stylus or fake-pen moves always drive the slide.
 */
package com.xh.player.cover.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.FrameLayout;

import com.xh.player.IFakePenEvent;
import com.xh.player.R;

/**
 * Description：遮罩滑动 item
 */
public class CoverBlockItemView extends FrameLayout implements IFakePenEvent {

    private View root;
    private View slideView;
    /**
     * Copy of the last event seen. It is used for move deltas and to replay a held-back
     * ACTION_DOWN.
     */
    private MotionEvent preEvent;
    private View tips;
    private View lineView;
    private StripeView stripeView;
    /**
     * True when the slide view rests at -width; setHidden keeps this in step with translationX.
     */
    private boolean hidden;
    /**
     * Set while a snap animation runs; touches are swallowed until the animation ends.
     */
    private boolean isAnimating;
    private OnCoverStatusChangeListener onCoverStatusChangeListener;
    private boolean slideEnable;
    private OnRedispatchTouchEventListener onRedispatchTouchEventListener;
    private VelocityTracker mVelocityTracker = null;
    /**
     * Whether the current gesture is a slide; events not claimed by it are redispatched.
     */
    private boolean consumed = false;
    /**
     * Stays true after DOWN only while every move has zero delta. Once the finger has moved
     * without claiming the gesture, later horizontal moves can no longer claim it.
     */
    private boolean motionless;
    private float fHeight;
    /**
     * Set through onFakePenChange; it makes any input count as a stylus.
     */
    private boolean fakePen;

    public CoverBlockItemView(Context context) {
        this(context, null);
    }

    public CoverBlockItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        root = LayoutInflater.from(context).inflate(R.layout.view_cover_block_item, this);
        slideView = root.findViewById(R.id.fl_slide);
        tips = root.findViewById(R.id.ll_cover_touch_tip);
        lineView = root.findViewById(R.id.cover_bottom_line);
        stripeView = root.findViewById(R.id.view_stripe);
    }

    public void setCoverBackgroundColor(int color) {
        slideView.setBackgroundColor(color);
    }

    public void setCoverStripeVisible(boolean visible) {
        stripeView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setCoverLineColor(int lineColor) {
        lineView.setBackgroundColor(lineColor);
    }

    public void setCoverLineVisible(boolean visible) {
        lineView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setTipVisible(boolean visible) {
        tips.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled cover returns false, so the touch goes to other views.
        if (!slideEnable) return false;
        if (isAnimating) {
            return true;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        // Stylus or fake-pen moves are claimed as slides while the cover is shown, and left
        // unhandled while it is hidden. ACTION_DOWN still resets consumed inside slide.
        if (event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS || fakePen) {
            if (isHidden()) return false;
            consumed = true;
        }
        // A second finger cancels the slide and snaps the view back to the rest position of its
        // current state. The rest of the gesture is then redispatched.
        if (event.getPointerCount() > 1) {
            consumed = false;
            slideView.setTranslationX(isHidden() ? -getWidth() : 0);
        } else {
            slide(event);
        }
        // ACTION_DOWN is held back because it is not yet known whether the gesture is a slide. On
        // the first unclaimed later event, the stored DOWN is replayed before a copy of the
        // current event.
        if (onRedispatchTouchEventListener != null && !consumed && event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            if (preEvent != null && preEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
                onRedispatchTouchEventListener.onRedispatchTouchEvent(preEvent);
            }
            onRedispatchTouchEventListener.onRedispatchTouchEvent(MotionEvent.obtain(event));
        }
        preEvent = MotionEvent.obtain(event);
        return true;
    }

    private void slide(MotionEvent event) {
        if (!slideEnable) {
            consumed = false;
            return;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                consumed = false;
                motionless = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Deltas are measured from the previous event, not from the DOWN position.
                float dx = Math.abs(event.getX() - preEvent.getX());
                float dy = Math.abs(event.getY() - preEvent.getY());
                // The gesture is claimed only on the first move after DOWN, or while there has
                // been no motion yet, and only if the move is more horizontal than vertical. For
                // example, DOWN at (100,100) then MOVE to (110,103) gives dx 10 > dy 3 and claims
                // it. A move to (102,110) does not claim it and clears motionless.
                if ((preEvent.getActionMasked() == MotionEvent.ACTION_DOWN || motionless) && dx > dy) {
                    consumed = true;
                }
                if (motionless) motionless = dx == dy && dx == 0;
                if (consumed) {
                    boolean isLeft = event.getX() <= preEvent.getX();
                    float v = slideView.getTranslationX() + (event.getX() - preEvent.getX());
                    // Dragging right cannot push the view past its shown position at 0.
                    if (!isLeft && v > 0) {
                        v = 0;
                    }
                    if (isLeft) {
                        float maxX = getWidth();
                        if (v > maxX) {
                            v = maxX;
                        }
                    }
                    slideView.setTranslationX(v);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (consumed) {
                    isAnimating = true;
                    // Velocity is in pixels per 100 ms, so the 300 thresholds mean 3000 px/s.
                    mVelocityTracker.computeCurrentVelocity(100);
                    float translationX = slideView.getTranslationX();
                    float xVelocity = mVelocityTracker.getXVelocity();
                    // A hidden cover reopens if pulled back past half its width or flung right; a
                    // shown cover hides if pulled past half or flung left. For example, with width
                    // 800 and the cover shown, a release at -500 gives 500 > 400, so it animates
                    // to -800.
                    if (hidden) {
                        if (Math.abs(translationX) < getWidth() / 2f || xVelocity > 300) {
                            animateScrollRight(translationX, 0);
                        } else {
                            animateScrollLeft(translationX, -getWidth());
                        }
                    } else {
                        if (Math.abs(translationX) > getWidth() / 2f || xVelocity < -300) {
                            animateScrollLeft(translationX, -getWidth());
                        } else {
                            animateScrollRight(translationX, 0);
                        }
                    }
                }
                break;
        }
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        if (hidden) {
            // Before layout getWidth() is 0, so onSizeChanged reapplies this once the width is
            // known.
            slideView.setTranslationX(-getWidth());
        } else {
            slideView.setTranslationX(0);
        }
    }

    private void updateHiddenStatus(boolean hidden) {
        // The listener fires only on a real change; setHidden alone never notifies it.
        if (this.hidden == hidden) return;
        setHidden(hidden);
        if (this.onCoverStatusChangeListener != null) {
            onCoverStatusChangeListener.onStatusChanged(hidden);
        }
    }

    public void setOnCoverStatusChangeListener(OnCoverStatusChangeListener onCoverStatusChangeListener) {
        this.onCoverStatusChangeListener = onCoverStatusChangeListener;
    }

    /**
     * Moves 100 px per posted step until it reaches end. For example, -500 to -800 goes -500,
     * -600, -700, then snaps to -800, clears isAnimating and reports hidden.
     */
    private void animateScrollLeft(float start, float end) {
        if (start <= end) {
            slideView.setTranslationX(end);
            isAnimating = false;
            updateHiddenStatus(true);
        } else {
            slideView.setTranslationX(start);
            post(() -> animateScrollLeft(start - 100, end));
        }
    }

    /**
     * Moves in 50 px steps toward end, so reopening takes twice as many steps as hiding over the
     * same distance. Reaching end clears isAnimating and reports shown.
     */
    private void animateScrollRight(float start, float end) {
        if (start >= end) {
            slideView.setTranslationX(end);
            isAnimating = false;
            updateHiddenStatus(false);
        } else {
            slideView.setTranslationX(start);
            post(() -> animateScrollRight(start + 50, end));
        }
    }

    private boolean isMoveLeft(float oldX, float oldY, float newX, float newY) {
        return newX < oldX && Math.abs(newX - oldX) > Math.abs(newY - oldY);
    }

    private boolean isMoveRight(float oldX, float oldY, float newX, float newY) {
        return newX > oldX && Math.abs(newX - oldX) > Math.abs(newY - oldY);
    }

    public void setSlideEnable(boolean slideEnable) {
        this.slideEnable = slideEnable;
    }

    public void setOnRedispatchTouchEventListener(OnRedispatchTouchEventListener onRedispatchTouchEventListener) {
        this.onRedispatchTouchEventListener = onRedispatchTouchEventListener;
    }

    public float getFHeight() {
        return fHeight;
    }

    public void setFHeight(float fHeight) {
        this.fHeight = fHeight;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the tracker; onTouchEvent obtains a new one if touches arrive again.
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setHidden(hidden);
    }

    public interface OnCoverStatusChangeListener {
        void onStatusChanged(boolean hidden);
    }

    public interface OnRedispatchTouchEventListener {
        void onRedispatchTouchEvent(MotionEvent ev);
    }

    @Override
    public void onFakePenChange(boolean isFakePen) {
        fakePen = isFakePen;
    }
}
