/*
 * Shows a full-screen pause overlay with a running timer on top of an activity's content, and
 * removes it when tapped. One shared instance serves all callers. show calls init, which inflates
 * a new view, restarts the Chronometer from zero and wires both dismiss paths, then adds the view
 * to the activity's content root. Callers may register a confirmListener, which both dismiss paths
 * notify before hiding.
 */
package com.xh.business_module.quickhandwrite.tea.ui;

import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;

import com.xh.business_module.R;
import com.xh.common.base.BaseActivity;

import frame.utils.ViewUtil;

public class PauseTipLayout {

    private BaseActivity mActivity;
    private View contentView;
    private Chronometer tvState;
    private View.OnClickListener confirmListener;


    public static PauseTipLayout getInstance() {
        return PauseTipLayout.Holder.layout;
    }

    public void init(BaseActivity mActivity) {
        this.mActivity = mActivity;

        contentView = LayoutInflater.from(mActivity).inflate(R.layout.quick_write_pause_tip_layout, null);

        tvState = (Chronometer) contentView.findViewById(R.id.tvState);
        // The overlay background and the tvIKnow button behave the same way: the listener runs
        // first, then hide stops the timer and detaches the view.
        contentView.setOnClickListener(v -> {
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
            hide();
        });
        contentView.findViewById(R.id.tvIKnow).setOnClickListener(v -> {
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
            hide();
        });

        // Setting the base to the current elapsed time makes the timer count up from zero.
        tvState.setBase(SystemClock.elapsedRealtime());
        tvState.start();
    }

    public void show(BaseActivity baseActivity) {
        // Re-inflating replaces contentView and tvState, so an earlier overlay still shown is
        // hidden first.
        if (contentView != null && contentView.getParent() != null) {
            hide();
        }
        init(baseActivity);

        ViewGroup rootView = (ViewGroup) baseActivity.getContentView();
        // 将蒙版View设置到根布局
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
        contentView.setLayoutParams(params);
        ViewUtil.addView(rootView, contentView, ViewUtil.ViewLevel.VERY_HIGH);
    }

    public void hide() {
        tvState.stop();
        ViewUtil.removeFromParent(contentView);
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    private static class Holder {
        static PauseTipLayout layout = new PauseTipLayout();
    }
}
