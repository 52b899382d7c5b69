/*
 * Shows a full-screen overlay inflated from a layout resource on top of an activity's content, and
 * removes it again when its frame is tapped. One shared instance, reached through getInstance,
 * serves every caller. show inflates a new view on each call, so contentView always points at the
 * most recent overlay.
 */
package com.xh.business_module.quickhandwrite.tea.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xh.business_module.R;
import com.xh.common.base.BaseActivity;

import frame.utils.ViewUtil;

public class ExplainTipLayout {

    private BaseActivity mActivity;
    private View contentView;
    private View.OnClickListener confirmListener;


    /**
     * Holder delays creating the shared instance until the first call here.
     */
    public static ExplainTipLayout getInstance() {
        return ExplainTipLayout.Holder.layout;
    }

    public void init(BaseActivity mActivity) {
        this.mActivity = mActivity;

        contentView = LayoutInflater.from(mActivity).inflate(R.layout.quick_write_explain_tip_layout, null);
        // Tapping anywhere on the frame dismisses the overlay.
        contentView.findViewById(R.id.frame_layout).setOnClickListener(v -> hide());
    }

    public void show(BaseActivity baseActivity) {
        // Inflates a fresh view every time, so any overlay still attached is removed
        // first.
        hide();
        init(baseActivity);

        ViewGroup rootView = (ViewGroup) baseActivity.getContentView();
        // 将蒙版View设置到根布局
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
        contentView.setLayoutParams(params);
        ViewUtil.addView(rootView, contentView, ViewUtil.ViewLevel.VERY_HIGH);
    }

    public void hide() {
        ViewUtil.removeFromParent(contentView);
    }

    private static class Holder {
        static ExplainTipLayout layout = new ExplainTipLayout();
    }
}
