/*
 * Lays out tag TextViews in rows that wrap left to right, and reports tag clicks to a listener.
 * addChildView builds one TextView per student bean, marks as selected the one whose name equals
 * the preselected string, and stores the bean on it. onMeasure walks the visible children once and
 * moves a child to a new row when it would pass the inner width. It stores each child's final
 * bounds as a Location in the child's plain tag, and onLayout only reads those tags back. The
 * setters return the layout itself, so calls can be chained.
 */
package com.xh.simple.comm.weiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.common.util.BaseNoDoubleClickListener;
import com.xh.common.util.Utils;
import com.xh.simple.comm.bean.StudentNameDetailBean;

import java.util.List;

public class StudentNameTagsLayout extends ViewGroup {

    /**
     * The click handlers read this field when a click fires, so the listener can be set before or
     * after addChildView.
     */
    public StudentNameTagsLayout setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
        return this;
    }

    /**
     * Only initTextView reads this value, so it must be set before addChildView to choose which
     * tag starts selected; tags that already exist keep their state.
     */
    public StudentNameTagsLayout setSelectTagStr(String selectTagStr) {
        mSelectTagStr = selectTagStr;
        return this;
    }

    /**
     * Binds a plain click handler to every child that reports its index, its trimmed text and 0 in
     * place of a bean; every child must be a TextView or the cast throws.
     */
    private void invalidateTags() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            TextView textView = (TextView) getChildAt(i);
            final int finalI = i;
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(finalI, textView.getText().toString().trim(), 0);
                    }
                }
            });
        }
    }

    /**
     * When the click comes from initTextView, the object argument is the
     * StudentNameDetailBean.StudentNameBean stored under the tag_student_id key.
     */
    public interface OnTagClickListener {
        void onTagClick(int index, String str, Object object);
    }

    private OnTagClickListener mOnTagClickListener;
    //默认选中的标签文字
    private String mSelectTagStr;
    public StudentNameTagsLayout(Context context) {
        super(context);
    }

    public StudentNameTagsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Both spacings default to 0 when the attributes are absent; the one-argument constructor
        // skips this step, so they stay 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TagsLayout);
        if (typedArray != null) {
            childHorizontalSpace = typedArray.getDimensionPixelSize(R.styleable.TagsLayout_tagHorizontalSpace, 0);
            childVerticalSpace = typedArray.getDimensionPixelSize(R.styleable.TagsLayout_tagVerticalSpace, 0);
            typedArray.recycle();
        }
        //实现思路讲解 先测量所有的孩子，存放他们的坐标，最后，布局他们 这样代码清晰，也方便调试
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params get WRAP_CONTENT in both directions, so they are not
        // MarginLayoutParams and add no margins in onMeasure.
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wrapping uses the spec size whatever the mode, including AT_MOST; under UNSPECIFIED the
        // size may be 0, and then every child starts its own row.
        int ownWidth = MeasureSpec.getSize(widthMeasureSpec);
        int ownHeight = MeasureSpec.getSize(heightMeasureSpec);

        int ownWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int ownHeightMode = MeasureSpec.getMode(heightMeasureSpec);

        int width = 0, height = 0;

        // 记录每一行的宽度和高度
        int lineHeight = 0;
        int lineWidth = 0;

        // 获取子view的个数
        int childCount = getChildCount();

        //测量所有的孩子 ，保存所有的坐标，不然测量一次， 布局一次，有些浪费资源，这样坐标数据 已经保存了
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int left = getPaddingLeft();
        int top = getPaddingTop();

        // 计算子view，并根据子view的宽高最终计算出自己的宽高
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if(child.getVisibility() == View.GONE){
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            LayoutParams lp = child.getLayoutParams();

            //child现有高度 加上标签垂直间距，有margin时再加上 marginTop 和 marginBottom
            int childHeight = child.getMeasuredHeight() + childVerticalSpace;
            //child现有宽度 加上标签水平间距，有margin时再加上 marginLeft 和 marginRight
            int childWidth = child.getMeasuredWidth() + childHorizontalSpace;
            if (lp instanceof MarginLayoutParams) {
                MarginLayoutParams mlp = (MarginLayoutParams) lp;
                childWidth = childWidth + mlp.leftMargin + mlp.rightMargin;
                childHeight = childHeight + mlp.topMargin + mlp.bottomMargin;
            }
            // 如果已经超出最右边，要换行
            if (lineWidth + childWidth > ownWidth - getPaddingLeft() - getPaddingRight()) {
                //保留所有的充斥空间的最大宽
                width = Math.max(width, lineWidth);
                height += lineHeight;

                // A wrapped child starts at the left padding, and its row top is the top padding
                // plus the heights of all finished rows; if the first child is already wider than
                // the row, lineWidth and lineHeight are 0, so it stays on the first row and
                // overflows.
                child.setTag(new Location(left,top+height,childWidth+left - childHorizontalSpace,height+child.getMeasuredHeight()+top));
                // 重置行宽
                lineWidth = childWidth;
                // 重置行高
                lineHeight = childHeight;
            } else { // 否则累加值lineWidth,lineHeight取最大高度
                // With no padding, a width of 300, horizontal spacing of 10 and measured widths
                // 100, 120 and 90: the first child spans 0 to 100, the second spans 110 to 230 and
                // lineWidth becomes 240, and the third needs 340 > 300, so it wraps to left 0 on
                // the next row.
                child.setTag(new Location(lineWidth+left,top+height,lineWidth+childWidth+left - childHorizontalSpace,height+child.getMeasuredHeight()+top));
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }

        }

        // Width is the widest row, counting its trailing spacing, plus horizontal padding; height
        // adds the last row, whose height is not yet in the sum, together with vertical padding.
        width = Math.max(width,lineWidth) + getPaddingLeft() + getPaddingRight();
        height += lineHeight + getPaddingTop() + getPaddingBottom();

        // 仅当MeasureSpec 为EXACTLY才使用父容器给定的尺寸 (a given height already includes the
        // padding, so it is used as is)
        setMeasuredDimension((ownWidthMode == MeasureSpec.EXACTLY) ? ownWidth : width,
                (ownHeightMode == MeasureSpec.EXACTLY) ? ownHeight : height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);

            if(child.getVisibility() == View.GONE){
                continue;
            }
            // Every visible child must have been measured first so that its plain tag holds a
            // Location; the bean that addChildView stores under a resource key does not touch this
            // tag.
            Location location = (Location) child.getTag();
            child.layout(location.left, location.top, location.right, location.bottom);
        }
    }

    public class Location {
        public int left, top, right, bottom;

        public Location(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }
    private int childHorizontalSpace;
    private int childVerticalSpace;


    /**
     * A null or empty list returns without removing the existing tags; otherwise every child is
     * replaced by a new TextView built from the list.
     */
    public StudentNameTagsLayout addChildView(List<StudentNameDetailBean.StudentNameBean> answerInfoList){
        if(answerInfoList==null||answerInfoList.isEmpty()){
            return this;
        }
        removeAllViews();

        final int itemSize = answerInfoList.size();
        for(int i = 0; i < itemSize; i++){
            TextView textView = new TextView(getContext());
            textView.setTag(R.id.tag_student_id,answerInfoList.get(i));
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
            initTextView(textView, i, lp, answerInfoList.get(i).getStuName());
            addView(textView, i, lp);
        }
        return this;
    }

    /**
     * The selector colour list set after the plain colour is the one that stays, so the text
     * colour follows the selected state set below; index and content are captured for the click
     * callback.
     */
    private void initTextView(TextView textView, int index, ViewGroup.LayoutParams lp, String content){
            textView.setText(content);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dp_18));
            textView.setTextColor(Utils.getColor(R.color.color_666666));
            textView.setPadding(getResources().getDimensionPixelSize(R.dimen.dp_20),
                    getResources().getDimensionPixelSize(R.dimen.dp_10),
                    getResources().getDimensionPixelSize(R.dimen.dp_8),
                    getResources().getDimensionPixelSize(R.dimen.dp_10));
            textView.setTextColor(getResources().getColorStateList(R.color.choice_arrange_text_color_selector));
            if(content.equals(mSelectTagStr)){
                textView.setSelected(true);
            }else{
                textView.setSelected(false);
            }
            textView.setOnClickListener(new BaseNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(index, content,textView.getTag(R.id.tag_student_id));
                    }
                }
            });
        }


    /**
     * Reapplies the selector colour to every child, each of which must be a TextView, and leaves
     * the selected state unchanged.
     */
    public void initChildViewState() {
        int childCount = getChildCount();
        for(int i = 0 ;i < childCount; i++){
            View view = getChildAt(i);
            TextView textView = (TextView) view;
            textView.setTextColor(getResources().getColorStateList(R.color.choice_arrange_text_color_selector));
        }
    }
}
