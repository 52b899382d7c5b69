/*
 * Lays out a vertical stack of cover items, one per CoverBlock, and positions each one by
 * translation. The first item sits at its block's y fraction of this view's height, and every
 * later item sits directly under the one before it. View-wide settings such as colors, tip, stripe
 * and slide flags are kept in fields and pushed to every child whenever they change or a new list
 * is loaded. When an item's hidden state changes, the new state is written back into its block and
 * reported with the item's child index. Drawing scales the children from the top-left by
 * coverScale and keeps the resulting matrix, so stylus touches can be hit-tested against the
 * scaled rectangles.
 */
package com.xh.player.cover.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.xh.player.IFakePenEvent;
import com.xh.player.cover.model.CoverBlock;

import java.util.ArrayList;
import java.util.List;

public class CoverBlockView extends FrameLayout implements IFakePenEvent {

    /**
     * Item views in the order they were added. setHidden indexes into this list, addView reads its
     * last entry to stack the next item, and loadList clears it together with the children.
     */
    private List<CoverBlockItemView> itemViewList = new ArrayList<>();

    private OnCoverBlockModifiedListener onCoverBlockModifiedListener;

    private boolean slideEnable = true;

    private boolean tipVisible = true;

    private boolean coverStripeVisible = false;

    private boolean lineVisibleBetweenOpened = true;

    private OnRedispatchTouchEventListener onRedispatchTouchEventListener;

    /**
     * Zoom factor applied in dispatchDraw. Any value other than 1 switches stylus and fake-pen
     * touches to the custom hit test in dispatchTouchEvent. Storing a new value does not trigger a
     * redraw; it is used from the next draw and touch.
     */
    private float coverScale = 1.0f;

    /**
     * Total height the stack is fitted to. When it is positive, an item with a negative block
     * height is sized so that all item heights add up to this value plus one.
     */
    private float materialHeight;

    private int itemBackgroundColor = Color.parseColor("#CCF5F5F5");
    private int itemLineColor = Color.parseColor("#3D000000");

    /**
     * Scratch rectangles, reused for every down event in the scaled hit test.
     */
    Rect rect = new Rect();

    RectF rectF = new RectF(rect);

    public CoverBlockView(Context context) {
        super(context);
    }

    public CoverBlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCoverColor(int color) {
        itemBackgroundColor = color;
        refreshBackgroundColor();
    }

    public void setLineColor(int color) {
        itemLineColor = color;
        refreshLinedColor();
    }

    public void setCoverStripeVisible(boolean coverStripeVisible) {
        this.coverStripeVisible = coverStripeVisible;
        refreshCoverStripe();
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public void postInvalidateOnAnimation() {
        // Invalidates at once when called on the main thread, and posts the invalidation from any
        // other thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    private void refreshCoverStripe() {
        // Every child is cast to CoverBlockItemView. The cast holds because children are only
        // added through addView(CoverBlock).
        for (int i = 0; i < getChildCount(); i++) {
            CoverBlockItemView child = (CoverBlockItemView) getChildAt(i);
            child.setCoverStripeVisible(coverStripeVisible);
        }
    }

    private void refreshBackgroundColor() {
        for (int i = 0; i < getChildCount(); i++) {
            CoverBlockItemView child = (CoverBlockItemView) getChildAt(i);
            child.setCoverBackgroundColor(itemBackgroundColor);
        }
    }

    private void refreshLinedColor() {
        for (int i = 0; i < getChildCount(); i++) {
            CoverBlockItemView child = (CoverBlockItemView) getChildAt(i);
            child.setCoverLineColor(itemLineColor);
        }
    }

    public void setTipVisible(boolean tipVisible) {
        this.tipVisible = tipVisible;
        refreshTip();
    }

    private void refreshTip() {
        for (int i = 0; i < getChildCount(); i++) {
            CoverBlockItemView child = (CoverBlockItemView) getChildAt(i);
            child.setTipVisible(tipVisible);
        }
    }

    public void loadList(List<CoverBlock> list) {
        itemViewList.clear();
        removeAllViews();
        // A null or empty list leaves the view with no items.
        if (list == null || list.isEmpty()) {
            return;
        }
        for (CoverBlock block : list) {
            addView(block);
        }
        // Runs after all items exist, so the current colors, line rule, tip and stripe settings
        // reach the new children. slideEnable is applied per item in addView instead.
        refreshBackgroundColor();
        refreshLinedColor();
        refreshLineStatus();
        refreshTip();
        refreshCoverStripe();
    }

    public void reset() {
        coverScale = 1.0f;
        this.scrollTo(0, 0);
    }

    public void setHidden(int itemPosition, boolean isHidden) {
        // The index follows the order of the loaded list. An index outside that range throws
        // IndexOutOfBoundsException from the list.
        itemViewList.get(itemPosition).setHidden(isHidden);
    }

    private void addView(CoverBlock block) {
        final CoverBlockItemView view = new CoverBlockItemView(getContext());
        int childCnt = itemViewList.size();
        // Items after the first ignore their own y and stack under the previous item's translation
        // plus its stored height. For example, a previous item at 100 with height 250 puts this
        // one at 350. Positions scale by this view's current height, so while that height is 0
        // they all come out as 0.
        if (childCnt > 0) {
            CoverBlockItemView lastView = itemViewList.get(childCnt - 1);
            view.setTranslationY(lastView.getTranslationY() + lastView.getFHeight());
        } else {
            view.setTranslationY(block.getY()*getHeight());
        }
        itemViewList.add(view);
        view.setHidden(block.isHidden());
        // The hidden state is applied now and applied again when the posted task runs on the
        // item's message queue.
        view.post(() -> view.setHidden(block.isHidden()));
        view.setSlideEnable(slideEnable);
        addView(view);
        // Block height is a fraction of this view's height. A negative value marks an item that
        // fills the remaining space.
        float height = block.getHeight()*getHeight();
        view.setFHeight(height);
        if (height < 0) {
            if (materialHeight <= 0) {
                // With no material height set, the item is given the largest possible layout
                // height.
                view.getLayoutParams().height = Integer.MAX_VALUE;
            } else {
                resetLastItemHeight();
            }
        } else {
            // One pixel is added to the truncated height, so 120.6 becomes 121.
            view.getLayoutParams().height = (int)(height) + 1;
        }
        // Copies the new hidden state into the block before notifying, and reports the item's
        // current child index as its position.
        view.setOnCoverStatusChangeListener(isHidden -> {
            block.setHidden(isHidden);
            if (onCoverBlockModifiedListener != null) {
                int itemPosition = indexOfChild(view);
                onCoverBlockModifiedListener.onCoverBlockModified(block, itemPosition);
            }
        });
        view.setOnRedispatchTouchEventListener(ev -> {
            if (onRedispatchTouchEventListener != null) {
                onRedispatchTouchEventListener.onRedispatchTouchEvent(ev);
            }
        });
    }

    /**
     * Sums the stored heights of every child except the last, then gives the last child
     * materialHeight minus that sum plus one. For example, 1000 with earlier items of 300 and 400
     * yields 301. A negative difference is replaced by its absolute value. When called from
     * addView, the last child is the one just added.
     */
    private void resetLastItemHeight() {
        float totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            CoverBlockItemView view = (CoverBlockItemView)getChildAt(i);
            if (i == getChildCount() - 1) {
                int height = (int) (materialHeight - totalHeight + 1);
                view.getLayoutParams().height = Math.abs(height);
                view.requestLayout();
            } else {
                totalHeight += view.getFHeight();
            }
        }
    }

