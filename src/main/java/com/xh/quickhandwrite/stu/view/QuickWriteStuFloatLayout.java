/*
 * Manages a draggable floating button placed on top of an activity's content view. show builds a
 * fresh ImageView, positions it by translation at the centre of attachView or at a bottom-right
 * default, and adds it through ViewUtil. The touch listener then moves it with the finger and
 * treats a gesture that stays within a small threshold as a click. curViewX and curViewY hold the
 * top-left offset and survive hide and show, so later calls reuse the last dragged position.
 * setOnClickListener has to be called after show, because show calls hide, which clears the
 * listener.
 */
package com.xh.quickhandwrite.stu.view;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.quickwrite.R;

import frame.utils.MathUtil;
import frame.utils.ScreenUtil;
import frame.utils.ViewUtil;

public class QuickWriteStuFloatLayout {
    /**
     * Largest finger travel in pixels, on either axis, for which a gesture still counts as a
     * click.
     */
    private static final int CLICK_MIX_DISTANCE = 10;
    private ImageView contentView;
    private View.OnClickListener clickListener;
    private boolean isClickValid;
    private float downX;
    private float downY;
    private int downLastX;
    private int downLastY;
    private boolean enable = true;
    private boolean isShow;
    /**
     * Top-left translation of the button; -1 marks that no position has been computed yet.
     */
    private int curViewX = -1;
    private int curViewY = -1;

    private int defaultSize;
    private int screenWidth;
    private int screenHeight;
    private int buttonRight;
    private int buttonBottom;

    public QuickWriteStuFloatLayout(Context context) {
        initConfig(context);
        isShow = false;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
        if (enable) {
            contentView.setImageResource(R.drawable.quick_write_float_icon);
        } else {
            contentView.setImageResource(R.drawable.quick_write_float_un_enableicon);
        }
    }

    public void show(final BaseActivity activity, final View attachView) {
        hide();
        int x = -1;
        int y = -1;
        if (attachView != null) {
            int[] location = new int[2];
            attachView.getLocationOnScreen(location);
            x = location[0] + attachView.getWidth() / 2;
            y = location[1] + attachView.getHeight() / 2;
        }
        // With no attachView the centre falls back to the bottom-right corner, inset by
        // buttonRight and buttonBottom; for example, with a 1920-pixel width, a 64-pixel
        // defaultSize and a 10-pixel inset, the centre x is 1920 - 32 - 10 = 1878 and the top-left
        // x becomes 1846.
        if (x == -1 || y == -1) {
            Log.d("xhhyj", "show: 异常位置，设置为右下角");
            x = screenWidth - defaultSize / 2 - buttonRight;
            y = screenHeight - defaultSize / 2 - buttonBottom;
        }
        // Only the first show derives the position from the centre; after that the stored position
        // is used, even when a different attachView is passed.
        if (curViewX == -1 || curViewY == -1) {
            curViewX = x - defaultSize / 2;
            curViewY = y - defaultSize / 2;
        }
        this.contentView = genNoteBtn(activity);
        setEnable(enable);
        initListener();
        isShow = true;
        ViewGroup root = (ViewGroup) activity.getContentView();
        // Keeps the button on screen by limiting the offset to 0 through the screen size minus
        // defaultSize on each axis.
        curViewX = MathUtil.limitValue(0, (screenWidth - defaultSize), curViewX);
        curViewY = MathUtil.limitValue(0, (screenHeight - defaultSize), curViewY);
        contentView.setTranslationX(curViewX);
        contentView.setTranslationY(curViewY);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(layoutParams);
        ViewUtil.addView(root, contentView, ViewUtil.ViewLevel.HIGH);
    }

    private ImageView genNoteBtn(Context context) {
        ImageView iView = new ImageView(context);
        iView.setScaleType(ImageView.ScaleType.FIT_XY);
        return iView;
    }

    public void hide() {
        ViewUtil.removeFromParent(contentView);
        isShow = false;
        clickListener = null;
    }

    public void clearAll() {
    }

    private void initListener() {
        contentView.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                // Records the raw touch point and the button's position so each move is measured
                // from the gesture start, and refreshes the screen size from the current activity
                // in case it changed since initConfig.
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
                    int differenceX = (int) (event.getRawX() - downX);
                    int differenceY = (int) (event.getRawY() - downY);
                    // Moving beyond the threshold turns the gesture into a drag
                    if (!isClickValid || Math.abs(differenceX) > CLICK_MIX_DISTANCE || Math.abs(differenceY) > CLICK_MIX_DISTANCE) {
                        isClickValid = false;
                    }

                    // New position is the start position plus the finger travel; for example, a
                    // start of 100 and a 30-pixel move right gives 130, and that move also exceeds
                    // the 10-pixel threshold and cancels the click.
                    curViewX = downLastX + differenceX;
                    curViewY = downLastY + differenceY;

                    curViewX = MathUtil.limitValue(0, (screenWidth - defaultSize), curViewX);
                    curViewY = MathUtil.limitValue(0, (screenHeight - defaultSize), curViewY);
                    contentView.setTranslationX(curViewX);
                    contentView.setTranslationY(curViewY);
                    break;
                // A cancelled gesture is handled like a release, so it still fires a click if the
                // finger never moved past the threshold.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (isClickValid) {
                        isClickValid = false;
                        onClick();
                    }
                    break;
                default:
                    break;
            }
            // Consuming every event keeps the down, move and up sequence coming to this listener.
            return true;
        });
    }

    /**
     * Clicks are dropped while disabled, although dragging still works.
     */
    private void onClick() {
        if (enable && clickListener != null) {
            clickListener.onClick(contentView);
        }
    }

    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * defaultSize is the size assumed when placing and limiting the button, while the view itself
     * is laid out with WRAP_CONTENT; the two margins only affect the default corner position.
     */
    private void initConfig(Context context) {
        defaultSize = (int) context.getResources().getDimension(com.xh.business_module.R.dimen.dp_64);
        screenWidth = ScreenUtil.getScreenWidth(AppManager.getAppManager().currentActivity());
        screenHeight = ScreenUtil.getContentHeight(AppManager.getAppManager().currentActivity());

        buttonRight = (int) context.getResources().getDimension(com.xh.business_module.R.dimen.dp_10);
        buttonBottom = (int) context.getResources().getDimension(com.xh.business_module.R.dimen.dp_14);
    }
}
