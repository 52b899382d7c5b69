/*
 * A draggable floating ImageView button laid over an activity's content view. show() removes any
 * previous view, picks a position, builds a fresh ImageView, applies the enabled or disabled icon,
 * attaches the touch listener and adds the view. The touch listener separates taps from drags: if
 * the pointer never strays more than 10 px on either axis before release, the gesture becomes a
 * click, which is forwarded only while enabled. The position in curViewX/curViewY survives hide
 * and show until resetInfo sets it back to -1.
 */
package com.xh.quickanswerstu.ui.button;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.xh.business_module.R;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;

import frame.utils.MathUtil;
import frame.utils.ScreenUtil;
import frame.utils.ViewUtil;

public class QuickBtnLayout {
    private static final String TAG = "QuickBtnLayout";

    private ImageView contentView;
    private ImageView iconImg;

    private View.OnClickListener clickListener;

    private boolean isShow;

    /**
     * Screen sizes come from the current activity, with height being the content height, and are
     * re-read on every ACTION_DOWN.
     */
    private int screenWidth,screenHeight, defaultSize, buttonRight, buttonBottom;

    private boolean isEnable = true;

    // 控型的坐标位置
    private int curViewX = -1, curViewY = -1;

    /***************** 有关拖拽控型 ******************/
    // 是否有效点击。因为在同一位置点击后，会连续触发ACTION_MOVE
    private boolean isClickValid;
    // 记录控型点击前的位置。当触发移动时，在原坐标的基础上加上偏移量
    private float downX, downY;
    /**
     * Button position at ACTION_DOWN; a drag adds the raw pointer offset to it.
     */
    private int downLastX, downLastY;

    // 允许点击的最大偏移量
    private static final int CLICK_MIX_DISTANCE = 10;
    // 控型插入动画持续时间
    private static final int TOGGLE_ANIMATION_DURATION = 200;

    public QuickBtnLayout(Context context) {
        initConfig(context);
        isShow = false;

    }

    private void initConfig(Context context) {
        // 64dp in pixels is the assumed side length of the button, used for centring and for the
        // edge clamps.
        defaultSize = (int) context.getResources().getDimension(R.dimen.dp_64);
        screenWidth =  ScreenUtil.getScreenWidth(AppManager.getAppManager().currentActivity());
        screenHeight = ScreenUtil.getContentHeight(AppManager.getAppManager().currentActivity());
        buttonRight = (int) context.getResources().getDimension(R.dimen.dp_10);
        buttonBottom = (int) context.getResources().getDimension(R.dimen.dp_14);
    }

    /***
     * 不同的x,y控型覆盖层显示的位置有所不同
     */
    public void show(@NonNull final BaseActivity activity, int x, int y) {
        hide();

        // -1 means no position, so the button's centre is placed half a size plus a margin from
        // the right and bottom. For example, width 1080, size 128 and margin 20 give x = 996, then
        // curViewX = 932, leaving the right edge 20 px from the screen edge.
        if (x == -1 || y==-1) {
            Log.d(TAG, "show: 异常位置，设置为右下角");
            x = screenWidth - defaultSize/2 - buttonRight;
            y = screenHeight - defaultSize/2 - buttonBottom;
        }

        // x and y are treated as the centre, but only when no position is remembered; otherwise
        // the last dragged position wins.
        if (curViewX == -1 || curViewY == -1) {
            curViewX = x - defaultSize/2;
            curViewY = y - defaultSize/2;
        }

        contentView = genNoteBtn(activity);
        setEnable(isEnable);
        initListener();
        isShow = true;

        ViewGroup rootView = (ViewGroup) activity.getContentView();

        // 边界判断位置是否越界
        curViewX = MathUtil.limitValue(0, screenWidth - defaultSize, curViewX);
        curViewY = MathUtil.limitValue(0, screenHeight - defaultSize, curViewY);

        // Position is applied through translation, the same properties the drag updates.
        contentView.setTranslationX(curViewX);
        contentView.setTranslationY(curViewY);
        ViewGroup.LayoutParams lpm = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(lpm);
        ViewUtil.addView(rootView, contentView, ViewUtil.ViewLevel.HIGH);
    }

