/*
 * A dialog fragment of fixed size that shows tabbed pages for one task. It reads "taskId" from its
 * arguments in onCreateView; initView then attaches a ModifyDetailFragmentPagerAdapter built from
 * that id to the ViewPager and binds the TabLayout to the pager. Size, window animation and the
 * hidden header come from the base class hooks overridden here.
 */
package com.xh.simple.tea.weiget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.xh.common.base.BaseDialogFragment;
import com.xh.common.util.Utils;
import com.xh.simple.tea.adapter.ModifyDetailFragmentPagerAdapter;
import com.xh.simple_module.R;

public class StudentModifyDetailDialog extends BaseDialogFragment implements ViewPager.OnPageChangeListener {

    private String mTaskId;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private ModifyDetailFragmentPagerAdapter mFragmentPagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments, mTaskId stays null and is passed to the adapter as null.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mTaskId = arguments.getString("taskId");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getRootViewLayout() {
        return R.layout.layout_student_modify_detail_dialog;
    }

    @Override
    protected void initView() {
        mViewPager = mRootView.findViewById(R.id.view_pager_modify_detail_dialog);
        mTabLayout = mRootView.findViewById(R.id.tab_layout_modify_detail_dialog);
        // The child fragment manager is used because the tab pages are fragments nested inside
        // this dialog.
        mFragmentPagerAdapter = new ModifyDetailFragmentPagerAdapter(getChildFragmentManager(), mTaskId);
        mViewPager.setAdapter(mFragmentPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void setDialogCancel(String... args) {
        super.setDialogCancel(args);
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.image_folder_dialog_fragment;
    }

    /**
     * Width and height come from the business module's dp_600 and dp_560 dimensions.
     */
    @Override
    protected int getDialogWidth() {
        return Utils.getDimension(com.xh.business_module.R.dimen.dp_600);
    }

    @Override
    protected int getDialogHeight() {
        return Utils.getDimension(com.xh.business_module.R.dimen.dp_560);
    }

    @Override
    protected boolean isNeedHeadView() {
        return false;
    }

    @Override
    protected void netWorkChange(boolean hasNetWork, int netType) {

    }
}
