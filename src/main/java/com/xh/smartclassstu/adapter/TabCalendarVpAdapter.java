/*
 * Feeds a pager one day's class list per page, dated relative to the page the adapter was built
 * around, and remembers which fragment is on screen. Only the current page's fragment is resumed.
 * Pages away from the current one may be destroyed and recreated as the user swipes.
 */
package com.xh.smartclassstu.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.xh.smartclassstu.homepage.ui.impl.ClassListFragment;

import org.joda.time.LocalDate;

/**
 * Pages of the calendar home page: one class list of a day per page; page currIndex is the day
 * initializeDate.
 */
public class TabCalendarVpAdapter extends FragmentStatePagerAdapter {
    private final LocalDate mInitializeDate;
    private final int mCurrIndex;
    private final int mTotalPage;
    private Fragment mInstantFragment;

    public TabCalendarVpAdapter(FragmentManager fm, LocalDate initializeDate, int currIndex, int totalPage) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.mInitializeDate = initializeDate;
        this.mCurrIndex = currIndex;
        this.mTotalPage = totalPage;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The page's distance from currIndex becomes a day offset. With currIndex 500, page 502
        // shows initializeDate plus two days and page 499 shows the day before. Each call builds a
        // new fragment.
        return ClassListFragment.getClassListFragmentByType(ClassListFragment.FragmentType.DAY, "",
                mInitializeDate.plusDays(position - mCurrIndex));
    }

    @Override
    public int getCount() {
        return mTotalPage;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // Updated on every primary item change, so it is null until the pager first sets a page.
        mInstantFragment = (Fragment) object;
    }

    /**
     * The page shown now.
     */
    public Fragment getInstantFragment() {
        return mInstantFragment;
    }
}
