/*
 * A modal progress dialog built entirely in code: a centered, square, rounded white panel with a
 * CircleProgressBar at the top and a message line at the bottom. The constructor builds the views
 * once. The setters forward to those child views and return the dialog so calls can be chained
 * before it is shown.
 */
package com.xh.business_module.schoolmode.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.business_module.schoolmode.view.CircleProgressBar;
import com.xh.common.base.BaseActivity;
import com.xh.common.dialog.BaseDialog;

public class LanProgressDialog extends BaseDialog {

    private CircleProgressBar circleProgressBar;
    private TextView tvMsg;
    private int dialogSize;

    public LanProgressDialog(BaseActivity activity) {
        super(activity);
        init(activity);
    }

    private void init(Context context) {
        // Must be set before genView, which uses it for both sides of the panel.
        dialogSize = (int)context.getResources().getDimension(R.dimen.dp_180);
        View view = genView(context);
        setContentView(view);
        // Neither cancel nor back can close it; the caller has to dismiss it.
        setCancelable(false);
        setBackAble(false);
    }

    private View genView(Context context) {
        // The outer full layout centers the fixed-size panel within the dialog window.
        RelativeLayout pView = new RelativeLayout(context);
        RelativeLayout bgView = new RelativeLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dialogSize, dialogSize);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        bgView.setBackgroundResource(R.drawable.comment_bg_corner_exit_group_white);
        pView.addView(bgView, params);
        circleProgressBar = genCircleProgressBar(context);
        tvMsg = genMsgView(context);

        bgView.addView(circleProgressBar);
        bgView.addView(tvMsg);
        return pView;
    }

    private CircleProgressBar genCircleProgressBar(Context context) {
        int progressSize = (int) context.getResources().getDimension(R.dimen.dp_72);
        CircleProgressBar bar = new CircleProgressBar(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(progressSize, progressSize);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.setMargins(0, (int) context.getResources().getDimension(R.dimen.dp_33), 0, 0);
        bar.setLayoutParams(params);
        return bar;
    }

    private TextView genMsgView(Context context){
        TextView tv = new TextView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Pinned to the panel bottom with a margin, so the text sits below the progress circle
        // inside the same square.
        params.setMargins(0, 0, 0, (int) context.getResources().getDimension(R.dimen.dp_37));
        tv.setLayoutParams(params);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(0xFF666666);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension, which is already in pixels, is
        // used unscaled.
        tv.setTextSize(0x0, (int) context.getResources().getDimension(R.dimen.dp_22));
        return tv;
    }

    /**
     * The index text goes inside the circle and msg goes in the line below it.
     */
    public LanProgressDialog setText(String index, String msg) {
        if (circleProgressBar != null) {
            circleProgressBar.setText(index);
        }

        if(tvMsg != null){
            tvMsg.setText(msg);
        }
        return this;
    }

    public LanProgressDialog setCircleColor(int color) {
        if (circleProgressBar != null) {
            // Changes the text color of the progress bar.
            circleProgressBar.setTextColor(color);
        }
        return this;
    }

    public LanProgressDialog setCircleImg(int res) {
        if (circleProgressBar != null) {
            circleProgressBar.setCircleImg(res);
        }
        return this;
    }

    public LanProgressDialog setAutoAnim(boolean isAutoAnim) {
        if (circleProgressBar != null) {
            circleProgressBar.setAutoAnim(isAutoAnim);
        }
        return this;
    }
}
