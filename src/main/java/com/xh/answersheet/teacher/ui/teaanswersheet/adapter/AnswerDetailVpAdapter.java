/*
 * Pages a caller-supplied list of fragments, with tab titles taken by position from a parallel tab
 * list. setFragments swaps both lists and notifies the pager. Because getItemPosition always
 * answers POSITION_NONE, every notify drops and rebuilds all pages instead of keeping old
 * fragments. A null or empty fragment list gives zero pages.
 */
package com.xh.answersheet.teacher.ui.teaanswersheet.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.xh.answersheet.teacher.ui.teaanswersheet.bean.SmallTopicStatisticsResBean;
import com.xh.common.util.Utils;

import java.util.List;

public class AnswerDetailVpAdapter extends FragmentStatePagerAdapter {

    /**
     * Public, but assigning it directly skips notifyDataSetChanged; setFragments is the path that
     * refreshes the pager.
     */
    public List<Fragment> fragments;

    private List<SmallTopicStatisticsResBean.SmallTopicStatisticsTabBean> tabList;

    public AnswerDetailVpAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Returns null only for an empty list, and then getCount is 0, so the pager does not ask.
        return Utils.isListEmpty(fragments) ? null : fragments.get(position);
    }

    @Override
    public int getCount() {
        return Utils.isListEmpty(fragments) ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // When tabList is non-empty, it must have at least as many entries as fragments, or this
        // index fails.
        return Utils.isListEmpty(tabList) ? "" : tabList.get(position).getTab();
    }

    /**
     * @param fragments 页面s
     * @param tabList   tab名字
     */
    public void setFragments(List<Fragment> fragments, List<SmallTopicStatisticsResBean.SmallTopicStatisticsTabBean> tabList) {
        this.fragments = fragments;
        this.tabList = tabList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE; // 数据刷新时重建所有页面
    }
}
