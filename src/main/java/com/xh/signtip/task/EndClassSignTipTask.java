/*
 * Counts down to the end of class with a RemainTimerTask. Once 8 minutes (LAST_TIME = 480 s) or
 * less remain, it shows a floating sign-in button and refreshes its remaining time each second on
 * the main handler. Tapping the button, or letting it time out, clears everything and calls the
 * listener's doSign. In the isLianYunKeApp variant a tap first asks for confirmation, and a
 * reminder dialog appears unprompted at exactly 180 s. canShowBtn gates the flow: if it is false
 * once the window is reached, the timer and button are torn down. init must be called to start it.
 */
package com.xh.signtip.task;

import android.util.Log;

import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.LLog;
import com.xh.common.util.Utils;
import com.xh.signtip.SignConfig;
import com.xh.signtip.layout.BaseSignFloatLayout;
import com.xh.signtip.layout.SignFloatLayoutAirClass;
import com.xh.signtip.layout.SignFloatLayoutCommon;

import frame.utils.MLog;

/**
 * 下课签到按钮的控制类
 */
public class EndClassSignTipTask {

    private static final String TAG = "EndClassSignTipTask";
    private static String PARENT_TAG = SignConfig.PARENT_TAG;


    //下课前8分钟进入签到提醒区间，单位秒
    public static final int LAST_TIME = 60 * 8;

    private RemainTimerTask mSignTimerTask;
    // 下课前3分钟，提示一下，进入下课前8分钟逻辑
    private long autoTipEndClassDialogTime = 60 * 3;

    /**
     * Last value reported by the timer thread; 0 until the first tick and reset to 0 by every
     * setEndSignTime.
     */
    private long remainTime;
    /**
     * Written on the timer thread and read by showSignTimeRunnable when it later runs on the
     * handler, so the runnable shows whatever tick was stored last.
     */
    private long setTime;

    private BaseSignFloatLayout signFloatLayout;

    private OnEndClassSignTipListener onEndClassSignTipListener;
    private boolean airCloudApp;
    private boolean canShowBtn;

    public void init(long endRemainTime, OnEndClassSignTipListener onEndClassSignTipListener) {
        // The app type is read once here and decides both the layout class and whether taps
        // confirm first.
        airCloudApp = RoleJudgmentHelper.getInstance().isLianYunKeApp();
        this.onEndClassSignTipListener = onEndClassSignTipListener;
        setEndSignTime(endRemainTime);
    }

    public void setCanShowBtn(boolean canShowBtn) {
        this.canShowBtn = canShowBtn;
        //如果不能显示按钮且已经到提醒区间，那么就无用了
        if (!canShowBtn) {
            // remainTime is 0 before the first tick; nothing is cleared then, as each tick checks
            // canShowBtn itself.
            if (remainTime > 0 && remainTime <= LAST_TIME) {
                // 到了下课前8分钟时，如果不能展示了，就需要全部清除
                clearAll();
            }
        }
    }

    /**
     * Also called from the timer callback on the timer thread, so the button teardown and callback
     * removal can run off the main thread.
     */
    public void clearAll() {
        hideSignButton();

        if (mSignTimerTask != null) {
            mSignTimerTask.clearAll();
        }
        mSignTimerTask = null;
    }

    private void setEndSignTime(long endRemainTime) {
        MLog.d(PARENT_TAG, TAG, "setEndSignTime: endRemainTime = " + endRemainTime);
        // Reset so setCanShowBtn does not act on a value left from an earlier countdown.
        remainTime = 0;
        // Stops any earlier countdown so only one thread feeds callbacks into this object.
        if (mSignTimerTask != null) {
            mSignTimerTask.clearAll();
        }

        // A zero or negative time starts no countdown, so no button is ever shown.
        if (endRemainTime > 0) {
            mSignTimerTask = new RemainTimerTask(endRemainTime, (remainTime) -> {
                this.remainTime = remainTime;
                LLog.d("EndClassSignTipTask", "setEndSignTime: remainTime = " + remainTime);
                // Example: with endRemainTime 600, ticks 600 through 481 do nothing, and from 480
                // on each tick posts a button update. The final tick reports -1, which also passes
                // this check.
                if (remainTime <= LAST_TIME) {

                    if (!canShowBtn) {
                        // 到了下课前8分钟时，如果不能展示了，就需要全部清除
                        clearAll();
                        MLog.d(PARENT_TAG, TAG, "setEndSignTime: 下课提醒时刻到了，但不能提醒，直接取消定时器");
                        return;
                    }

                    // 在下课前3分钟
                    if (remainTime == autoTipEndClassDialogTime) {
                        if (airCloudApp) {
                            // 联云课
                            Utils.sHandler.post(showTipRunnable);
                        }
                    }

                    // Stored for the posted runnable because a Runnable field cannot take the
                    // tick's value as an argument.
                    setTime = remainTime;
                    Utils.sHandler.post(showSignTimeRunnable);
                }
            });
        }
    }

