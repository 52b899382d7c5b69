/*
 * Keeps a vertical stack of split lines that divide the content into blocks; each line is a child
 * view placed by its translationY. restoreCoverLines turns saved blocks (fractions of the view
 * height) into lines, and updateCoverList turns the current line positions back into blocks. Each
 * line has a CoverLineHolder kept in coverLineHolders at the same index as its child view, so
 * every insert and removal has to touch both. Dragging a line's handle either pulls a new line off
 * it or, after a long press, moves the line itself, clamped between its neighbours. Line positions
 * are stored unscaled and redrawn when the cover scale changes.
 */
package com.zalnerex.cover.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.xh.player.cover.model.CoverBlock;
import com.zalnerex.cover.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分割线容器view，由split line分割为若干block
 */
public class CoverSplitView extends FrameLayout {
    /**
     * Holders in the same order as the child views; index i here belongs to child i, which
     * removeView(int) and the drag code rely on.
     */
    private List<CoverLineHolder> coverLineHolders = new ArrayList<>();
    /**
     * Measured height of one line view, cached on the first measure; it is 0 until then, so
     * spacing limits and block conversions use 0 before any line is measured.
     */
    private int itemHeight;

    /**
     * Upper limit, in translation pixels, for the first line when it is moved after a long press.
     */
    private int minTop = 0;
    /**
     * Display scale of the lines; holders store positions with this scale removed and apply it
     * again when drawn.
     */
    private float coverScale = 1;

    public void setMinTop(int minTop) {
        this.minTop = minTop;
    }

    public CoverSplitView(Context context) {
        super(context);
    }

    public CoverSplitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Clears holders and views together so the two lists stay aligned.
     */
    public void clearCoverList() {
        coverLineHolders.clear();
        removeAllViews();
    }

    /**
     * Rebuilds lines from saved blocks, placing one line centred on the bottom edge of each block
     * with positive height. Example with view height 1000 and line height 40: a block at y 0.2
     * with height 0.3 gives a line at 200 - 20 + 300 = 480, centred on the boundary at 500.
     */
    public void restoreCoverLines(List<CoverBlock> coverBlocks) {
        clearCoverList();
        if (coverBlocks == null || coverBlocks.isEmpty()) {
            // With no saved blocks, a single line goes to the middle of the visible area; the work
            // is posted, so the height and scroll offset are read on a later frame rather than
            // now.
            post(() -> {
                View lineView = obtainCoverLine(getHeight() / 2f + getScrollY(), -1);
                measureLineHeight(lineView);
            });
        } else {
            // This inflation only measures the line height, which the positions below need before
            // any real line exists.
            View lineView = LayoutInflater.from(getContext()).inflate(R.layout.item_cover, this, false);
            measureLineHeight(lineView);

            for (int i = 0; i < coverBlocks.size(); i++) {
                CoverBlock coverBlock = coverBlocks.get(i);
                float y = coverBlock.getY() * getHeight();
                float height = coverBlock.getHeight();
                // 最后一块高度为负，其后不需要分割线
                if (height > 0) {
                    obtainCoverLine(y - itemHeight / 2f + height * getHeight(), -1);
                }
            }
        }
    }

    /**
     * An unspecified spec lets the line take its natural height; later calls keep the first value.
     */
    private void measureLineHeight(View lineView) {
        if (itemHeight == 0) {
            int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            lineView.measure(spec, spec);
            itemHeight = lineView.getMeasuredHeight();
        }
    }

    /**
     * Converts the current lines back into blocks in child order, producing one more block than
     * there are lines, and an empty list when there are no lines. Example with height 1000, line
     * height 40 and lines at y 480 and 780: the blocks are (0, 0.5), (0.5, 0.3) and (0.8, -1),
     * which restoreCoverLines turns back into lines at 480 and 780.
     */
    public List<CoverBlock> updateCoverList() {
        List<CoverBlock> coverBlocks = new ArrayList<>();
        int count = getChildCount();
        float height = getHeight();
        View preView = null;
        for (int i = 0; i < count; i++) {
            CoverBlock coverBlock = new CoverBlock();
            View view = getChildAt(i);
            float preY = preView == null ? 0f : preView.getY();
            if (preView != null) {
                // A block begins at the centre of the previous line and spans the distance between
                // the two lines' positions.
                coverBlock.setY((preY + view.getHeight() / 2f) / height);
                coverBlock.setHeight((view.getY() - preY) / height);
            } else {
                coverBlock.setY(0);
                coverBlock.setHeight((view.getY() + view.getHeight() / 2f) / height);
            }
            coverBlocks.add(coverBlock);
            preView = view;
        }

        // The block below the last line has no end, which is marked with height -1.
        if (preView != null) {
            CoverBlock coverBlock = new CoverBlock();
            coverBlock.setY((preView.getY() + preView.getHeight() / 2f) / height);
            coverBlock.setHeight(-1);
            coverBlocks.add(coverBlock);
        }
        return coverBlocks;
    }