    /**
     * contentView is created only in show, so this expects show to have run.
     */
    public void setEnable(boolean enable) {
        isEnable = enable;
        if (enable) {
            contentView.setImageResource(com.xh.quickanswerstu.R.drawable.stuquickanswer_icon_float);
        } else {
            contentView.setImageResource(com.xh.quickanswerstu.R.drawable.stuquickanswer_icon_float_disable);
        }
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        clickListener = onClickListener;
    }

    public boolean isShow() {
        return isShow;
    }

    public void hide() {
        // Detaches the view; the reference remains until the next show replaces it.
        ViewUtil.removeFromParent(contentView);
        isShow = false;
    }

    /**
     * 重置坐标位置
     */
    public void resetInfo() {
        curViewX = -1;
        curViewY = -1;
    }

    public void clearAll() {

    }

    private void initListener() {
        contentView.setOnTouchListener((view, motionEvent) -> {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Each press starts as a possible click and records both the raw pointer and
                    // the button origin.
                    isClickValid = true;

                    downX = motionEvent.getRawX();
                    downY = motionEvent.getRawY();
                    downLastX = curViewX;
                    downLastY = curViewY;

                    screenWidth = ScreenUtil.getScreenWidth(AppManager.getAppManager().currentActivity());
                    screenHeight = ScreenUtil.getContentHeight(AppManager.getAppManager().currentActivity());
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 移动偏移量
                    int moveX = (int) (motionEvent.getRawX() - downX);
                    int moveY = (int) (motionEvent.getRawY() - downY);

                    // 判断是否是有效点击
                    if (!isClickValid ||
                            Math.abs(moveX) > CLICK_MIX_DISTANCE ||
                            Math.abs(moveY) > CLICK_MIX_DISTANCE) {
                        // Once cleared, the flag stays false for the rest of the gesture. A
                        // pointer that moves 11 px and comes back is still a drag.
                        isClickValid = false;
                    }
                    // Offset is measured from the down point rather than accumulated per event, so
                    // rounding errors do not add up.
                    curViewX = downLastX + moveX;
                    curViewY = downLastY + moveY;

                    {
                        // 边界判断
                        curViewX = MathUtil.limitValue(0, screenWidth - defaultSize, curViewX);
                        curViewY = MathUtil.limitValue(0, screenHeight - defaultSize, curViewY);
                        contentView.setTranslationX(curViewX);
                        contentView.setTranslationY(curViewY);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // UP and CANCEL both end the gesture; a click fires only if the tap flag
                    // survived every move.
                    if (isClickValid) {
                        isClickValid = false;
                        onClick();
                    }
                    break;
                default:
                    break;
            }
            // Consuming every event keeps the view's own click handling out; clicks arrive only
            // through onClick.
            return true;
        });
    }

    /**
     * Scales X and Y together from start to end over 200 ms with an overshoot tension of 2.
     */
    private void scaleAnimator(View contentView, float start, float end) {
        AnimatorSet animatorSet = new AnimatorSet();//组合动画
        ObjectAnimator animator0 = ObjectAnimator.ofFloat(contentView, "scaleX", start, end);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(contentView, "scaleY", start, end);
        animator0.setDuration(TOGGLE_ANIMATION_DURATION);
        animator1.setDuration(TOGGLE_ANIMATION_DURATION);
        //animator0, animator1两个动画同时开始
        animatorSet.play(animator0).with(animator1);
        animatorSet.setInterpolator(new OvershootInterpolator(2F));
        animatorSet.start();
    }


    private ImageView genNoteBtn(Context context) {
        ImageView btn = new ImageView(context);
        // FIT_XY stretches the icon to whatever bounds the WRAP_CONTENT layout gives.
        btn.setScaleType(ImageView.ScaleType.FIT_XY);
        return btn;
    }

    private void onClick() {
        // A disabled button still drags, but its clicks are dropped here.
        if (isEnable && clickListener != null) {
            clickListener.onClick(contentView);
        }
    }
}
