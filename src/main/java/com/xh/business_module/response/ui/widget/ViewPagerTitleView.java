/*
 * Shows a horizontally scrollable row of title tabs with an indicator bar that follows a pager.
 * setTitleList must run before select or onPageScrolled, because it inflates the layout and sets
 * llRoot and indicatorView. It builds one TextView per title, marks the tab at selectedIndex as
 * selected, and places the indicator once layout has measured the tabs. A tap reports the tab's
 * position to the listener. onPageScrolled slides and resizes the indicator between two adjacent
 * tabs, while select only changes which tab view is selected.
 */
package com.xh.business_module.response.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.business_module.R;

import java.util.List;

/**
 * 类 描 述：viewpager的指示器联动控件
 */

public class ViewPagerTitleView extends FrameLayout {

    private LinearLayout llRoot;
    private View indicatorView;//滑动指示符
    private int selectedIndex = 0;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    public ViewPagerTitleView(Context context) {
        this(context, null);
    }

    public ViewPagerTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitleList(List<String> titleList) {
        HorizontalScrollView root = (HorizontalScrollView) LayoutInflater.from(getContext())
                .inflate(R.layout.view_view_pager_title, this, false);
        llRoot = root.findViewById(R.id.ll_root);
        indicatorView = root.findViewById(R.id.view_indicator);
        llRoot.removeAllViews();
        for (String title : titleList) {
            TextView titleView = (TextView) LayoutInflater.from(getContext())
                    .inflate(R.layout.item_view_pager_title, llRoot, false);
            titleView.setText(title);
            titleView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    // The index is read from the tab's position in llRoot when it is clicked, not
                    // captured from the loop, so it matches the order in which the tabs were
                    // added.
                    onItemClickListener.onItemClick(llRoot.indexOfChild(titleView));
                }
            });
            llRoot.addView(titleView);
        }
        // selectedIndex must point at one of the new titles, because getChildAt needs an existing
        // child here.
        llRoot.getChildAt(selectedIndex).setSelected(true);
        addView(root);

        //初始化提示的位置
        root.post(() -> onIndicatorRefresh(llRoot.getChildAt(selectedIndex), null, 0));
    }

    /**
     * Ignores indexes past the last tab and repeats of the current tab. The indicator is left
     * alone, because it only moves through onPageScrolled and the initial post.
     */
    public void select(int index) {
        if (llRoot.getChildCount() <= index) {
            return;
        }
        if (selectedIndex == index) {
            //仍旧选中上一个
            return;
        }
        llRoot.getChildAt(selectedIndex).setSelected(false);
        llRoot.getChildAt(index).setSelected(true);
        selectedIndex = index;
    }

    /**
     * On the last page getChildAt(position + 1) returns null, so the indicator fits exactly over
     * that tab instead of interpolating.
     */
    public void onPageScrolled(int position, float positionOffset) {
        onIndicatorRefresh(llRoot.getChildAt(position), llRoot.getChildAt(position + 1), positionOffset);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The indicator is interpolated linearly between the two tabs. For example, start width 100 at
     * x 0, end width 140 at x 100, and offset 0.5 give width 120 and translationX 50.
     * requestLayout is needed because the width is changed directly on the layout params.
     */
    private void onIndicatorRefresh(View start, View end, float positionOffset) {
        if (end == null) {
            indicatorView.getLayoutParams().width = start.getWidth();
            indicatorView.setTranslationX(start.getX());
        } else {
            indicatorView.getLayoutParams().width =
                    (int) (start.getWidth() + (end.getWidth() - start.getWidth()) * positionOffset);
            indicatorView.setTranslationX(start.getX() + (end.getX() - start.getX()) * positionOffset);
        }
        indicatorView.requestLayout();
    }
}