    public void setSlideEnable(boolean slideEnable) {
        this.slideEnable = slideEnable;
        for (CoverBlockItemView itemView: itemViewList) {
            itemView.setSlideEnable(slideEnable);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        // 放大从(0,0)开始
        canvas.scale(coverScale, coverScale, 0, 0);
        // Captured after scaling, so dispatchTouchEvent can map child hit rectangles into the
        // coordinates they are drawn at. It stays null until the first draw.
        matrix = canvas.getMatrix();
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    private Matrix matrix;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The custom path runs only while zoomed and only when the touch comes from a stylus or
        // fake-pen mode is on. Otherwise normal dispatch applies.
        if (coverScale != 1F && !notPen(ev)) {
            // On a down event, the gesture is claimed only if the point lies in the scaled hit
            // rectangle of a child whose isHidden() is false; returning false leaves the event to
            // the parent. Every non-down event is consumed here and not passed to the children.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                for (int i = 0; i < getChildCount(); i++) {
                    CoverBlockItemView view = (CoverBlockItemView)getChildAt(i);
                    if (view.isHidden()) {
                        continue;
                    }
                    view.getHitRect(rect);
                    rectF.set(rect);
                    // Before the first draw, the rectangle is tested unscaled.
                    if (matrix != null) {
                        matrix.mapRect(rectF);
                    }
                    // 点击在可视canvas内程序才拦截事件，否则交由上层处理
                    if (rectF.contains(ev.getX(), ev.getY())) {
                        return true;
                    }
                }
                return false;
            } else {
                return true;
            }
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    private boolean fakePen;

    private boolean notPen(MotionEvent ev) {
        // Checks only the first pointer. Fake-pen mode makes every tool count as a pen.
        return ev.getToolType(0) != MotionEvent.TOOL_TYPE_STYLUS && !fakePen;
    }

    public void setOnCoverBlockModifiedListener(OnCoverBlockModifiedListener onCoverBlockModifiedListener) {
        this.onCoverBlockModifiedListener = onCoverBlockModifiedListener;
    }

    public void setOnRedispatchTouchEventListener(OnRedispatchTouchEventListener onRedispatchTouchEventListener) {
        this.onRedispatchTouchEventListener = onRedispatchTouchEventListener;
    }

    public void setCoverScale(float scale) {
        this.coverScale = scale;
    }

    public void setLineVisibleBetweenOpened(boolean lineVisibleBetweenOpened) {
        this.lineVisibleBetweenOpened = lineVisibleBetweenOpened;
        refreshLineStatus();
    }

    /**
     * For each hidden item that has a successor, the successor's line is shown if the successor is
     * not hidden, and follows lineVisibleBetweenOpened if it is hidden too. Items that follow a
     * non-hidden item keep their current line state.
     */
    public void refreshLineStatus() {
        for (int i = 0; i < getChildCount(); i++) {
            CoverBlockItemView cbv = (CoverBlockItemView) getChildAt(i);
            if (cbv.isHidden() && i < getChildCount() - 1) {
                CoverBlockItemView nextCbv = (CoverBlockItemView) getChildAt(i+1);
                if (nextCbv.isHidden()) {
                    nextCbv.setCoverLineVisible(lineVisibleBetweenOpened);
                } else {
                    nextCbv.setCoverLineVisible(true);
                }
            }
        }
    }

    public void setMaterialHeight(float materialHeight) {
        // Refits the last item to the new height at once.
        this.materialHeight = materialHeight;
        resetLastItemHeight();
    }

    public interface OnCoverBlockModifiedListener {
        void onCoverBlockModified(CoverBlock coverBlock, int itemPosition);
    }

    public interface OnRedispatchTouchEventListener {
        void onRedispatchTouchEvent(MotionEvent ev);
    }

    @Override
    public void onFakePenChange(boolean isFakePen) {
        // Switches whether notPen treats non-stylus touches as pen input.
        this.fakePen = isFakePen;
    }

}
