package com.xh.newclassrecord.stu.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.xh.newclassrecord.stu.ui.impl.SingleStuClassRecordFragment;

import java.util.List;

/**
 * Title: 单个学生堂堂清viewpager+Fragment适配器
 */
public class ClassRecordFragmentPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The adapter keeps the caller's list, not a copy, so list changes show only after
     * notifyDataSetChanged.
     */
    private List<SingleStuClassRecordFragment> mClassRecordFragmentList;

    /**
     * Instantiates a new Class record fragment pager adapter.
     *
     * @param fm                    the fm
     * @param classRecordFragmentList the class record fragment list
     */
    public ClassRecordFragmentPagerAdapter(FragmentManager fm, List<SingleStuClassRecordFragment> classRecordFragmentList) {
        super(fm);
        mClassRecordFragmentList = classRecordFragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // The fragments are built in advance and handed back here, and the position must be within
        // the list size.
        return mClassRecordFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mClassRecordFragmentList.size();
    }
}
