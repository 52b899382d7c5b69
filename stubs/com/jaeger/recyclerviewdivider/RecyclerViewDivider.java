/*
 * A small stand-in for RecyclerViewDivider (com.jaeger.recyclerviewdivider), written from this
 * project's callers; only what they use.
 */
package com.jaeger.recyclerviewdivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a line of one colour between the rows of a list. Orientation 1 (vertical list) draws
 * horizontal lines under or above the rows, orientation 0 (horizontal list) vertical lines beside
 * them. Style 0 puts a line before every row, 1 after every row, 2 only between rows, 3 between
 * rows and at both ends. Size and margins are in dp.
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

    private static final int HORIZONTAL = 0;
    private static final int STYLE_START = 0;
    private static final int STYLE_END = 1;
    private static final int STYLE_BETWEEN = 2;
    private static final int STYLE_BOTH = 3;

    private final int orientation;
    private final int style;
    private final int size;
    private final int marginStart;
    private final int marginEnd;
    private final int startSkipCount;
    private final int endSkipCount;
    private final Paint paint = new Paint();
    private final Rect rect = new Rect();

    private RecyclerViewDivider(Builder builder) {
        orientation = builder.orientation;
        style = builder.style;
        size = Math.max(1, Math.round(dp(builder.context, builder.size)));
        // Along a horizontal line (vertical list) the margins are left and right; along a vertical
        // line top and bottom.
        marginStart = Math.round(dp(builder.context, orientation == HORIZONTAL ? builder.marginTop : builder.marginLeft));
        marginEnd = Math.round(dp(builder.context, orientation == HORIZONTAL ? builder.marginBottom : builder.marginRight));
        startSkipCount = builder.startSkipCount;
        endSkipCount = builder.endSkipCount;
        paint.setColor(builder.color);
        paint.setStyle(Paint.Style.FILL);
    }

    private static float dp(Context context, float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    private boolean skipped(int position, int count) {
        return position < startSkipCount || position >= count - endSkipCount;
    }

    private boolean lineBefore(int position, int count) {
        return !skipped(position, count) && (style == STYLE_START || (style == STYLE_BOTH && position == 0));
    }

    private boolean lineAfter(int position, int count) {
        if (skipped(position, count)) {
            return false;
        }
        switch (style) {
            case STYLE_END:
            case STYLE_BOTH:
                return true;
            case STYLE_BETWEEN:
                return position < count - 1;
            default:
                return false;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int before = lineBefore(position, count) ? size : 0;
        int after = lineAfter(position, count) ? size : 0;
        if (orientation == HORIZONTAL) {
            outRect.set(before, 0, after, 0);
        } else {
            outRect.set(0, before, 0, after);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int count = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == HORIZONTAL) {
                int top = parent.getPaddingTop() + marginStart;
                int bottom = parent.getHeight() - parent.getPaddingBottom() - marginEnd;
                if (lineBefore(position, count)) {
                    int right = child.getLeft() - params.leftMargin + Math.round(child.getTranslationX());
                    draw(canvas, right - size, top, right, bottom);
                }
                if (lineAfter(position, count)) {
                    int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                    draw(canvas, left, top, left + size, bottom);
                }
            } else {
                int left = parent.getPaddingLeft() + marginStart;
                int right = parent.getWidth() - parent.getPaddingRight() - marginEnd;
                if (lineBefore(position, count)) {
                    int bottom = child.getTop() - params.topMargin + Math.round(child.getTranslationY());
                    draw(canvas, left, bottom - size, right, bottom);
                }
                if (lineAfter(position, count)) {
                    int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                    draw(canvas, left, top, right, top + size);
                }
            }
        }
    }

    private void draw(Canvas canvas, int left, int top, int right, int bottom) {
        rect.set(left, top, right, bottom);
        canvas.drawRect(rect, paint);
    }

    public static class Builder {
        private final Context context;
        private int orientation = 1;
        private int style = STYLE_BETWEEN;
        private int color = 0xFFE0E0E0;
        private float size = 1;
        private float marginLeft;
        private float marginRight;
        private float marginTop;
        private float marginBottom;
        private int startSkipCount;
        private int endSkipCount;

        public Builder(Context context) {
            this.context = context;
        }

        /** 1: the list runs vertically (horizontal lines); 0: horizontally (vertical lines). */
        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setColorRes(int colorRes) {
            this.color = ContextCompat.getColor(context, colorRes);
            return this;
        }

        /** The line's thickness in dp. */
        public Builder setSize(float size) {
            this.size = size;
            return this;
        }

        public Builder setMarginLeft(float marginLeft) {
            this.marginLeft = marginLeft;
            return this;
        }

        public Builder setMarginRight(float marginRight) {
            this.marginRight = marginRight;
            return this;
        }

        public Builder setMarginTop(float marginTop) {
            this.marginTop = marginTop;
            return this;
        }

        public Builder setMarginBottom(float marginBottom) {
            this.marginBottom = marginBottom;
            return this;
        }

        /** The first rows that get no line. */
        public Builder setStartSkipCount(int startSkipCount) {
            this.startSkipCount = startSkipCount;
            return this;
        }

        /** The last rows that get no line. */
        public Builder setEndSkipCount(int endSkipCount) {
            this.endSkipCount = endSkipCount;
            return this;
        }

        public RecyclerViewDivider build() {
            return new RecyclerViewDivider(this);
        }
    }
}
