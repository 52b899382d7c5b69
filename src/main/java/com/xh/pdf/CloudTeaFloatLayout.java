/*
 * Shows a draggable image button over the current activity's content view and turns a touch that
 * barely moves into a click. Its position is kept as translation in curViewX/curViewY, which
 * survive hide() and show(), so the button reappears where it was last dragged; only the first
 * show() places it over attachView's centre or near the bottom-right corner. A single touch
 * listener drives both dragging and clicking, clamping each position to a screen size read in
 * initConfig and again on every ACTION_DOWN. hide() drops the click listener, so
 * setOnClickListener must follow show().
 */
package com.xh.pdf;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.ppt_module.R;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;

import frame.utils.MathUtil;
import frame.utils.ScreenUtil;
import frame.utils.ViewUtil;

public class CloudTeaFloatLayout {

    private      boolean enable                   = true;
    private      int     downLastX;
    private      int     downLastY;
    private      float   downX;
    private      float   downY;
    /**
     * Size assumed for the button when centring it on a point and when clamping, so the whole
     * button stays on screen.
     */
    private      int     defaultSize;
    /**
     * -1 marks no position yet; show() computes one only while either coordinate is still -1.
     */
    private      int     curViewX                 = -1;
    private      int     curViewY                 = -1;
    /**
     * True from ACTION_DOWN until the finger moves more than CLICK_MIX_DISTANCE pixels on either
     * axis; once cleared it stays false for the rest of the gesture.
     */
    private      boolean isClickValid;
    private      boolean isShow;
    private      int     screenWidth;
    private      int     screenHeight;
    private      View.OnClickListener clickListener;
    private      ImageView         contentView;
    private static final int CLICK_MIX_DISTANCE = 10;

    private int buttonRight;
    private int buttonBottom;

    public CloudTeaFloatLayout(Context context) {
        initConfig(context);

        isShow = false;

    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
        if (contentView == null) {
            return;
        }

        if (enable) {
            contentView.setImageResource(R.drawable.cloud_show);
        } else {
            contentView.setImageResource(R.drawable.cloud_show);
        }

    }


    /**
     * @return {@link CloudTeaFloatLayout#contentView}
     */
    public ImageView getContentView() {
        return contentView;
    }

    /**
     * Example with no attachView, screenWidth 1080, defaultSize 168 and buttonRight 26:
     * buttonPointX = 1080 - 84 - 26 = 970, then curViewX = 970 - 84 = 886, inside the clamp range
     * 0 to 912. A new ImageView is built on every call; the leading hide() removes the previous
     * one.
     */
    public void show(BaseActivity activity, View attachView) {
        this.hide();

        int buttonPointX = -1;
        int buttonPointY = -1;
        if (attachView != null) {
            int[] location = new int[2];
            attachView.getLocationOnScreen(location);
            buttonPointX = location[0] + attachView.getWidth() / 2;
            buttonPointY = location[1] + attachView.getHeight() / 2;
        }

        if (buttonPointX == -1 || buttonPointY == -1) {
            Log.d("xhhyj", "show: 异常位置，设置为右下角");
            buttonPointX = screenWidth - defaultSize / 2 - buttonRight;
            buttonPointY = screenHeight - defaultSize / 2 - buttonBottom;
        }


        if (curViewX == -1 || curViewY == -1) {
            curViewX = buttonPointX - defaultSize / 2;
            curViewY = buttonPointY - defaultSize / 2;
        }

        // setEnable runs after the view exists because it returns early while contentView is null.
        this.contentView = genNoteBtn(activity);
        setEnable(this.enable);
        initListener();
        this.isShow = true;

        ViewGroup decorView = (ViewGroup) activity.getContentView();

        //限制点位于父布局边缘范围内
        curViewX = MathUtil.limitValue(0, screenWidth - defaultSize, curViewX);
        curViewY = MathUtil.limitValue(0, screenHeight - defaultSize, curViewY);

        // Translation moves the view without changing its layout, which is what lets dragging
        // update only these two values.
        this.contentView.setTranslationX(curViewX);
        this.contentView.setTranslationY(curViewY);


        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        this.contentView.setLayoutParams(params);
        ViewUtil.addView(decorView, this.contentView, ViewUtil.ViewLevel.HIGH);

    }

    private ImageView genNoteBtn(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        return imageView;
    }

    /**
     * The saved position is kept, so the next show() reuses it.
     */
    public void hide() {
        ViewUtil.removeFromParent(contentView);
        this.isShow = false;
        this.clickListener = null;
    }

    private void initListener() {

        // Every branch returns true, so the view consumes the whole gesture and its own click
        // handling never runs; clicks arrive through onClick() instead.
        contentView.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    isClickValid = true;
                    downX = event.getRawX();
                    downY = event.getRawY();
                    downLastX = curViewX;
                    downLastY = curViewY;

                    // Re-reading the screen size here makes the drag bounds follow the activity
                    // current when each gesture starts.
                    screenWidth = ScreenUtil.getScreenWidth(AppManager.getAppManager().currentActivity());
                    screenHeight = ScreenUtil.getContentHeight(AppManager.getAppManager().currentActivity());


                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    // Offsets are measured in raw screen coordinates from the down point, so the
                    // button tracks the finger while its own translation changes. Example: down at
                    // x 500 with curViewX 300, moving to 530 gives changeX 30 and curViewX 330,
                    // and since 30 exceeds 10 the gesture is no longer a click.
                    int changeX = (int) (event.getRawX() - downX);
                    int changeY = (int) (event.getRawY() - downY);

                    if (!isClickValid || Math.abs(changeX) > CLICK_MIX_DISTANCE || Math.abs(changeY) > CLICK_MIX_DISTANCE) {
                        isClickValid = false;
                    }

                    curViewX = MathUtil.limitValue(0, screenWidth - defaultSize, downLastX + changeX);
                    curViewY = MathUtil.limitValue(0, screenHeight - defaultSize, downLastY + changeY);

                    contentView.setTranslationX(curViewX);
                    contentView.setTranslationY(curViewY);
                    return true;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {

                    // An up or a cancel with the finger never past the threshold counts as a
                    // click.
                    if (isClickValid) {
                        isClickValid = false;
                        onClick();
                    }
                    break;
                }
                default:

                    break;
            }

            return true;
        });
    }

    /**
     * A disabled button still drags but ignores clicks.
     */
    private void onClick() {
        if (!enable) {
            return;
        }

        if (clickListener != null) {
            clickListener.onClick(contentView);
        }
    }

    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private void initConfig(Context context) {
        Resources resources = context.getResources();
        defaultSize = (int) resources.getDimension(com.xh.business_module.R.dimen.dp_64);
        screenWidth = ScreenUtil.getScreenWidth(AppManager.getAppManager().currentActivity());
        screenHeight = ScreenUtil.getContentHeight(AppManager.getAppManager().currentActivity());


        buttonRight = (int) resources.getDimension(com.xh.business_module.R.dimen.dp_10);
        buttonBottom = (int) resources.getDimension(com.xh.business_module.R.dimen.dp_14);

    }

    public void clearAll() {
    }
}
