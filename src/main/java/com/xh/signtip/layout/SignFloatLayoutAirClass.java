/*
 * Builds a floating layer that holds both the draggable button from the base class and a round
 * centre panel, and switches between them as the remaining time is set. genAddView creates a
 * full-screen FrameLayout with the button and the panel, and genBtnLlView hands that button back
 * to the base class for dragging and taps. initConfig adds the panel sizes that genAddView and
 * realToShow rely on, so it must run first, as show() does. At 10 or less the centre panel
 * replaces the button, and both a tap on the panel and reaching 0 report onTimeOut.
 */
package com.xh.signtip.layout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.common.base.BaseActivity;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.log.LLog;
import com.xh.common.manager.TypeFaceDjiManager;

import frame.view.alpha.AlphaLinearLayout;

/**
 * 签到结束的时候，出现的倒计时悬浮 View
 */
public class SignFloatLayoutAirClass extends BaseSignFloatLayout {

    //中间倒计时悬浮窗
    private LinearLayout centerLlView;

    //底部按钮结束签到悬浮窗
    private AlphaLinearLayout btnLlView;
    //中间按钮结束签到悬浮窗
    private int centerBtnLlTopMargin;
    private int centerBtnTimePadding;
    private int centerRemainSize;

    private TextView timeTextView;
    private TextView centerTimeTextView;

    /**
     * @param onSignFloatListener 回调接口
     */
    public SignFloatLayoutAirClass(OnSignFloatListener onSignFloatListener) {
        super(onSignFloatListener);
    }


    @Override
    public void initConfig(Activity activity) {
        super.initConfig(activity);
        //添加中间悬浮窗配置信息
        centerBtnTimePadding = (int) activity.getResources().getDimension(R.dimen.dp_12);
        centerBtnLlTopMargin = (int) activity.getResources().getDimension(R.dimen.dp_285);
        // Also used as the width of the centre panel's text views, so it must be set before
        // genAddView builds them.
        centerRemainSize = (int) activity.getResources().getDimension(R.dimen.dp_196);
    }

    @Override
    public void realToShow(BaseActivity baseActivity) {
        // Runs after the base adds the layer to the activity, so the centre panel is placed again
        // for the current screen width each time it is shown.
        super.realToShow(baseActivity);
        //设置中间 View 位置
        setCenterLayoutInfo(centerRemainSize);
    }

    @Override
    public void initListener() {
        // centerLlView exists here because show() calls genAddView before initListener; this tap
        // ends the countdown early through onTimeOut, not onClick.
        centerLlView.setOnClickListener(v -> {
            HLog.d("SignFloatLayout", "10s内收到点击结束签到");

            if (onSignFloatListener != null) {
                onSignFloatListener.onTimeOut();
            }
        });

        // The base then attaches the drag and tap handler to the button returned by genBtnLlView.
        super.initListener();

    }

    /**
     * 设置剩余时间
     *
     * @param setTime 剩余时间
     */
    public void setRemainTime(final long setTime) {

        timeTextView.setText(getStrTime(setTime));

        // At 10 or less, any dialog open through CommonDialogHelper is dismissed, the button is
        // hidden and the centre panel shows the same mm:ss text.
        if (setTime <= 10) {
            //如果对话框显示 需要取消
            CommonDialogHelper.getInstance().dissmissDialog();
            btnLlView.setVisibility(View.GONE);
            centerTimeTextView.setText(getStrTime(setTime));
            centerLlView.setVisibility(View.VISIBLE);
        } else {
            // Above 10 the button shows again with its normal background, and the centre panel is
            // hidden.
            btnLlView.setVisibility(View.VISIBLE);
            btnLlView.setBackgroundResource(R.drawable.sign_count_down_btn_bg_normal);
            centerLlView.setVisibility(View.GONE);
        }

        // Fires on every call at 0 or less, not just the first, so a caller that keeps updating
        // past zero gets onTimeOut repeatedly.
        if (setTime <= 0) {
            HLog.d("SignFloatLayout", "所有倒计时时长结束进入签到");
            if (onSignFloatListener != null) {
                //倒计时结束
                onSignFloatListener.onTimeOut();
            }
        }
    }

