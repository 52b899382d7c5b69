/*
 * Draws a draggable round note button on top of an activity's content view and opens the note
 * panel when it is tapped. The button's position is stored as fractions of the screen width and
 * content height, so each show can rebuild the view on any activity and convert it back to pixels,
 * clamped to the screen. A touch listener tells a tap from a drag with a pixel threshold; only a
 * gesture that stays within it calls NoteManager.show. Every show removes the previous view and
 * creates a new one.
 */
package com.xh.note.btn;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.note.NoteManager;
import com.xh.xhcore.common.util.DensityUtil;
import com.xh.ztkt.R;

import frame.utils.MathUtil;
import frame.utils.ScreenUtil;
import frame.utils.ViewUtil;

public class BtnPopup {

    /**
     * Size in dp; initConfig turns it into pixels as defaultSize.
     */
    private static final int BTN_SIZE = 70;
    /**
     * Pixel distance in raw screen coordinates; moving further than this on either axis turns a
     * tap into a drag.
     */
    private static final int CLICK_MIX_DISTANCE = 10;
    private static final int TOGGLE_ANIMATION_DURATION = 200;

    private int defaultSize;
    private int screenWidth;
    private int screenHeight;
    /**
     * The button's top-left position as a fraction of screenWidth and screenHeight, kept instead
     * of pixels so it scales when the dimensions change.
     */
    private float curPercentX = 0f;
    private float curPercentY = 0f;

    private View contentView;
    private ImageView iconImg;
    private boolean isShow;
    //点击事件相关变量
    private boolean isClickValid;
    private float downX;
    private float downY;
    /**
     * Button position in pixels at touch-down; each move adds the finger offset to this base.
     */
    private int downLastX;
    private int downLastY;


    public BtnPopup(Context context) {
        initConfig(context);

        int marRight = 0;
        // Starts at the right edge, vertically centred: with width 1920, height 1080 and
        // defaultSize 140, curPercentX = 1780/1920 ≈ 0.927 and the y offset 470 gives curPercentY
        // ≈ 0.435.
        int marBottom = (screenHeight - defaultSize) / 2;
        curPercentX = (screenWidth - marRight - defaultSize) * 1.0f / screenWidth;
        curPercentY = (marBottom) * 1.0f / screenHeight;
        isShow = false;
    }

    private void initConfig(Context context) {
        defaultSize = DensityUtil.dp2px(context, BTN_SIZE);
        // Dimensions come from the current activity, not from the context passed in.
        screenWidth = ScreenUtil.getScreenWidth(AppManager.getAppManager().currentActivity());
        screenHeight = ScreenUtil.getContentHeight(AppManager.getAppManager().currentActivity());
    }

    public void show(BaseActivity activity) {
        // Dimensions are read again on every show, and hide() detaches any earlier view so only
        // one button is attached.
        initConfig(activity);
        hide();

        contentView = genNoteBtn(activity);
        initListener();
        isShow = true;
        ViewGroup parentViewGroup = (ViewGroup) activity.getContentView();
        int last_x = (int) (curPercentX * screenWidth);
        int last_y = (int) (curPercentY * screenHeight);
        // Clamping keeps the whole button on screen; for example, x = 1900 with width 1920 and
        // size 140 becomes 1780, and the fractions are recalculated from the clamped pixels.
        last_x = MathUtil.limitValue(0, screenWidth - defaultSize, last_x);
        last_y = MathUtil.limitValue(0, screenHeight - defaultSize, last_y);
        curPercentX = last_x * 1.0f / screenWidth;
        curPercentY = last_y * 1.0f / screenHeight;
        // Placement uses translation rather than margins, so the wrap-content view keeps its
        // position from the parent's top-left.
        contentView.setTranslationX(last_x);
        contentView.setTranslationY(last_y);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(layoutParams);

        ViewUtil.addView(parentViewGroup, contentView, ViewUtil.ViewLevel.HIGH);
    }

    public boolean isShow() {
        return isShow;
    }

    public void hide() {
        ViewUtil.removeFromParent(contentView);
        // The view reference is kept after removal; only the flag is cleared.
        isShow = false;
    }

    public void clear() {

    }