    /**
     * Creates the button lazily on the first post, or if the layout is not initialized, then
     * pushes the current remaining seconds to it on every post.
     */
    private Runnable showSignTimeRunnable = () -> {
        Log.d(TAG, "setEndSignTime: start showSignButton");
        if (signFloatLayout == null || !signFloatLayout.isInit()) {
            showSignButton();
        }

        signFloatLayout.setRemainTime(setTime);
    };
    private Runnable showTipRunnable = () -> showTipDialog(false);

    /**
     * isClick true is the confirmation after a tap; false is the automatic 3-minute reminder. Any
     * dialog already open from the shared helper is dismissed before it is reconfigured. The
     * second button only logs.
     */
    private void showTipDialog(boolean isClick) {
        MLog.d(PARENT_TAG, TAG, "显示弹框isClick=" + isClick);
        CommonDialogHelper.getInstance()
                .dissmissDialog();
        CommonDialogHelper builder = CommonDialogHelper
                .getInstance()
                .setFirstButtonText("<font color='#22A565'>签到下课</font>")
                .setSecButtonText("再讲一会儿");

        if (isClick) {
            builder.setContentSize(24);
            builder.setTitle("");
            builder.setMsgContent("<font color='#3A3A3A'>结束签到后将无法<br/>继续上课</font>");
        } else {
            builder.setContentSize(20);
            builder.setTitleSize(24);
            builder.setTitle("<font color='#606060'>下课时间到</font>");
            builder.setMsgContent("<font color='#9D9D9D'>3分钟后将自动进入结束反馈</font>");
        }

        builder.setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
            @Override
            public void firstButtonClick() {
                MLog.d(PARENT_TAG, TAG, "点击了签到下课");
                startDoSign();
            }

            @Override
            public void secButtonClick() {
                MLog.d(PARENT_TAG, TAG, "点击了再讲一会");
            }
        }).show(true);
    }

    /**
     * Everything is cleared before doSign so the timer and button stop before the listener acts.
     */
    private void startDoSign() {
        clearAll();
        if (null != onEndClassSignTipListener) {
            onEndClassSignTipListener.doSign();
        }
    }

    private void showSignButton() {
        // Clears any existing layout and pending posts so only one floating button exists at a
        // time.
        hideSignButton();

        BaseSignFloatLayout.OnSignFloatListener variable = new BaseSignFloatLayout.OnSignFloatListener() {
            @Override
            public void onClick() {
                MLog.d(PARENT_TAG, TAG, "onClick: 点击开启点到啦");
                if (airCloudApp) {
                    // 联云课
                    showTipDialog(true);
                } else {
                    startDoSign();
                }

            }

            @Override
            public void onTimeOut() {
                MLog.d(PARENT_TAG, TAG, "onClick: 点到自动结束啦");
                startDoSign();
            }
        };

        if (airCloudApp) {
            signFloatLayout = new SignFloatLayoutAirClass(variable);
        } else {
            signFloatLayout = new SignFloatLayoutCommon(variable);
        }
        signFloatLayout.show();

    }

    private void hideSignButton() {
        if (signFloatLayout != null) {
            signFloatLayout.hide();
            signFloatLayout.clearAll();
        }
        signFloatLayout = null;

        // 移除身上的自动展示签到任务
        Utils.sHandler.removeCallbacks(showSignTimeRunnable);
        // 移除身上的展示dialog任务
        Utils.sHandler.removeCallbacks(showTipRunnable);

    }

    public interface OnEndClassSignTipListener {
        void doSign();
    }
}
