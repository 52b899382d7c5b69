/*
 * Supplies a two-tab fragment pager for one task: tab 0 lists modified students and tab 1
 * unmodified ones. Each tab is a ModifyDetailFragment told which list to show through its
 * arguments.
 */
package com.xh.simple.tea.adapter;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.xh.common.util.Utils;
import com.xh.simple.tea.ui.impl.ModifyDetailFragment;
import com.xh.simple_module.R;

public class ModifyDetailFragmentPagerAdapter extends FragmentPagerAdapter {

    private int[] mTitles = new int[]{R.string.modify_student_list, R.string.un_modify_student_list};

    private String mTaskId;
    private static final String TAG = ModifyDetailFragmentPagerAdapter.class.getSimpleName();

    public ModifyDetailFragmentPagerAdapter(FragmentManager fm,String taskId) {
        super(fm);
        this.mTaskId = taskId;
    }

    @Override
    public ModifyDetailFragment getItem(int position) {
        ModifyDetailFragment fragment = new ModifyDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("taskId", mTaskId);
        // Only position 0 gets isModify true; position 1 gets false.
        bundle.putBoolean("isModify", position == 0);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        // The tab count follows the title array, so adding a title id adds a tab, and getItem then
        // passes isModify false to it.
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return Utils.getString(mTitles[position]);
    }
}
