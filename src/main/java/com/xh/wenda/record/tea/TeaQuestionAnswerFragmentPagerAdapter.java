/*
 * Supplies the three tabs of the teacher question-answer record pager. Each tab is a
 * TeaQuestionAnswerFragment that gets its tab index and task id through arguments. Each title is a
 * string resource formatted with a count. The counts come from the constructor and can be replaced
 * later through setTabNum, which refreshes the titles.
 */
package com.xh.wenda.record.tea;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.xh.common.log.HLog;
import com.xh.common.util.Utils;
import com.xh.new_wenda_module.R;
import com.xh.wenda.record.tea.ui.impl.TeaQuestionAnswerFragment;

import java.util.Arrays;

/**
 * @desc: 问答记录界面FragmentPagerAdapter
 */

public class TeaQuestionAnswerFragmentPagerAdapter extends FragmentPagerAdapter {

    private static final String TAG = TeaQuestionAnswerFragmentPagerAdapter.class.getSimpleName();

    private String mTaskId;
    private int[] mListSize;
    private int[] mQuestionAnswerTitles = new int[]{R.string.number_of_un_check_pending, R.string.number_of_check_pending, R.string.number_of_un_answer};

    public TeaQuestionAnswerFragmentPagerAdapter(FragmentManager fm, String taskId, int[] listSize) {
        super(fm);
        mTaskId = taskId;
        mListSize = listSize;
    }

    @Override
    public TeaQuestionAnswerFragment getItem(int position) {
        TeaQuestionAnswerFragment teaQuestionAnswerFragment = new TeaQuestionAnswerFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("tab_index", position);
        arguments.putString("taskId", mTaskId);
        teaQuestionAnswerFragment.setArguments(arguments);
        return teaQuestionAnswerFragment;
    }

    @Override
    public int getCount() {
        return mQuestionAnswerTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes both arrays with the same position, so the count array needs at least as many
        // entries as there are titles; with counts {5, 2, 0}, tab 1 gets its title formatted with
        // 2.
        return Utils.getString(mQuestionAnswerTitles[position], mListSize[position]);
    }

    public void setTabNum(int[] tabNum) {
        HLog.d(TAG, "setTabNum: " + Arrays.toString(tabNum));
        mListSize = tabNum;
        notifyDataSetChanged();
    }
}
