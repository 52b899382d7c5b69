/*
 * A vertically scrolling view whose single child is a private FlowLayout that places children left
 * to right and wraps them to a new row. setAdapter hooks populate up as the adapter's change
 * observer, so every notifyDataSetChanged rebuilds all children from the adapter. onMeasure counts
 * rows and height with the same wrap rule that onLayout uses to place children, and getLineSize
 * reports the row count from the last measure.
 */
package com.xh.tea.completion.widget.cyflowlayoutlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * 可上下滚动的流式布局：子view按行从左到右排列，一行放不下时换行。子view由 AbstractFlowLayoutAdapter 提供。
 */
public class FlowLayoutScrollView extends ScrollView {

    private final FlowLayout mFlowLayout;
    private AbstractFlowLayoutAdapter<?> mAdapter;

    public FlowLayoutScrollView(Context context) {
        this(context, null);
    }

    public FlowLayoutScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayoutScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mFlowLayout = new FlowLayout(context);
        // A ScrollView holds one direct child; the flow layout fills the width and wraps its
        // height, so it can grow taller than the screen and scroll.
        addView(mFlowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(AbstractFlowLayoutAdapter<?> adapter) {
        if (mAdapter != null) {
            // The old adapter is unhooked so that its later notifications no longer rebuild this
            // view.
            mAdapter.setDataChangedObserver(null);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.setDataChangedObserver(this::populate);
        }
        // This runs even for a null adapter, which leaves the layout empty.
        populate();
    }

    /**
     * 当前的行数
     */
    public int getLineSize() {
        // Reflects the last measure pass, so it is 0 before the first pass and does not follow
        // item changes until the next measure.
        return mFlowLayout.mLineCount;
    }

    /**
     * 高度改变后重新布局，并滚动到最后一行（输入框所在行）
     */
    public void resetLayout() {
        // Posting moves the scroll to a later main-thread message instead of running it inside
        // this call.
        post(() -> fullScroll(View.FOCUS_DOWN));
    }

    private void populate() {
        // Every child is rebuilt with no reuse, so view state that is not held in the data, such
        // as typed text, is lost on each notify.
        mFlowLayout.removeAllViews();
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                mFlowLayout.addView(createItemView(mAdapter, i));
            }
        }
    }

    private <T> View createItemView(final AbstractFlowLayoutAdapter<T> adapter, final int position) {
        final T bean = adapter.getItem(position);
        // Inflating with the flow layout as parent, but not attached, makes its
        // generateLayoutParams(AttributeSet) build MarginLayoutParams from the item's XML.
        // onMeasure and onLayout rely on this when they cast.
        View itemView = LayoutInflater.from(getContext()).inflate(adapter.getItemLayoutID(position, bean), mFlowLayout, false);
        adapter.bindDataToView(new AbstractFlowLayoutAdapter.ViewHolder(itemView), position, bean);
        // Position and bean are captured when the view is made; they match the data only until the
        // next change, which rebuilds the views.
        itemView.setOnClickListener(v -> adapter.onItemClick(position, bean));
        return itemView;
    }

    /**
     * 换行排列子view的容器
     */
    private static class FlowLayout extends ViewGroup {

        private int mLineCount;

        FlowLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // maxWidth is the content width. The measured width is always the full spec size,
            // whatever the children need.
            int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            int lineWidth = 0;
            int lineHeight = 0;
            int totalHeight = 0;
            int lines = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                // A new row starts for the first visible child, or when the child would overflow a
                // row that already holds something, so a child wider than maxWidth still gets a
                // row of its own. Example: maxWidth 300 and widths 120, 120, 120 give rows of 240
                // and 120, so lines becomes 2.
                if (lines == 0 || (lineWidth + childWidth > maxWidth && lineWidth > 0)) {
                    // Adds the height of the finished row; for the first child lineHeight is still
                    // 0, so nothing is added.
                    totalHeight += lineHeight;
                    lines++;
                    lineWidth = 0;
                    lineHeight = 0;
                }
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
            // The last row is added after the loop; with no visible children, totalHeight is 0 and
            // mLineCount is 0.
            totalHeight += lineHeight;
            mLineCount = lines;
            // The height is the rows plus padding, clipped or replaced by resolveSize according to
            // the height spec's mode.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                    resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
            int x = getPaddingLeft();
            int y = getPaddingTop();
            int lineHeight = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                // Same wrap test as onMeasure: x beyond the left padding means the row is not
                // empty, so the rows placed here match the ones that were measured.
                if (x + childWidth > getPaddingLeft() + maxWidth && x > getPaddingLeft()) {
                    x = getPaddingLeft();
                    y += lineHeight;
                    lineHeight = 0;
                }
                // Margins offset the child inside its slot, while x advances by the full width
                // including margins.
                child.layout(x + lp.leftMargin, y + lp.topMargin,
                        x + lp.leftMargin + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
                x += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }

        @Override
        public LayoutParams generateLayoutParams(AttributeSet attrs) {
            return new MarginLayoutParams(getContext(), attrs);
        }

        @Override
        protected LayoutParams generateDefaultLayoutParams() {
            return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }

        @Override
        protected LayoutParams generateLayoutParams(LayoutParams p) {
            return new MarginLayoutParams(p);
        }

        /**
         * Returning false for other params makes addView convert them with
         * generateLayoutParams(LayoutParams), so children added through addView carry
         * MarginLayoutParams.
         */
        @Override
        protected boolean checkLayoutParams(LayoutParams p) {
            return p instanceof MarginLayoutParams;
        }
    }
}
