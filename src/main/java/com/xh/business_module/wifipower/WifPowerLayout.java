/*
 * Draws a small overlay on top of the current activity's content view showing the network type and
 * signal icon, a speed text and a low-battery icon. show detaches any earlier copy, inflates the
 * view once and rebinds its children, subscribes to configuration changes, then adds the view at
 * the high view level. While shown, a configuration change calls show again so screen sizes are
 * read afresh. changeSpeed, changeNetWorkState and setPowerState only restyle the bound views and
 * need show to have run first, because the child views and mBaseActivity are set there.
 */
package com.xh.business_module.wifipower;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.xh.business_module.R;
import com.xh.business_module.wifipower.module.NetStateBean;
import com.xh.business_module.wifipower.module.PowerBean;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.log.HLog;
import com.xh.common.log.ZhLog;

import frame.utils.ScreenUtil;
import frame.utils.ViewUtil;

public class WifPowerLayout {
    private static final String TAG = "WifPowerLayout";

    private View contentView;

    /**
     * -1 means not computed yet; initConfig fills it once and the value is kept across later calls
     * to show.
     */
    private float curTopPercent = -1;
    private int screenWidth, screenHeight;//屏幕宽高
    private float downY;//手指按下时的坐标
    private float downX;//手指按下时 的坐标
    private boolean isClickValid;//是否有效的点击事件
    private int downLastY;//手指按下时，距离顶部或者底部的距离
    private int contentHeight;//view内容的高度
    private int contentWidth;
    private final static int CLICK_MIX_DISTANCE = 10;   //有效点击的最短距离

    private View llContView;
    private ImageView ivNetWork;
    private TextView tvNeetSpeed;
    private ImageView ivPower;

    private boolean isShow;
    private BaseActivity mBaseActivity;
    private NetStateBean netBean;
    /**
     * Signal threshold: a Wi-Fi level of 2 or more counts as strong, while a mobile level must be
     * above 2.
     */
    private final int DEFAULT_LEAVEL_WIFI = 2;
    /**
     * Battery percentage below which the warning icon is shown.
     */
    private final int DEFAULT_POWER_WARNING = 10;

    /**
     * hide runs first so the view is not added twice and the listener is removed from the previous
     * activity, which is why mBaseActivity is only replaced afterwards.
     */
    public void show(BaseActivity activity) {
        HLog.d(TAG, "show: activity = " + activity);
        // 隐藏
        hide();
        init(activity);
        mBaseActivity = activity;
        activity.addOnConfigurationChangedListener(mConfigurationChangedListener);
        isShow = true;
        ViewGroup contentView1 = (ViewGroup) activity.getContentView();
        ViewGroup.LayoutParams contentViewlp
                = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(contentViewlp);


        ViewUtil.addView(contentView1, contentView, ViewUtil.ViewLevel.HIGH);

    }

    /**
     * Re-running show on a configuration change, such as rotation, re-reads the screen size and
     * re-attaches the view.
     */
    private BaseActivity.OnConfigurationChangedListener mConfigurationChangedListener
            = (activity, newConfig) -> {
        if (isShow) {
            HLog.d(TAG, "重新展示 : ");
            show(activity);
        }
    };

    private void changeViewParams() {
        changeViewParams(contentWidth, contentHeight, screenHeight - contentHeight);
    }

