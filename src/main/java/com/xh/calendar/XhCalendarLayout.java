/*
 * Wraps an existing view in the calendar layout. The view's parent is emptied, the calendar layout
 * is inflated into it, and the view is moved into rl_content below the direction icon. After the
 * calendar is initialised, its scroll progress drives the icon's checked state and transparency.
 */
package com.xh.calendar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.xh.R;
import com.xh.calendar.calendar.XhCalendar;
import com.xh.common.base.BaseActivity;

import frame.utils.ViewUtil;
import frame.view.check.CheckImageView;

public class XhCalendarLayout {
    private final static String TAG = "XhCalendarLayout";
    private View contentView;
    private RelativeLayout rlContent;
    private CheckImageView civDirect;
    private XhCalendar mXhCalendar;

    public XhCalendarLayout(BaseActivity baseActivity, View childView) {
        ViewGroup parent = ((ViewGroup) childView.getParent());
        // Also detaches childView, which must happen before it is added to rl_content because a
        // view can have only one parent. childView must already sit inside a ViewGroup.
        parent.removeAllViews();
        contentView = LayoutInflater.from(baseActivity).inflate(R.layout.xhcalend_layout, parent, true);
        findView();
        // 设置新的 布局 参数
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.civ_direct);
        layoutParams.setMargins(0, -1, 0, 0);
        childView.setLayoutParams(layoutParams);

        ViewUtil.addView(childView, rlContent);
        mXhCalendar.init();
        initView();
    }

    private void findView() {
        mXhCalendar = contentView.findViewById(R.id.xh_calendar);
        rlContent = contentView.findViewById(R.id.rl_content);
        civDirect = contentView.findViewById(R.id.civ_direct);
    }

    private void initView() {
        mXhCalendar.setCalendarScrollListener((curDistance, minDistance, maxDistance) -> {
            // Example: progress 0.25 leaves the icon unchecked at alpha 0.5, progress 0.5 switches
            // it to checked at alpha 0, and progress 1 shows it fully. The icon fades out toward
            // the midpoint and back in.
            float slideProgress = (curDistance - minDistance) / (maxDistance - minDistance);

            boolean check = slideProgress >= 0.5f;
            civDirect.setCheck(check);

            float alpha = check ? 2f * slideProgress - 1f : -2f * slideProgress + 1f;
            civDirect.setAlpha(alpha);
        });
    }

    public XhCalendar getXhCalendar() {
        return mXhCalendar;
    }

    public View getContentView() {
        return contentView;
    }
}
