/*
 * Shows a two-tab header that both follows and drives a two-page ViewPager. A tap asks the pager
 * to change page. The pager's page-selected callback is the only place that updates the tabs'
 * selected state and mPosition, and it then notifies the listener. setupWithViewPager must run
 * before any tab is tapped, because onClick uses mViewPager.
 */
package com.xh.business_module.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.xh.business_module.R;

public class EllipseTabView extends RelativeLayout implements View.OnClickListener {

    private static final int LEFT_PAGE = 0;
    private static final int RIGHT_PAGE = 1;

    private TextView mTabLeft;
    private TextView mTabRight;
    private ViewPager mViewPager;
    private OnTabSelectedListener mListener;
    private int mPosition;

    public EllipseTabView(Context context) {
        this(context, null);
    }

    public EllipseTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EllipseTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // With attachToRoot set to true, the layout's views become children of this view, and the
        // returned view is this view itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ellipse_tab, this, true);
        mTabLeft = view.findViewById(R.id.tab_left);
        mTabRight = view.findViewById(R.id.tab_right);

        // The left tab starts selected to match mPosition's default of 0.
        mTabLeft.setSelected(true);
        mTabRight.setSelected(false);

        mTabLeft.setOnClickListener(this);
        mTabRight.setOnClickListener(this);
    }

    public void setupWithViewPager(ViewPager viewPager) {
        PagerAdapter adapter = viewPager.getAdapter();
        // Titles are copied only when the adapter has exactly two pages; otherwise the texts from
        // the layout stay.
        if (adapter != null && adapter.getCount() == 2) {
            mTabLeft.setText(adapter.getPageTitle(LEFT_PAGE));
            mTabRight.setText(adapter.getPageTitle(RIGHT_PAGE));
        }

        mViewPager = viewPager;
        // Each call adds another callback to the pager, and none is removed here.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mPosition = position;
                // Any position other than 0 highlights the right tab.
                if (position == LEFT_PAGE) {
                    mTabLeft.setSelected(true);
                    mTabRight.setSelected(false);
                } else {
                    mTabLeft.setSelected(false);
                    mTabRight.setSelected(true);
                }
                if (mListener != null) {
                    mListener.onTabSelected(EllipseTabView.this);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    public interface OnTabSelectedListener {
        void onTabSelected(EllipseTabView selectedTabView);
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        // Only one listener is kept, and a later call replaces the earlier one.
        mListener = listener;
    }

    public int getPosition() {
        return mPosition;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tab_left) {
            // The tabs are not restyled here; they change when the pager reports the new page
            // through onPageSelected.
            if (mPosition != LEFT_PAGE) {
                mViewPager.setCurrentItem(LEFT_PAGE);
            }
        } else if (id == R.id.tab_right) {
            if (mPosition != RIGHT_PAGE) {
                mViewPager.setCurrentItem(RIGHT_PAGE);
            }
        }
    }
}
