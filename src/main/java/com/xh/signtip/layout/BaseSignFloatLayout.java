/*
 * Manages a draggable floating button laid over the current activity's content view and moves it
 * between activities as pages change. show() reads sizes from the current activity, then builds
 * the views once through the subclass hooks genAddView and genBtnLlView, in that order, and
 * installs the touch listener. PageChangeHelper then calls back showBtn and hideBtn, which add or
 * remove the same view, and it skips activities named in hideClass. The vertical position is kept
 * as a fraction of the content height, so it carries over to activities of other heights. A tap,
 * unlike a drag, goes to the listener's onClick, while subclasses decide when onTimeOut fires.
 */
package com.xh.signtip.layout;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.xh.business_module.R;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.base.XHApplication;
import com.xh.common.log.HLog;
import com.xh.common.log.LLog;

import frame.activity.PageChangeHelper;
import frame.utils.MathUtil;
import frame.utils.ScreenUtil;
import frame.utils.ViewUtil;

/**
 * 签到结束的时候，出现的倒计时悬浮 View
 */
public abstract class BaseSignFloatLayout {
    /**
     * Pixels of finger travel on either axis above which a touch counts as a drag rather than a
     * tap.
     */
    private static final int CLICK_MIX_DISTANCE = 10;
    /**
     * 点击监听
     */
    OnSignFloatListener onSignFloatListener;
    public int screenWidth;
    public int btnWidth;
    public int btnHeight;
    //设置界面高度
    private int screenHeight;
    //当前的悬浮距离 Top 的百分比
    private float curTopPercent = -1;
    //按钮布局
    private LinearLayout btnLlView;
    private View addView;
    private boolean isShow = false;
    private float downX;
    private float downY;
    /**
     * Top of the button when the finger went down; drag offsets are added to it.
     */
    private int downLastY;
    /**
     * True from ACTION_DOWN until the finger moves beyond CLICK_MIX_DISTANCE or the gesture ends;
     * decides tap versus drag.
     */
    private boolean isClickValid;
    /**
     * Set true by the constructor and false by clearAll, and reported by isInit().
     */
    private boolean isInit = false;
    //隐藏在这些界面
    private String[] hideClass =
            {
                    "TeacherHomePageActivity",
                    "TakeCameraActivity",
                    "CropImageActivity",
            };


    /**
     * @param onSignFloatListener 回调接口
     */
    BaseSignFloatLayout(OnSignFloatListener onSignFloatListener) {
        isInit = true;
        this.onSignFloatListener = onSignFloatListener;

        mPageChangeHelper = new PageChangeHelper(XHApplication.getXhBaseApplication(), "签到倒计时按钮");
        mPageChangeHelper.setPageChangeListener(mPageChangeListener);
        mPageChangeHelper.setRequestActivityFocus(false);
    }

    private PageChangeHelper.BasePageChangeListener mPageChangeListener
            = new PageChangeHelper.BasePageChangeListener() {

        @Override
        public void showBtn(BaseActivity baseActivity) {
            super.showBtn(baseActivity);
            realToShow(baseActivity);
        }

        @Override
        public void hideBtn(boolean isTempHide) {
            super.hideBtn(isTempHide);
            realToHide();
        }

        @Override
        public boolean isCanShow(Class currentClass) {
            // Matching is on the simple class name only, so an activity with one of these names
            // hides the button whatever its package.
            String name = currentClass.getSimpleName();
            for (String hideName : hideClass) {
                if (TextUtils.equals(hideName, name)) {
                    return false;
                }
            }
            return true;
        }
    };

    private PageChangeHelper mPageChangeHelper;

    /**
     * 展示
     */
    public void show() {
        BaseActivity baseActivity = AppManager.getAppManager().currentActivity();
        // Without a current activity nothing is measured or built, and no show is requested.
        if (baseActivity == null) {
            HLog.d("SignFloatLayout", "activity  must not be null!");
            return;
        }
        //初始化配置
        initConfig(baseActivity);


        // Views and the touch listener are built only on the first show and reused after that;
        // genAddView must run before genBtnLlView because subclasses return from genBtnLlView a
        // view created in genAddView.
        if (addView == null) {
            addView = genAddView(baseActivity);
            btnLlView = genBtnLlView();
            initListener();
        }
        mPageChangeHelper.showBtn(baseActivity);
    }

    /**
     * 隐藏
     */
    public void hide() {
        mPageChangeHelper.hideBtn();
    }

    public boolean isInit() {
        return isInit;
    }

    /**
     * 移除
     */
    public void clearAll() {
        isInit = false;
        mPageChangeHelper.clearAll();

        onSignFloatListener = null;
        isShow = false;
    }

    /**
     * 显示
     */
    public void realToShow(BaseActivity baseActivity) {
        // Detaching first removes the view from its old parent before it is added to the new
        // activity; since this leaves isShow false, the add below runs whenever addView exists.
        realToHide();

        LLog.d("SignFloatLayout", "realToShow: activity = " + baseActivity);
        if (addView != null && !isShow) {
            ViewUtil.addView((ViewGroup) baseActivity.getContentView(), addView, ViewUtil.ViewLevel.LOW);
            if (btnLlView != null) {
                // Restores the saved position: for example, curTopPercent 0.45 on a content height
                // of 1000 px gives a top margin of 450 px.
                setContentInfo(btnWidth, btnHeight, (int) (curTopPercent * screenHeight));
            }
            isShow = true;
        }
    }

    private void realToHide() {

        if (addView != null && isShow) {
            ViewUtil.removeFromParent(addView);
            isShow = false;
        }
    }

