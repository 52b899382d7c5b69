/*
 * Shows barrage items, text or images, over the current screen through one shared instance. init
 * must run first. It creates a container view at full width and 200dp high, attaches it to the
 * current activity's content view, and wraps it in a builder. addItem and addImgItem hand their
 * input to that builder and do nothing before init. remove detaches the container from its parent.
 */
package com.xh.business_module.leaveingmsg.common;

import android.view.ViewGroup;

import com.xh.business_module.R;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.Utils;
import com.xh.common.widget.barrage.BarrageBuilder;
import com.xh.common.widget.barrage.BarrageContainerView;

import frame.utils.ViewUtil;

/**
 *   Description: 弹幕管理
 */
public class BarrageManager {

    private static BarrageManager instance;

    private BarrageContainerView mBarrageContainerView;
    private BarrageBuilder mBarrageBuilder;

    public static BarrageManager getInstance() {
        if (instance == null) {
            synchronized (BarrageManager.class) {
                if (instance == null) {
                    instance = new BarrageManager();
                }
            }
        }
        return instance;
    }

    private BarrageManager() {

    }

    public void init() {
        // currentActivity is used without a null check, so init needs a current BaseActivity whose
        // content view is a ViewGroup.
        BaseActivity activity = AppManager.getAppManager().currentActivity();
        mBarrageContainerView = new BarrageContainerView(Utils.getContext());
        ViewGroup contentView = (ViewGroup) activity.getContentView();
        ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) activity.getResources().getDimension(R.dimen.dp_200));
        mBarrageContainerView.setLayoutParams(mLayoutParams);
        ViewUtil.addView(contentView, mBarrageContainerView, ViewUtil.ViewLevel.NONE);
        mBarrageBuilder = new BarrageBuilder(mBarrageContainerView);
    }

    public void addItem(String item) {
        if (mBarrageBuilder != null) {
            mBarrageBuilder.buildBarrage(item);
        }
    }

    public void addImgItem(String path) {
        if (mBarrageBuilder != null) {
            mBarrageBuilder.buildImageBarrage(path);
        }
    }

    public void remove() {
        ViewUtil.removeFromParent(mBarrageContainerView);
    }
}
