/*
 * Shows a draggable image button over an activity's content view and passes taps to a listener.
 * show() chooses a start position, builds a new ImageView, attaches the touch handler and adds the
 * view through ViewUtil; hide() detaches it. The top-left position in curViewX/curViewY survives
 * hide and show, so the button comes back where it was last dragged until resetInfo() sets it to
 * -1 again.
 */
package com.xh.quickchoice.stu.view.button;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.xh.business_module.R;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;

import frame.utils.MathUtil;
import frame.utils.ScreenUtil;
import frame.utils.ViewUtil;

/**
 * 学生端悬浮层视图
 *
 */
public class QuickChoiceButtonLayout {
    // 默认的按钮尺寸，64dp
    private int defaultSize;
    // 悬浮按钮视图
    private ImageView contentView;

    //点击触发的最大位移阈值
    private static final int CLICK_MIX_DISTANCE = 10;
    // 点击是否有效
    private boolean isClickValid;
    //当前坐标位置(位于左上角)
    private int curViewX = -1, curViewY = -1;
    //当前按下时的坐标
    private float downX, downY;
    //当前按下后移动之前,悬浮按钮当前的坐标
    private int downLastX, downLastY;
    // 屏幕宽高值
    private int screenHeight, screenWidth;
    //距离右边界和底部边界的值
    private int buttonRight, buttonBottom;

    private View.OnClickListener clickListener; // 点击监听器

    private static final String TAG = "QuickChoiceButtonLayout";

    private boolean isShow;//显示隐藏标志

    public QuickChoiceButtonLayout(Context context) {
        initConfig(context);
        isShow = false;
    }

    /**
     * 初始化配置数据
     */
    private void initConfig(Context context) {
        // getDimension returns pixels, so the 64dp size and the 10dp and 14dp gaps scale with
        // screen density.
        defaultSize = (int) context.getResources().getDimension(R.dimen.dp_64);
        buttonRight = (int) context.getResources().getDimension(R.dimen.dp_10);
        buttonBottom = (int) context.getResources().getDimension(R.dimen.dp_14);
    }

    /**
     * 显示悬浮按钮
     *
     * @param activity 显示在Activity的布局上
     */
    public void show(BaseActivity activity, int xLocation, int yLocation) {
        // Removing any earlier view first keeps a repeated show from stacking two buttons in the
        // parent.
        hide();
        screenWidth = ScreenUtil.getScreenWidth(AppManager.getAppManager().currentActivity());
        screenHeight = ScreenUtil.getContentHeight(AppManager.getAppManager().currentActivity());
        // xLocation/yLocation are a centre point, and -1 means there is no anchor, so the centre
        // goes bottom-right. Example: defaultSize 128 px, buttonRight 20 px, width 1080 gives
        // centre x = 1080 - 64 - 20 = 996.
        if (xLocation == -1 || yLocation == -1) {
            Log.d(TAG, "show: 异常位置，设置为右下角");
            xLocation = screenWidth - defaultSize / 2 - buttonRight;
            yLocation = screenHeight - defaultSize / 2 - buttonBottom;
        }
        // Only an unset position takes the anchor; otherwise the remembered spot wins. Subtracting
        // half the size turns the centre into the top-left corner, e.g. 996 - 64 = 932, whose
        // right edge 1060 leaves the 20 px gap.
        if (curViewX == -1 || curViewY == -1) {
            curViewX = xLocation - defaultSize / 2;
            curViewY = yLocation - defaultSize / 2;
        }
        contentView = genNoteBtn(activity);
        initListener();
        isShow = true;

        ViewGroup parentView = (ViewGroup) activity.getContentView();
        // The bounds 0 and screen size minus button size are given to limitValue, so the whole
        // button stays on the current screen even if its size changed since the button was last
        // placed.
        curViewX = MathUtil.limitValue(0, screenWidth - defaultSize, curViewX);
        curViewY = MathUtil.limitValue(0, screenHeight - defaultSize, curViewY);
        contentView.setTranslationX(curViewX);
        contentView.setTranslationY(curViewY);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(layoutParams);
        ViewUtil.addView(parentView, contentView, ViewUtil.ViewLevel.HIGH);
    }

    /**
     * 设置点击监听
     */
    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * 是否处于显示状态
     */
    public boolean isShow() {
        return isShow;
    }

    /**
     * 隐藏悬浮按钮
     */
    public void hide() {
        ViewUtil.removeFromParent(contentView);
        isShow = false;
    }

    /**
     * 初始化悬停钮的监听操作
     */
    private void initListener() {
        // Returning true consumes every event, so the view's own click handling never runs; taps
        // are detected here and forwarded through onClick().
        contentView.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isClickValid = true;
                    downX = event.getRawX();
                    downY = event.getRawY();
                    downLastX = curViewX;
                    downLastY = curViewY;
                    screenWidth = ScreenUtil.getScreenWidth(AppManager.getAppManager().currentActivity());
                    screenHeight = ScreenUtil.getContentHeight(AppManager.getAppManager().currentActivity());
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 计算位移值
                    int distanceX = (int) (event.getRawX() - downX);
                    int distanceY = (int) (event.getRawY() - downY);
                    // Once the offset passes 10 px on either axis the gesture becomes a drag and
                    // stays one until the next press. An 8 px wobble still counts as a tap; 12 px
                    // does not.
                    if (!isClickValid || (Math.abs(distanceX) > CLICK_MIX_DISTANCE) ||
                            (Math.abs(distanceY) > CLICK_MIX_DISTANCE)) {
                        isClickValid = false;
                    }
                    // The new position is the press-time position plus the finger's total offset,
                    // not a per-event delta, so rounding does not build up.
                    curViewX = MathUtil.limitValue(0, screenWidth - defaultSize, downLastX + distanceX);
                    curViewY = MathUtil.limitValue(0, screenHeight - defaultSize, downLastY + distanceY);
                    contentView.setTranslationX(curViewX);
                    contentView.setTranslationY(curViewY);
                    break;
                case MotionEvent.ACTION_CANCEL:
                // A cancel that ends a still-valid gesture also fires the click.
                case MotionEvent.ACTION_UP:
                    if (isClickValid) {
                        isClickValid = false;
                        onClick();
                    }
                    break;
            }
            return true;
        });
    }

    /**
     * 生成悬浮按钮的视图
     */
    private ImageView genNoteBtn(Context context) {
        ImageView floatView = new ImageView(context);
        floatView.setScaleType(ImageView.ScaleType.FIT_XY);
        floatView.setImageResource(com.xh.quick_choice_module.R.mipmap.quick_choice_stu_icon_float);
        return floatView;
    }

    /**
     * 触发点击事件
     */
    private void onClick() {
        if (this.clickListener != null) {
            this.clickListener.onClick(this.contentView);
        }
    }

    /**
     * Clears the remembered position so the next show() places the button from its anchor or the
     * bottom-right default.
     */
    public void resetInfo() {
        curViewX = -1;
        curViewY = -1;
    }

    public void clearAll() {

    }
}