    /**
     * 设置配置
     *
     * @param activity activity
     */
    public void initConfig(Activity activity) {
        // Sizes are read again on each show because the content height can differ between
        // activities.
        screenHeight = ScreenUtil.getContentHeight(activity);
        screenWidth = ScreenUtil.getScreenWidth(activity);
        btnWidth = (int) activity.getResources().getDimension(R.dimen.dp_82);
        btnHeight = (int) activity.getResources().getDimension(R.dimen.dp_68);

        // -1 marks that no position has been chosen yet, so the first call centres the button
        // vertically; for example, content height 1000 and button height 100 give (1000 - 100) / 2
        // / 1000 = 0.45.
        if (curTopPercent == -1) {
            LLog.d("SignFloatLayout", "initConfig: btnHeight = " + btnHeight);

            curTopPercent = (screenHeight - btnHeight) * 1.0f / 2 / screenHeight;
        }

        // Limits the fraction so the button's bottom stays inside the content, at most 0.9 in the
        // example above; this also pulls back a position saved on a taller activity.
        curTopPercent = MathUtil.limitValue(0.0f,
                (screenHeight - btnHeight) * 1.0f / screenHeight,
                curTopPercent);
    }

    /**
     * 添加监听
     */
    public void initListener() {
        // A subclass that returns null from genBtnLlView gets no drag or tap handling.
        if (btnLlView == null)
            return;

        btnLlView.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    //记录是否是有效点击
                    isClickValid = true;
                    //记录点击坐标
                    downX = event.getRawX();
                    downY = event.getRawY();
                    downLastY = btnLlView.getTop();
                    //记录当前的 Activity 高度
                    screenHeight = ScreenUtil.getContentHeight(AppManager.getAppManager().currentActivity());
                    break;

                case MotionEvent.ACTION_MOVE:
                    //计算移动距离
                    int distanceX = (int) (event.getRawX() - downX);
                    int distanceY = (int) (event.getRawY() - downY);
                    //如果移动距离大于最大距离 非点击
                    if (isClickValid && (Math.abs(distanceX) > CLICK_MIX_DISTANCE || Math.abs(distanceY) > CLICK_MIX_DISTANCE)) {
                        isClickValid = false;
                    }

                    //如果不是有效点击 设置位置信息
                    if (!isClickValid) {
                        //计算 top 百分比
                        float limitHeight = (screenHeight - btnLlView.getHeight()) * 1.0f;
                        // The new top is the start top plus finger travel, as a fraction limited
                        // to 0 through (height - button height) / height; for example, start 450,
                        // travel 600, height 1000 and button 100 give 1.05, which is limited to
                        // 0.9, so the top margin becomes 900.
                        curTopPercent = MathUtil.limitValue(0.0f, limitHeight / screenHeight, (downLastY + distanceY) * 1.0f / screenHeight);

                        setContentInfo(btnLlView.getWidth(), btnLlView.getHeight(), (int) (curTopPercent * screenHeight));
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Cancel is handled like up, so a cancelled gesture that never became a drag
                    // still counts as a tap; clearing the flag stops a second click for the same
                    // gesture.
                    if (isClickValid) {
                        //设置不可点击
                        isClickValid = false;
                        //响应点击
                        onClick();
                    }
                    break;
            }

            // Consuming every event keeps the move and up events coming to this listener.
            return true;
        });

    }

    /**
     * 设置 width,height,top 信息
     *
     * @param width  View 宽度
     * @param height View 高度
     * @param top    View 距离顶部距离
     */
    private void setContentInfo(int width, int height, int top) {
        LLog.d("SignFloatLayout", "setContentInfo: width = " + width + " height = " + height + " top = " + top);
        //根据参数设置，LayoutParams 信息
        ViewGroup.LayoutParams layoutParams = btnLlView.getLayoutParams();
        // Nothing changes until the button has layout params, and the top offset applies only when
        // they support margins.
        if (null != layoutParams) {
            layoutParams.width = width;
            layoutParams.height = height;
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                //设置距离顶部的位置
                ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(
                        0,
                        top,
                        0,
                        0);
            }
            //设置LayoutParams
            btnLlView.setLayoutParams(layoutParams);
        }

    }

    /**
     * 设置剩余时间
     *
     * @param setTime 剩余时间
     */
    public abstract void setRemainTime(final long setTime);

    /**
     * 获取剩余时间的文字
     *
     * @param setTime 剩余时间
     * @return 文字
     */
    protected String getStrTime(long setTime) {
        // Negative values show as 00:00. For example, 125 gives minute 2 and second 5, so "02:05";
        // 600 gives "10:00", since only values below 10 get a leading zero.
        setTime = setTime < 0 ? 0 : setTime;
        long minute = setTime / 60;
        long second = setTime % 60;
        return (minute < 10 ? "0" + minute : minute)
                + ":" + (second < 10 ? "0" + second : second);
    }

    /**
     * 生成添加的 View
     *
     * @param context 上下文
     * @return View
     */
    protected abstract View genAddView(final Context context);

    /**
     * 生成 ButtonView 的集合，这样做的目的是为了满足一些界面，根据签到倒计时，出现居中样式
     *
     * @return LinearLayout
     */
    protected abstract LinearLayout genBtnLlView();

    /**
     * 点击响应，空布局直接响应即可
     */
    private void onClick() {
        LLog.d("SignFloatLayout", "onClick: ");
        // The listener is null after clearAll, so taps after that are dropped.
        if (onSignFloatListener != null) {
            onSignFloatListener.onClick();
        }
    }

    /**
     * 点击监听
     */
    public interface OnSignFloatListener {
        void onClick();

        /**
         * 响应倒计时结束
         */
        void onTimeOut();
    }
}