    /**
     * Inflates a line, places it at the given on-screen offset, and inserts it with its holder at
     * the same index; a negative index appends both at the end.
     */
    private View obtainCoverLine(float originTranslationY, int index) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_cover, this, false);
        CoverLineHolder coverLineHolder = new CoverLineHolder(itemView);
        coverLineHolder.setOriginTranslationY(originTranslationY);
        if (index >= 0) {
            addView(itemView, index);
            coverLineHolders.add(index, coverLineHolder);
        } else {
            addView(itemView);
            coverLineHolders.add(coverLineHolder);
        }
        return itemView;
    }

    /**
     * Pulses the alpha of the long-pressed line between 0.2 and 1; it is configured and started on
     * attach and cancelled on detach.
     */
    private final ValueAnimator flashAnimator = ValueAnimator.ofFloat(0.2f, 1);

    /**
     * Removes the holder and the child at the same index, which matches only while both lists are
     * in the same order.
     */
    private void removeView(int index) {
        coverLineHolders.remove(index);
        removeViewAt(index);
    }

    /**
     * Each holder re-derives its on-screen offset from its stored unscaled position, so lines keep
     * their place relative to the scaled content.
     */
    public void setCoverScale(float scale) {
        coverScale = scale;
        for (int i = 0; i < coverLineHolders.size(); i++) {
            coverLineHolders.get(i).onScaleChanged();
        }
    }

    public float getCoverScale() {
        return coverScale;
    }

    /**
     * Owns one line view: its handle drag and long-press gestures, its delete button and its
     * unscaled position.
     */
    class CoverLineHolder {
        /**
         * Position with the scale removed; the view's translationY is this value passed through
         * convertDisplayTranslationY.
         */
        float originTranslationY;
        View itemView;
        View dragView, pointView, deleteView;
        /**
         * Touch y inside the handle at press, used as the reference point for each move.
         */
        float downY;
        /**
         * Raw screen y at press, used only to tell a downward move apart from a long press.
         */
        float downPosition;
        /**
         * Drag bounds in translation pixels; a maxBottom of 0 means no lower bound.
         */
        float minTop = 0, maxBottom = 0;
        /**
         * Set by a long press: inLongPress switches how release is handled, and needRemoveView
         * marks the copy inserted on press as still to be removed.
         */
        boolean inLongPress;
        private boolean needRemoveView;

        /**
         * A long press flashes the line and enlarges the handle; it is ignored once a downward
         * move has disabled long press for this gesture.
         */
        private final GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public void onLongPress(MotionEvent e) {
                if (gestureDetector.isLongpressEnabled()) {
                    inLongPress = true;
                    needRemoveView = true;
                    setFlashView(itemView);
                    animate(dragView, true);
                }
            }
        });

        /**
         * Wires up the handle's touch handler and the delete button. Deleting the only remaining
         * line goes to the clear-all listener instead of removing it; with no listener set, that
         * line is removed like any other.
         */
        CoverLineHolder(View itemView) {
            this.itemView = itemView;
            dragView = itemView.findViewById(R.id.iv_drag);
            dragView.setOnTouchListener(dragTouchHandler);

            pointView = itemView.findViewById(R.id.iv_point);
            deleteView = itemView.findViewById(R.id.iv_delete);
            deleteView.setOnClickListener(v -> {
                if (coverLineHolders.size() == 1 && onClearAllListener != null) {
                    onClearAllListener.onClearAll();
                } else {
                    removeItem(this);
                }
            });
        }

        /**
         * On a plain drag, the copy stays at the old place and this line moves below it, so a new
         * line is split off. After a long press, the copy is removed and the line itself moves.
         */
        View.OnTouchListener dragTouchHandler = new View.OnTouchListener() {
            // Child index of this line at press, which after the insert is where the copy sits.
            private int index;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event goes to the detector first so it can time the long press.
                gestureDetector.onTouchEvent(event);
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN: {
                        // 保存初始位置
                        topLimit = false;
                        downPosition = event.getRawY();
                        // The top bound starts at this line's own position, which the copy will
                        // occupy.
                        minTop = itemView.getTranslationY();
                        inLongPress = false;
                        needRemoveView = false;
                        index = indexOfChild(itemView);
                        // Sets maxBottom from the line after this one.
                        getBottom(index);
                        // A copy of this line is inserted at its current position, pushing this
                        // view down one index; if the press becomes a long press, the copy is
                        // removed again on the first move, or on release if there was no move.
                        obtainCoverLine(itemView.getTranslationY(), index);
                        // After the insert this line is one index further on, so the bound is read
                        // from the same next line at its shifted index.
                        getBottom(indexOfChild(itemView));
                        downY = event.getY();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        // Only a downward move of more than 8 raw pixels cancels a pending long
                        // press; moving up does not.
                        if (event.getRawY() - downPosition > 8) {
                            gestureDetector.setIsLongpressEnabled(false);
                        }
                        // On the first move after a long press, the copy is removed and the top
                        // bound becomes the previous line, or the view-wide minTop for the first
                        // line.
                        if (needRemoveView) {
                            removeView(index);
                            needRemoveView = false;
                            int i = indexOfChild(itemView);
                            i -= 1;
                            if (i >= 0) {
                                View child = getChildAt(i);
                                minTop = child.getTranslationY();
                            } else {
                                minTop = CoverSplitView.this.minTop;
                            }
                        }
                        // The first line is clamped only at minTop itself, never at the two-thirds
                        // mark below it, because topLimit is cleared before every drag step.
                        if (indexOfChild(itemView) == 0) {
                            topLimit = false;
                        }
                        drag(event);
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // On a plain drag, a new line dropped within two-thirds of a line height
                        // of the copy above is discarded; with line height 30, a release less than
                        // 20 pixels below the copy removes it.
                        if (!inLongPress) {
                            if (itemView.getTranslationY() < minTop + itemHeight * 2 / 3f) {
                                // Posted so removal runs after this touch dispatch; the toast is
                                // skipped when the line sits exactly on minTop, meaning it was
                                // never pulled away.
                                post(() -> {
                                    if (itemView.getTranslationY() < minTop + itemHeight * 2 / 3f && itemView.getTranslationY() != minTop) {
                                        Toast.makeText(getContext(), "与上条线间距过小。", Toast.LENGTH_SHORT).show();
                                    }
                                    removeItem(CoverLineHolder.this);
                                });
                            }
                        } else {
                            // After a long press with no move, the copy is still there and is
                            // removed here.
                            if (needRemoveView) {
                                removeView(index);
                                needRemoveView = false;
                            }
                            // The handle shrinks back and the line stops flashing.
                            animate(dragView, false);
                            setFlashView(null);
                        }
                        // Long press is re-armed for the next gesture, whether or not a move
                        // disabled it.
                        gestureDetector.setIsLongpressEnabled(true);
                        break;
                }
                // Every event is reported as handled, so the handle keeps receiving the rest of
                // the gesture.
                return true;
            }
        };

        /**
         * Sets maxBottom from the child after the given index.
         */
        private void getBottom(int index) {
            index = index + 1;
            if (index < getChildCount()) {
                View child = getChildAt(index);
                // The lower bound stays two-thirds of a line height above the next line; with no
                // next line there is no lower bound.
                maxBottom = child.getTranslationY() - itemHeight * 2 / 3f;
            } else {
                maxBottom = 0;
            }
        }

        /**
         * Scales the handle up to 1.3, or back down to 1, over 200 ms.
         */
        private void animate(View view, boolean large) {
            float startScale = 1, endScale = 1.3f;
            if (large) {
                startScale = 1;
                endScale = 1.3f;
            } else {
                startScale = 1.3f;
                endScale = 1;
            }
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(view, "scaleX", startScale, endScale),
                    ObjectAnimator.ofFloat(view, "scaleY", startScale, endScale));
            animatorSet.setDuration(200);
            animatorSet.start();
        }

        /**
         * Becomes true once the line has been at least two-thirds of a line height below minTop
         * during this drag; from then on it cannot go back above that mark.
         */
        private boolean topLimit;

        /**
         * Moves the line by the distance between the current touch and the press point inside the
         * handle; since the handle moves with the line, each event adds only the remaining offset.
         * Example with minTop 100 and line height 30: before topLimit is set, a target of 90 is
         * clamped to 100; after it is set, to 120.
         */
        private void drag(MotionEvent event) {
            float dy = event.getY() - downY;

            float translationY = itemView.getTranslationY() + dy;
            if (translationY < minTop + itemHeight * 2 / 3f) {
                if (topLimit) {
                    translationY = minTop + itemHeight * 2 / 3f;
                } else if (translationY < minTop) {
                    translationY = minTop;
                }
            } else {
                topLimit = true;
            }
            if (maxBottom > 0 && translationY > maxBottom) {
                translationY = maxBottom;
            }

            itemView.setTranslationY(translationY);
            // The stored position is unscaled, so a later scale change can reposition the line.
            originTranslationY = convertRealTranslationY(translationY);
        }

        public void onScaleChanged() {
            if (itemView != null) {
                itemView.setTranslationY(convertDisplayTranslationY(originTranslationY));
            }
        }

        /**
         * Takes an on-screen offset, stores it unscaled and applies it to the view as given.
         */
        public void setOriginTranslationY(float originTranslationY) {
            this.originTranslationY = convertRealTranslationY(originTranslationY);
            if (itemView != null) {
                itemView.setTranslationY(originTranslationY);
            }
        }

        /**
         * Scales about the line's centre: with scale 2 and line height 40, 100 maps to 100 * 2 +
         * 40 * 1 / 2 = 220, and convertRealTranslationY maps 220 back to (220 - 20) / 2 = 100.
         */
        private float convertDisplayTranslationY(float originTranslationY) {
            return originTranslationY * coverScale + itemHeight * (coverScale - 1) / 2f;
        }

        private float convertRealTranslationY(float originTranslationY) {
            return (originTranslationY - itemHeight * (coverScale - 1) / 2f) / coverScale;
        }
    }

    /**
     * Removes by holder and by view, so no index is needed.
     */
    private void removeItem(CoverLineHolder coverLineHolder) {
        coverLineHolders.remove(coverLineHolder);
        removeView(coverLineHolder.itemView);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The container consumes only stylus touches; touches from other tool types are returned
        // as unhandled.
        return event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    public void setOnClearAllListener(OnClearAllListener onClearAllListener) {
        this.onClearAllListener = onClearAllListener;
    }

    private OnClearAllListener onClearAllListener;

    public interface OnClearAllListener {
        void onClearAll();
    }

    /**
     * True when no line's offset lies strictly between the scroll offset and the bottom of the
     * visible area; a line exactly at either edge does not count.
     */
    public boolean noLineInThisPage() {
        int scrollY = getScrollY();
        int height = getHeight();
        int bottom = scrollY + height;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float translationY = child.getTranslationY();
            if (translationY > scrollY && translationY < bottom) {
                return false;
            }
        }
        return true;
    }

    /**
     * Adds a line at the middle of the visible area. Example with height 800, scroll 0 and lines
     * at 100, 300 and 600: the last line at or above 400 is index 1, so the new line goes in at
     * index 2; if every line is below the middle, index stays -1 and the new line goes first.
     */
    public void addNewLine() {
        int scrollY = getScrollY();
        int index = -1;
        // Finds the last line at or above the new line's position, so the new line is inserted
        // right after it and the order stays sorted.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View view = getChildAt(i);
            float translationY = view.getTranslationY();
            if (translationY > getHeight() / 2f + scrollY) {
                continue;
            }
            index = i;
            break;
        }
        View view = obtainCoverLine(getHeight() / 2f + getScrollY(), index + 1);
        // Caches the line height if no line has been measured yet.
        measureLineHeight(view);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        initFlashAnimator();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        flashAnimator.cancel();
    }

    /**
     * Alpha pulses from 0.2 to 1 and back in 200 ms steps while attached, changing only the
     * current flashView.
     */
    private void initFlashAnimator() {
        flashAnimator.setDuration(200);
        flashAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        flashAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        flashAnimator.addUpdateListener(animation -> {
            if (flashView != null) {
                float value = (float) animation.getAnimatedValue();
                flashView.setAlpha(value);
            }
        });
        flashAnimator.start();
    }

    private View flashView;

    /**
     * Highlighting thickens the line's divider to 2 pixels; passing null restores the previous
     * line's divider to 1 pixel and full alpha.
     */
    private void setFlashView(View view) {
        if (view == null && flashView != null) {
            View splitLine = flashView.findViewById(R.id.view_split_line);
            ViewGroup.LayoutParams layoutParams = splitLine.getLayoutParams();
            layoutParams.height = 1;
            flashView.setAlpha(1f);
            flashView.requestLayout();
        } else if (view != null) {
            View splitLine = view.findViewById(R.id.view_split_line);
            ViewGroup.LayoutParams layoutParams = splitLine.getLayoutParams();
            layoutParams.height = 2;
            view.requestLayout();
        }
        flashView = view;
    }
}
