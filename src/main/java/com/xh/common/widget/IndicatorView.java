/*
 * A horizontal row of dots, one per page, where the current page is marked through the selected
 * state of each dot's background selector. Dot size, spacing and background come from XML
 * attributes when the view is constructed. setTotalCount discards and rebuilds every dot and can
 * attach a click observer that reports the dot's position. setSelectedIndex later only toggles the
 * selected state on the dots that already exist. The row hides itself when there are zero or one
 * pages.
 */
package com.xh.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.business_module.R;

/**
 * <b>描述: 自定义指示器控件
 */
public class IndicatorView extends LinearLayout {

    private int mTotalCount;


    /**
     * Dot width and height in pixels, resolved from round_size with dp_14 as the default.
     */
    private float mRoundSize;


    /**
     * Left and right margin of each dot in pixels, with dp_9 as the default.
     */
    private float mRoundPadding;


    /**
     * Kept so that a later setTotalCount rebuild marks the same dot as selected.
     */
    private int selectedIndex = 0;

    private int drawableStyle = R.drawable.image_indicator_item_bg_selector;


    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A missing attribute falls back to its resource default. The one-argument constructor
        // passes null attrs, so it gets every default.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.IndicatorView);
        mRoundSize = mTypedArray.getDimension(
                R.styleable.IndicatorView_round_size, getResources()
                        .getDimension(R.dimen.dp_14));
        mRoundPadding = mTypedArray.getDimension(
                R.styleable.IndicatorView_round_padding, getResources()
                        .getDimension(R.dimen.dp_9));
        drawableStyle = mTypedArray.getResourceId(
                R.styleable.IndicatorView_drawable_style,
                R.drawable.image_indicator_item_bg_selector);
        mTypedArray.recycle();
        setOrientation(HORIZONTAL);
        // This padding is in raw pixels, not dp.
        setPadding(5, 5, 5, 5);
    }

    public IndicatorView(Context context) {
        this(context, null);
    }


    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // An index outside 0..count-1 leaves every dot unselected.
        setIndex(selectedIndex);
    }


    private void setIndex(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(index == i);
        }
    }


    public void setTotalCount(int totalCount) {
        setTotalCount(totalCount, null);
    }


    public void setTotalCount(int totalCount, IIndicatorClickObserver observer) {
        mTotalCount = totalCount;
        // The observer is replaced on every call, so passing null (as the one-argument overload
        // does) builds dots without click listeners.
        mClickObserver = observer;
        removeAllViews();
        // Dots are still created while the row is GONE, so a later visibility change shows a
        // correct row.
        if (mTotalCount == 1 || mTotalCount == 0) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
        initIndicatorView();
    }


    private void initIndicatorView() {
        for (int i = 0; i < mTotalCount; i++) {
            TextView mTextView = new TextView(getContext());
            LayoutParams mLayoutParams = new LayoutParams(
                    (int) mRoundSize, (int) mRoundSize);
            // Margins sit on both sides of every dot, so adjacent dots are 2 × mRoundPadding
            // apart. For example, a padding of 9 px gives an 18 px gap.
            mLayoutParams.setMargins((int) mRoundPadding, 0,
                    (int) mRoundPadding, 0);
            mLayoutParams.gravity = Gravity.CENTER;
            mTextView.setLayoutParams(mLayoutParams);
            mTextView.setSelected(selectedIndex == i);
            mTextView.setBackgroundResource(drawableStyle);

            if (mClickObserver != null) {
                // A copy of i for the listener, so that each dot reports its own position.
                final int finalI = i;
                mTextView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mClickObserver != null)
                            mClickObserver.onIndicatorClick(finalI);
                    }
                });
            }
            addView(mTextView);
        }
    }

    private IIndicatorClickObserver mClickObserver;

    public interface IIndicatorClickObserver {
        void onIndicatorClick(int position);
    }
}