    private void initListener() {
        contentView.setOnTouchListener((v, event) -> {
            // The listener returns true for every event, so the button consumes the whole gesture.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    iconImg.setImageResource(R.drawable.stu_pop_icon_pressed);
                    scaleAnimator(iconImg, 1.0f, 1.1f);
                    isClickValid = true;
                    downX = event.getRawX();
                    downY = event.getRawY();
                    downLastX = (int) (curPercentX * screenWidth);
                    downLastY = (int) (curPercentY * screenHeight);
                    // Dimensions are refreshed after the base position has already been taken from
                    // the fractions.
                    screenWidth = ScreenUtil.getScreenWidth(AppManager.getAppManager().currentActivity());
                    screenHeight = ScreenUtil.getContentHeight(AppManager.getAppManager().currentActivity());
                    break;
                case MotionEvent.ACTION_MOVE:
                    int moveDiffX = (int) (event.getRawX() - downX);
                    int moveDiffY = (int) (event.getRawY() - downY);
                    // Once the gesture becomes a drag it stays one, so later small moves still
                    // move the button. For example, after a down at (500,300), a move to (506,305)
                    // stays a tap and the button does not move, while a move to (515,300) starts a
                    // drag with offset 15.
                    if ((isClickValid) && (Math.abs(moveDiffX) > CLICK_MIX_DISTANCE || Math.abs(moveDiffY) > CLICK_MIX_DISTANCE)) {
                        isClickValid = false;
                    } else if (isClickValid) {
                        break;
                    }
                    int moveX = MathUtil.limitValue(0, screenWidth - defaultSize, downLastX + moveDiffX);
                    int moveY = MathUtil.limitValue(0, screenHeight - defaultSize, downLastY + moveDiffY);
                    contentView.setTranslationX(moveX);
                    contentView.setTranslationY(moveY);
                    // Saving the fractions on every move lets the next show restore the dragged
                    // position.
                    curPercentX = moveX * 1.0f / screenWidth;
                    curPercentY = moveY * 1.0f / screenHeight;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    iconImg.setImageResource(R.drawable.stu_pop_icon_normal);
                    scaleAnimator(iconImg, 1.1f, 1.0f);
                    // A cancelled gesture that never passed the threshold also counts as a tap
                    // here.
                    if (isClickValid) {
                        isClickValid = false;
                        onClick();
                    }
                    break;
            }
            return true;
        });
    }

    private void scaleAnimator(View target, float scaleFrom, float scaleTo) {
        AnimatorSet animSet = new AnimatorSet();
        ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(target, "scaleX", scaleFrom, scaleTo);
        ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(target, "scaleY", scaleFrom, scaleTo);
        animatorScaleX.setDuration(TOGGLE_ANIMATION_DURATION);
        animatorScaleY.setDuration(TOGGLE_ANIMATION_DURATION);
        animSet.play(animatorScaleX).with(animatorScaleY);
        // Both axes scale together over 200 ms with an overshoot, so the button briefly goes past
        // its target size.
        animSet.setInterpolator(new OvershootInterpolator(2.0f));
        animSet.start();
    }

    private View genNoteBtn(Context context) {
        RelativeLayout contentLayout = new RelativeLayout(context);
        iconImg = new ImageView(context);
        iconImg.setImageResource(R.drawable.stu_pop_icon_normal);
        iconImg.setScaleType(ImageView.ScaleType.FIT_XY);
        int dp3 = DensityUtil.dp2px(context, 3);
        // The icon is inset 3 dp on each side; at 2 px per dp, defaultSize 140 gives dp3 = 6 and
        // btnSize = 128, so the wrap-content container is still 140.
        int btnSize = defaultSize - dp3 * 2;
        RelativeLayout.LayoutParams imgLayoutParams = new RelativeLayout.LayoutParams(btnSize, btnSize);
        imgLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imgLayoutParams.setMargins(dp3, dp3, dp3, dp3);
        iconImg.setLayoutParams(imgLayoutParams);
        contentLayout.addView(iconImg);
        return contentLayout;
    }

    private void onClick() {
        // Opens the panel on the current activity through the shared manager, which also hides
        // this button.
        NoteManager.getInstance().show(AppManager.getAppManager().currentActivity());
    }

}
