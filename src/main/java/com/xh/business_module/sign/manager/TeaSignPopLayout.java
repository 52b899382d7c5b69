/*
 * Owns one inflated popup view and attaches it to an activity's decor view at the bottom-start
 * corner. It is 366dp wide with a 12dp left margin. show always detaches first, so the single view
 * is moved between activities rather than duplicated. Names passed to addSignOutMsg go to the
 * inner sign-out list.
 */
package com.xh.business_module.sign.manager;

import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xh.business_module.R;
import com.xh.business_module.sign.widget.PopupSignOutLinearLayout;
import com.xh.common.base.BaseActivity;
import com.xh.view.util.DisplayUtil;

import frame.utils.ViewUtil;

public class TeaSignPopLayout {

    private static final String TAG = "TeaSignPopLayout";

    private View contentView;
    private PopupSignOutLinearLayout popupSignOutLinearLayout;
    private boolean isShow;


    /**
     * Package-private: only code in this package creates it, and each instance inflates its view
     * exactly once.
     */
    TeaSignPopLayout(BaseActivity activity) {
        init(activity);
    }


    public void init(BaseActivity activity) {
        Log.d(TAG, "init: activity: " + activity);
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        // Inflated without a parent, so the layout params are assigned later in show.
        contentView = layoutInflater.inflate(R.layout.layout_sign_out_pop, null);
        findView();
        initConfig(activity);
        initView(activity);
        initListener();
    }

    private void findView() {
        popupSignOutLinearLayout = contentView.findViewById(R.id.popup_sign_out_ll);
    }


    private void initConfig(BaseActivity activity) {

    }


    private void initView(BaseActivity activity) {

    }

    private void initListener() {

    }



    public void show(BaseActivity activity) {
        // Detaching first keeps the view with a single parent when show is called again or for
        // another activity.
        hide();
        isShow = true;
        ViewGroup activityLayout = (ViewGroup) activity.getWindow().getDecorView();
        // Sizes are converted from dp; at density 2 this gives 732px of width and a 24px left
        // margin.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DisplayUtil.dp2px(contentView.getContext(), 366), ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = DisplayUtil.dp2px(contentView.getContext(), 12);
        layoutParams.gravity = Gravity.START | Gravity.BOTTOM;
        contentView.setLayoutParams(layoutParams);
        ViewUtil.addView(activityLayout, contentView, ViewUtil.ViewLevel.HIGH_2);
    }

    public void hide() {
        Log.d(TAG, "hide: ");
        ViewUtil.removeFromParent(contentView);
        isShow = false;
    }

    public void addSignOutMsg(String name) {
        // Null only if the inflated layout lacks popup_sign_out_ll, in which case names are
        // dropped.
        if (popupSignOutLinearLayout != null) {
            popupSignOutLinearLayout.addItem(name);
        }

    }


    public void clearAll() {
        // Hides only when showing.
        if (isShow) {
            hide();
        }
    }




}