    private void init(Context context) {
        // The view is inflated only once and reused; findView still rebinds the children on every
        // call.
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.layout_wifi_power_state, null);
        }
        initConfig(context);
        findView();
        initListener();
    }

    private void initConfig(Context context) {
        screenWidth = ScreenUtil.getScreenWidth(AppManager.getAppManager().currentActivity());
        screenHeight = ScreenUtil.getContentHeight(AppManager.getAppManager().currentActivity());
        contentHeight = (int) context.getResources().getDimension(R.dimen.dp_100);
        contentWidth = (int) context.getResources().getDimension(R.dimen.dp_100);

        // Fraction of the screen height that centres the view vertically, e.g. screenHeight 2000
        // and contentHeight 300 give 1700 / 2 / 2000 = 0.425.
        if (curTopPercent == -1) {
            curTopPercent = (screenHeight - contentHeight) * 1.0f / 2 / screenHeight;
        }
    }

    private void initListener() {
    }

    /**
     * Right-aligns the view through its left margin, e.g. screenWidth 1080 and width 300 give a
     * left margin of 780. It returns silently if the view has no layout params yet.
     */
    private void changeViewParams(int width, int height, int top) {
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        layoutParams.width = width;
        layoutParams.height = height;
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(screenWidth - width, top, 0, 0);
        }
        contentView.setLayoutParams(layoutParams);
    }

    private void findView() {
        llContView = contentView.findViewById(R.id.ll_content_view);
        ivNetWork = contentView.findViewById(R.id.iv_net_work);
        tvNeetSpeed = contentView.findViewById(R.id.tv_net_speed);
        ivPower = contentView.findViewById(R.id.iv_power);
    }

    /**
     * Clearing isShow stops the configuration listener from re-showing the view.
     */
    public void hide() {
        if (mBaseActivity != null) {
            mBaseActivity.removeOnConfigurationChangedListener(mConfigurationChangedListener);
        }
        ViewUtil.removeFromParent(contentView);
        isShow = false;
    }

    public WifPowerLayout() {
    }

    void changeSpeed(String speed) {
        tvNeetSpeed.setTextColor(ContextCompat.getColor(mBaseActivity, R.color.color_AAAAAA));

        tvNeetSpeed.setText(speed);
        tvNeetSpeed.setAlpha(0.7f);
    }

    /**
     * The speed text shown here is the speed stored on the previously held bean, or "0kb/s" on the
     * first call. The incoming bean is given that speed before it is kept.
     */
    void changeNetWorkState(NetStateBean bean) {
        String tempSpeed;
        if (netBean != null) {
            tempSpeed = netBean.getSpeed();
        } else {
            tempSpeed = "0kb/s";
        }
        netBean = bean;
        bean.setSpeed(tempSpeed);
        // No network: red "无网络" text at full opacity replaces the speed.
        if (bean.isNetWorkError()) {
            //当前没网
            ivNetWork.setImageResource(R.drawable.ic_net_work_err);
            tvNeetSpeed.setTextColor(ContextCompat.getColor(mBaseActivity, R.color.color_DB1212));
            tvNeetSpeed.setText("无网络");
            tvNeetSpeed.setAlpha(1.0f);

            ZhLog.log("WifiPowerManager检测当前没网络");
        } else {
            // Example: level 2 picks the strong Wi-Fi icon, but on mobile it picks the low icon
            // because the mobile test is strictly greater.
            if (bean.isWifi()) {
                if (bean.getLevel() >= DEFAULT_LEAVEL_WIFI) {
                    //当前wifi信号较强
                    ivNetWork.setImageResource(R.drawable.ic_wifi_strong);
                } else {
                    ivNetWork.setImageResource(R.drawable.ic_wifi_low);

                }
                ZhLog.log("WifiPowerManager检测当前WIFI信号强度：" + bean.getLevel());

            } else {
                if (bean.getLevel() > DEFAULT_LEAVEL_WIFI) {
                    ivNetWork.setImageResource(R.drawable.ic_4g_strong);
                } else {
                    ivNetWork.setImageResource(R.drawable.ic_4g_low);

                }
                ZhLog.log("WifiPowerManager检测当前移动网络信号强度：" + bean.getLevel());
            }
            // Restores the grey, 0.7 alpha style in case the error branch set red earlier.
            tvNeetSpeed.setTextColor(ContextCompat.getColor(mBaseActivity, R.color.color_AAAAAA));
            tvNeetSpeed.setAlpha(0.7f);

            tvNeetSpeed.setText(tempSpeed);
        }


    }

    /**
     * Example: a value of 9 shows the warning icon, while 10 or more hides it.
     */
    public void setPowerState(PowerBean powerBean) {
        if (powerBean.getCurrentPower() < DEFAULT_POWER_WARNING) {
            ivPower.setVisibility(View.VISIBLE);
        } else {
            ivPower.setVisibility(View.GONE);
        }
    }
}