    /**
     * 生成添加的 View
     *
     * @param context 上下文
     * @return View
     */
    protected View genAddView(final Context context) {
        FrameLayout mainLayout = new FrameLayout(context);
        //设置 LayoutParams 信息
        ViewGroup.LayoutParams mainParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mainLayout.setLayoutParams(mainParams);


        btnLlView = new AlphaLinearLayout(context);
        btnLlView.setOrientation(LinearLayout.VERTICAL);
        btnLlView.setGravity(Gravity.CENTER_VERTICAL);
        btnLlView.setBackgroundResource(R.drawable.sign_count_down_btn_bg_normal);

        LinearLayout contentLlView = new LinearLayout(context);
        contentLlView.setOrientation(LinearLayout.VERTICAL);
        contentLlView.setGravity(Gravity.CENTER);


        // The inner column has a fixed width, while the outer button size comes from
        // setContentInfo in the base class.
        int width = (int) context.getResources().getDimension(R.dimen.dp_70);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                width,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        btnLlView.addView(contentLlView, contentParams);

        //文字显示
        TextView tv1 = new TextView(context);
        LinearLayout.LayoutParams tv1Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv1.setText("点到");
        tv1.setIncludeFontPadding(false);
        tv1.setGravity(Gravity.CENTER);
        tv1.setTextColor(Color.WHITE);
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp_18));
        contentLlView.addView(tv1, tv1Params);

        timeTextView = new TextView(context);
        LinearLayout.LayoutParams tv2Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        timeTextView.setText("");
        timeTextView.setGravity(Gravity.CENTER);
        timeTextView.setTextColor(Color.WHITE);
        timeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp_20));
        contentLlView.addView(timeTextView, tv2Params);

        // The button is added first, so the centre panel, added later, draws above it.
        mainLayout.addView(btnLlView);

        centerLlView = new LinearLayout(context);
        centerLlView.setBackgroundResource(R.drawable.shape_oval_ba2c2c);
        centerLlView.setGravity(Gravity.CENTER);
        centerLlView.setOrientation(LinearLayout.VERTICAL);

        //文字显示
        TextView tv3 = new TextView(context);
        tv3.setText("点到倒计时");
        tv3.setIncludeFontPadding(false);
        tv3.setGravity(Gravity.CENTER);
        tv3.setTextColor(Color.WHITE);
        tv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp_24));
        // centerRemainSize is 0 unless initConfig ran before this method.
        LinearLayout.LayoutParams tv3LayoutParams = new LinearLayout.LayoutParams(centerRemainSize, ViewGroup.LayoutParams.WRAP_CONTENT);
        centerLlView.addView(tv3, tv3LayoutParams);

        //时间显示
        centerTimeTextView = new TextView(context);
        centerTimeTextView.setText("");
        centerTimeTextView.setGravity(Gravity.CENTER);
        centerTimeTextView.setTextColor(Color.WHITE);
        Typeface typeface = TypeFaceDjiManager.getInstance().getTypeFace();
        centerTimeTextView.setTypeface(typeface);
        centerTimeTextView.setPadding(0, centerBtnTimePadding, 0, 0);
        centerTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp_32));
        LinearLayout.LayoutParams timeTvParams = new LinearLayout.LayoutParams(centerRemainSize, ViewGroup.LayoutParams.WRAP_CONTENT);
        centerLlView.addView(centerTimeTextView, timeTvParams);
        //默认显示
        centerLlView.setVisibility(View.VISIBLE);
        mainLayout.addView(centerLlView);

        return mainLayout;

    }

    /**
     * 生成 ButtonView 的集合，这样做的目的是为了满足一些界面，根据签到倒计时，出现居中样式
     *
     * @return LinearLayout
     */
    protected LinearLayout genBtnLlView() {
        // Returns the button built in genAddView, so it is null if called before that.
        return btnLlView;
    }

    /**
     * 设置中间 View 位置
     *
     * @param size size
     */
    private void setCenterLayoutInfo(int size) {
        LLog.d("SignFloatLayout", "centerLayout: size = " + size);

        //根据参数设置，LayoutParams 信息
        ViewGroup.LayoutParams layoutParams = centerLlView.getLayoutParams();
        // Makes a square of the given size, centred horizontally; for example, a screen width of
        // 1080 and a size of 196 give a left margin of 442. The top margin is the fixed one from
        // initConfig.
        if (null != layoutParams) {
            layoutParams.width = size;
            layoutParams.height = size;
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                //水平居中显示
                ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(
                        (screenWidth - size) / 2,
                        centerBtnLlTopMargin,
                        0,
                        0);
            }
            //设置LayoutParams
            centerLlView.setLayoutParams(layoutParams);
        }
    }

}
