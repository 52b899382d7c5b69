/*
 * Shows a class list for each day, paged by a ViewPager whose page positions count days from
 * 2000-01-01, and keeps it in step with the shared XhCalendarManager calendar view. The first date
 * the calendar reports becomes initializeDate and builds the adapter. After that, calendar date
 * changes move the pager, and pager swipes tell the calendar to jump to the matching date. Month
 * label changes go to the host activity when it implements ICalendarDateListener. The calendar
 * listener is added in initView and removed in onMyDestroy.
 */
package com.xh.smartclassstu.homepage.ui.impl;

import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.xh.calendar.OnCalendarChangedHelper;
import com.xh.calendar.XhCalendarManager;
import com.xh.calendar.utils.CalendarUtil;
import com.xh.common.base.BaseActivity;
import com.xh.common.base.BaseFragment;
import com.xh.responsebean.FilterItem;
import com.xh.smartclassstu.R;
import com.xh.smartclassstu.adapter.TabCalendarVpAdapter;
import com.xh.smartclassstu.homepage.ClassListConfig;
import com.xh.view.util.DisplayUtil;
import com.xh.xhcore.common.base.XhBasePresenter;

import frame.activity.DefaultXhPresenter;

import org.joda.time.LocalDate;

/**
 * 描述：班级日历界面
 */
public class ClassCalendarFragment extends BaseFragment {

    private static final String TAG = "ClassCalendarFragment";

    private static final String DEFAULT_START_DATE = "2000-01-01";
    private static final String DEFAULT_END_DATE = "2030-12-31";

    private View rootView;
    private ViewPager viewPager;
    private TabCalendarVpAdapter vpAdapter;

    private LocalDate mStartDate;
    private LocalDate mEndDate;

    //请勿修改 初始化日期
    private LocalDate initializeDate = null;
    /**
     * Pager index of initializeDate. A page position maps to a date as initializeDate plus
     * (position - mCalendarCurrIndex) days, so if this is 100 and the user swipes to 101, the
     * calendar jumps to the next day.
     */
    private int mCalendarCurrIndex;

    @Override
    protected int layoutId() {
        return R.layout.fragement_class_calendar;
    }

    @Override
    public XhBasePresenter initPresenter() {
        return new DefaultXhPresenter();
    }

    @Override
    protected void initView() {
        rootView = generateFindViewById(R.id.root_view);
        viewPager = (ViewPager) generateFindViewById(R.id.view_pager);
        setHomePadding();
        mStartDate = new LocalDate(DEFAULT_START_DATE);
        mEndDate = new LocalDate(DEFAULT_END_DATE);
        initListener();
    }

    private void initListener() {
        View mCalendarView = generateFindViewById(R.id.rl_main);
        // The host activity must be a BaseActivity, or this cast throws.
        BaseActivity activity = (BaseActivity) getActivity();
        XhCalendarManager.getInstance().init(activity, mCalendarView);
        XhCalendarManager.getInstance().addCalendarChangedListener(mCalendarChangedListener);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The adapter is set only after initializeDate is assigned, so no page can be
                // selected while it is still null.
                LocalDate localDate = initializeDate.plusDays(position - mCalendarCurrIndex);
                XhCalendarManager.getInstance().jumpDate(localDate);
            }
        });
    }

    private OnCalendarChangedHelper.OnCalendarChangedListener mCalendarChangedListener = new OnCalendarChangedHelper.OnCalendarChangedListener() {
        @Override
        public void onMonthChanged(String showMsg) {
            Log.d(TAG, "onMonthChanged: showMsg: "+showMsg);
            FragmentActivity activity = getActivity();
            if (activity instanceof ICalendarDateListener) {
                ((ICalendarDateListener) activity).onDateChange(showMsg);
            }
        }

        @Override
        public void onDateChanged(LocalDate changeLocalDate) {
            Log.d(TAG, "onDateChanged: localDate: "+changeLocalDate);
            // The manager is a singleton and can call back when the fragment is not attached.
            // Building the pager then would need a child fragment manager the fragment does not
            // yet have.
            if (!isAdded()) {
                return;
            }
            // Only the first reported date builds the pager and fixes its anchor. A null first
            // date falls back to today.
            if (initializeDate == null) {
                initializeDate = changeLocalDate;
                //initializeDate请勿修改
                if (initializeDate == null) {
                    initializeDate = new LocalDate();
                }
                initViewPager();
            } else {
                // Counted from mStartDate, the same base as mCalendarCurrIndex. The onPageSelected
                // that follows therefore maps back to this same date.
                int position = CalendarUtil.getIntervalDay(mStartDate, changeLocalDate);
                viewPager.setCurrentItem(position,false);
            }
        }
    };

    private void initViewPager() {
        // Page count is the day span between the fixed start and end dates. Dates outside that
        // range have no page.
        int totalPage = CalendarUtil.getIntervalDay(mStartDate, mEndDate);
        mCalendarCurrIndex = CalendarUtil.getIntervalDay(mStartDate,initializeDate);
        vpAdapter = new TabCalendarVpAdapter(
                getChildFragmentManager(),
                initializeDate,
                mCalendarCurrIndex, totalPage);
        viewPager.setAdapter(vpAdapter);
        //跳转到初始日期
        viewPager.setCurrentItem(mCalendarCurrIndex, false);
    }


    private void setHomePadding() {
        // Status bar height, which getDimension already gives in pixels, plus a fixed 60 dp.
        float dpHeight = 60;
        //这里需要根据ui界面的高度进行 适配
        int paddingTop = (int) getResources().getDimension(R.dimen.status_height)
                + DisplayUtil.dp2px(getContext(), dpHeight);
        rootView.setPadding(0, paddingTop, 0, 0);
    }

    @Override
    protected void getBundleData() {
    }

    public static ClassCalendarFragment newInstance() {
        return new ClassCalendarFragment();
    }

    /**
     * The filter is always stored in ClassListConfig. It is pushed to the page on screen only when
     * the adapter exists and has a current fragment, so a call before initViewPager updates only
     * the config.
     */
    public void setClassNameLimit(FilterItem filterItem) {
        ClassListConfig.getInstance().setLimitByClassName(filterItem);
        if (vpAdapter!=null){
            ClassListFragment classListFragment = (ClassListFragment) vpAdapter.getInstantFragment();
            if (classListFragment==null){
                return;
            }
            classListFragment.setFilterLimit(filterItem);
        }
    }

    @Override
    protected void onMyDestroy() {
        super.onMyDestroy();
        // The singleton manager would otherwise keep calling this destroyed fragment's listener.
        XhCalendarManager.getInstance().removeCalendarChangedListener(mCalendarChangedListener);
    }
}
