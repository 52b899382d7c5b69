/*
 * Lays out text tags in rows that wrap, and builds those tags as TextViews from lists of answer
 * items. onMeasure walks the visible children from left to right. It starts a new row whenever a
 * child would overflow the content width, and stores each child's computed bounds as a Location in
 * the child's view tag. onLayout reads those tags back, so measuring must come before layout. The
 * addChildView methods replace all children, and a click on a tag reports its position, text and
 * attached item to the OnTagClickListener.
 */
package com.xh.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.common.bean.StudentAnswer;
import com.xh.common.bean.StudentAnswerInfo;
import com.xh.common.util.BaseNoDoubleClickListener;

import java.util.List;

/**
 * 标签布局
 */
public class TagsLayout extends ViewGroup {

    // 标签左右间隔
    private int childHorizontalSpace;
    // 标签上下间隔
    private int childVerticalSpace;
    //已选中的 item 值
    private String mSelectTagStr;

    /**
     * Read at click time rather than when tags are built, so it may be set before or after
     * addChildView.
     */
    private OnTagClickListener mOnTagClickListener;

    public TagsLayout setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.mOnTagClickListener = onTagClickListener;
        return this;
    }

    /**
     * Only read inside initTextView, so it affects tags created by a later addChildView call; tags
     * already added keep their selected state.
     */
    public TagsLayout setSelectTagStr(String selectTagStr) {
        this.mSelectTagStr = selectTagStr;
        return this;
    }

    private void invalidateTags() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final int index = i;
            final TextView textView = (TextView) getChildAt(i);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(index, textView.getText().toString().trim(), 0);
                    }
                }
            });
        }
    }

    public TagsLayout(Context context) {
        super(context);
    }

    public TagsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Both spacings default to 0 pixels when the attribute is absent; the one-argument
        // constructor also leaves them at 0.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TagsLayout);
        if (typedArray != null) {
            childHorizontalSpace = typedArray.getDimensionPixelSize(R.styleable.TagsLayout_tagHorizontalSpace, 0);
            childVerticalSpace = typedArray.getDimensionPixelSize(R.styleable.TagsLayout_tagVerticalSpace, 0);
            typedArray.recycle();
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call records a default measured size, which setMeasuredDimension replaces at
        // the end.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int count = getChildCount();
        // allChildTotalHeight sums the heights of finished rows, lineWidth and lineTotalHeight
        // track the row being filled, and lineMaxWidth holds the widest finished row.
        int allChildTotalHeight = 0;
        int lineMaxWidth = 0;
        int lineWidth = 0;
        int lineTotalHeight = 0;
        int left = getPaddingLeft();
        int top = getPaddingTop();

        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view.getVisibility() == View.GONE)
                continue;

            measureChild(view, widthMeasureSpec, heightMeasureSpec);

            LayoutParams layoutParams = view.getLayoutParams();
            // Spacing is added to each child's footprint, so every row carries one trailing
            // horizontal space and every row height includes one vertical space.
            int childHeight = view.getMeasuredHeight() + childVerticalSpace;
            int childWidth = view.getMeasuredWidth() + childHorizontalSpace;

            if (layoutParams != null && layoutParams instanceof MarginLayoutParams) {
                MarginLayoutParams marginLayoutParams = (MarginLayoutParams) layoutParams;
                childWidth += marginLayoutParams.leftMargin + marginLayoutParams.rightMargin;
                childHeight += marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;
            }

            // Example with content width 300 and spacing 10: a 120-wide child gives lineWidth 130,
            // a 150-wide one makes nextLineWidth 290 and fits, and a third 100-wide child gives
            // 400 and wraps.
            int nextLineWidth = lineWidth + childWidth;
            if (nextLineWidth > width - getPaddingLeft() - getPaddingRight()) {
                // child does not fit: start a new line
                lineMaxWidth = Math.max(lineMaxWidth, Math.max(lineWidth, childWidth));
                lineWidth = childWidth;
                allChildTotalHeight += lineTotalHeight;
                lineTotalHeight = childHeight;

                // The new row starts at the left padding. Subtracting the spacing leaves the
                // stored width equal to the measured width plus horizontal margins, and the height
                // is the measured height alone.
                view.setTag(new Location(left, top + allChildTotalHeight, left + childWidth - childHorizontalSpace, top + allChildTotalHeight + view.getMeasuredHeight()));
            } else {
                // Placed after the row's current width; top is the sum of the earlier rows'
                // heights below the top padding.
                view.setTag(new Location(left + lineWidth, top + allChildTotalHeight, left + nextLineWidth - childHorizontalSpace, top + allChildTotalHeight + view.getMeasuredHeight()));

                lineWidth = nextLineWidth;
                // A row takes the height of its tallest child, spacing and margins included.
                lineTotalHeight = Math.max(lineTotalHeight, childHeight);
            }
        }

        // After the loop the last row is still open, so its width and height are added here.
        int wrapContentWidth = Math.max(lineMaxWidth, lineWidth) + getPaddingLeft() + getPaddingRight();
        int fillParentWidth = width;
        int wrapContentHeight = allChildTotalHeight + lineTotalHeight + getPaddingTop() + getPaddingBottom();
        int fillParentHeight = height + getPaddingTop() + getPaddingBottom();

        // EXACTLY specs use the given size; AT_MOST and UNSPECIFIED both fall back to the wrapped
        // content size, which is not clamped to the parent's limit.
        int finalWidth = (widthMode == MeasureSpec.EXACTLY ? fillParentWidth : wrapContentWidth);
        int finalHeight = (heightMode == MeasureSpec.EXACTLY ? fillParentHeight : wrapContentHeight);

        setMeasuredDimension(finalWidth, finalHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view.getVisibility() == View.GONE)
                continue;

            // Depends on the Location set during onMeasure; children are placed relative to this
            // view, and l, t, r, b are not used.
            Location location = (Location) view.getTag();
            view.layout(location.left, location.top, location.right, location.bottom);
        }
    }

    /**
     * A child's bounds in this view's coordinates, passed from onMeasure to onLayout through the
     * view's unkeyed tag.
     */
    public class Location {

        public int left;
        public int top;
        public int right;
        public int bottom;

        public Location(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }

    /**
     * A null or empty list does nothing and keeps the existing tags. Otherwise every child is
     * replaced by one TextView per item, in list order.
     */
    public TagsLayout addChildView(List<StudentAnswerInfo> answerInfoList) {
        if (answerInfoList != null && !answerInfoList.isEmpty()) {
            removeAllViews();

            int count = answerInfoList.size();
            TextView textView;
            for (int i = 0; i < count; i++) {
                textView = new TextView(getContext());
                // Stored under a resource key, so it does not clash with the unkeyed tag that
                // onMeasure overwrites with a Location.
                textView.setTag(R.id.tag_student_id, answerInfoList.get(i));
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                initTextView(textView, i, layoutParams, answerInfoList.get(i).getStuName());
                addView(textView, i, layoutParams);
            }
        }
        return this;
    }

    /**
     * Builds tags from StudentAnswer items in the same way as the overload above, attaching each
     * item to its TextView for the click callback.
     */
    public TagsLayout addChildView(List<StudentAnswer> answerInfoList, boolean isNew) {
        if (answerInfoList != null && !answerInfoList.isEmpty()) {
            removeAllViews();

            int count = answerInfoList.size();
            TextView textView;
            for (int i = 0; i < count; i++) {
                textView = new TextView(getContext());
                textView.setTag(R.id.tag_student_id, answerInfoList.get(i));
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                initTextView(textView, i, layoutParams, answerInfoList.get(i).getStuName());
                addView(textView, i, layoutParams);
            }
        }
        return this;
    }

    /**
     * Styles one tag and wires its click; position and content are captured at creation, so the
     * callback reports the index and text the tag was built with.
     */
    private void initTextView(final TextView textView, final int position, LayoutParams layoutParams, final String content) {
        textView.setText(content);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dp_16));
        textView.setTextColor(getResources().getColor(R.color.color_666666));
        textView.setPadding(getResources().getDimensionPixelSize(R.dimen.dp_14),
                getResources().getDimensionPixelSize(R.dimen.dp_10), getResources()
                .getDimensionPixelSize(R.dimen.dp_14), getResources().getDimensionPixelSize(R.dimen.dp_10));
        textView.setTextColor(getResources().getColorStateList(R.color.choice_arrange_text_color_selector));
        // Selection is matched on exact text. content must be non-null here, while a null
        // mSelectTagStr leaves every tag unselected.
        if (content.equals(mSelectTagStr)) {
            textView.setSelected(true);
        } else {
            textView.setSelected(false);
        }
        textView.setOnClickListener(new BaseNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (mOnTagClickListener != null) {
                    // The third argument is the item stored by addChildView, so callers can cast
                    // it back to the list's element type.
                    mOnTagClickListener.onTagClick(position, content, textView.getTag(R.id.tag_student_id));
                }
            }
        });
    }

    /**
     * Resets the text color of every child tag to the selector color.
     */
    public void initChildViewState() {
        TextView textView;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Every child is cast to TextView, so a child of another type added from outside would
            // throw ClassCastException.
            textView = (TextView) getChildAt(i);
            textView.setTextColor(getResources().getColorStateList(R.color.choice_arrange_text_color_selector));
        }
    }

    /**
     * Implemented by callers to learn which tag was clicked and which item it carries.
     */
    public interface OnTagClickListener {

        /**
         * when on tag click
         *
         * @param index  view index in this view group
         * @param tag    the tag text
         * @param object the data attached to the tag view
         */
        void onTagClick(int index, String tag, Object object);
    }
}
