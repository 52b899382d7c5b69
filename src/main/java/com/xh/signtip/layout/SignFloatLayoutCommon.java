/*
 * Plain variant of the floating countdown, in which the added view and the draggable button are
 * the same LinearLayout: genAddView builds and returns it, and genBtnLlView hands the same object
 * back to the base class. setRemainTime writes the mm:ss text, switches to the checked background
 * at 10 or less, and reports onTimeOut at 0 or less.
 */
package com.xh.signtip.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.business_module.R;

import frame.view.alpha.AlphaLinearLayout;

/**
 * 签到结束的时候，出现的倒计时悬浮 View
 */
public class SignFloatLayoutCommon extends BaseSignFloatLayout {
    //按钮布局
    private LinearLayout btnLlView;
    private TextView timeTextView;

    /**
     * @param onSignFloatListener 回调接口
     */
    public SignFloatLayoutCommon(OnSignFloatListener onSignFloatListener) {
        super(onSignFloatListener);
    }




    /**
     * 设置剩余时间
     *
     * @param setTime 剩余时间
     */
    public void setRemainTime(final long setTime) {

        timeTextView.setText(getStrTime(setTime));

        // Only the background changes near the end; the button stays where it was dragged.
        if (setTime <= 10) {
            btnLlView.setBackgroundResource(R.drawable.sign_count_down_btn_bg_checked);
        } else {
            btnLlView.setBackgroundResource(R.drawable.sign_count_down_btn_bg_normal);
        }

        // Called on every update at or below zero while a listener is set, so repeated updates
        // repeat onTimeOut.
        if (setTime <= 0 && onSignFloatListener != null) {
            //倒计时结束
            onSignFloatListener.onTimeOut();
        }
    }

    /**
     * 生成添加的 View
     *
     * @param context 上下文
     * @return View
     */
    protected LinearLayout genAddView(final Context context) {
        // The same button is the whole floating view; the base class adds it to the activity and
        // drags it.
        btnLlView = new AlphaLinearLayout(context);
        btnLlView.setOrientation(LinearLayout.VERTICAL);
        btnLlView.setGravity(Gravity.CENTER_VERTICAL);
        btnLlView.setBackgroundResource(R.drawable.sign_count_down_btn_bg_normal);

        LinearLayout btnInnerView = new LinearLayout(context);
        btnInnerView.setOrientation(LinearLayout.VERTICAL);
        btnInnerView.setGravity(Gravity.CENTER);


        // A fixed-width inner column, centred vertically inside the button.
        int width = (int) context.getResources().getDimension(R.dimen.dp_70);
        LinearLayout.LayoutParams btnInnerViewParams = new LinearLayout.LayoutParams(
                width,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        btnLlView.addView(btnInnerView, btnInnerViewParams);

        //文字显示
        TextView textView1 = new TextView(context);
        LinearLayout.LayoutParams textView1Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView1.setText("点到");
        textView1.setIncludeFontPadding(false);
        textView1.setGravity(Gravity.CENTER);
        textView1.setTextColor(Color.WHITE);
        textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp_18));
        btnInnerView.addView(textView1, textView1Params);

        //时间显示
        timeTextView = new TextView(context);
        LinearLayout.LayoutParams textView2Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        timeTextView.setText("");
        timeTextView.setGravity(Gravity.CENTER);
        timeTextView.setTextColor(Color.WHITE);
        timeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp_20));
        btnInnerView.addView(timeTextView, textView2Params);
        return btnLlView;
    }

    /**
     * 生成 ButtonView 的集合，这样做的目的是为了满足一些界面，根据签到倒计时，出现居中样式
     *
     * @return LinearLayout
     */
    protected LinearLayout genBtnLlView() {
        // The same instance genAddView returned, so it is null until genAddView runs.
        return btnLlView;
    }
}
