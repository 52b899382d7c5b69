/*
 * Supplies a two-tab pager of student question-and-answer lists for one task. Each tab is a new
 * StuQuestionAnswerFragment that receives its tab index and the task id as arguments. Each tab
 * title is built from a fixed string resource and that tab's item count, and setTabNum replaces
 * the counts and refreshes the titles.
 */
package com.xh.wenda.record.stu;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.xh.common.log.HLog;
import com.xh.common.util.Utils;
import com.xh.new_wenda_module.R;
import com.xh.wenda.record.stu.ui.impl.StuQuestionAnswerFragment;

import java.util.Arrays;

/**
 * @ClassName StuQuestionAnswerFragmentPagerAdapter
 * 问答片段的适配器
 */
public class StuQuestionAnswerFragmentPagerAdapter extends FragmentPagerAdapter {
    private static final String TAG = StuQuestionAnswerFragmentPagerAdapter.class.getSimpleName();

    private String mTaskId;

    // 问答片段的标题数组
    private int[] mQuestionAnswerTitles = {R.string.number_of_my_question_answer, R.string.number_of_other_student_question_answer};

    // 每个页签对应的条目数
    private long[] mListSize;

    public StuQuestionAnswerFragmentPagerAdapter(@NonNull FragmentManager fm, String taskId, long[] listSize) {
        super(fm);
        mTaskId = taskId;
        // listSize needs an entry for every title index, or getPageTitle throws for the missing
        // position.
        mListSize = listSize;
    }

    @Override
    public Fragment getItem(int position) {
        // A new instance each call; FragmentPagerAdapter only asks for an item when no fragment
        // for that position is already attached.
        StuQuestionAnswerFragment stuQuestionAnswerFragment = new StuQuestionAnswerFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("tab_index", position);
        bundle.putString("taskId", mTaskId);
        stuQuestionAnswerFragment.setArguments(bundle);

        return stuQuestionAnswerFragment;
    }

    @Override
    public int getCount() {
        return mQuestionAnswerTitles.length;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return Utils.getString(mQuestionAnswerTitles[position], mListSize[position]);
    }

    /**
     * 设置每一个标题的个数
     *
     * @param tabNum 标题理论上子片段中有几个条目
     */
    public void setTabNum(long[] tabNum) {
        HLog.d(TAG, "setTabNum: " + Arrays.toString(tabNum));
        mListSize = tabNum;
        // Makes the pager query getPageTitle again, so the new counts show in the titles while the
        // existing fragments are kept.
        notifyDataSetChanged();
    }
}
