/*
 * Draws a draggable entry button over an activity's content and opens the notebook when it is
 * tapped. Its position is kept as fractions of screen width and content height; each show converts
 * them back to pixels with the current sizes and limits them so the whole button stays on screen.
 * The touch listener moves the view by translation while tracking whether the gesture stayed
 * inside a small click square, and a tap ends in NoteManager.show. show removes any earlier view
 * first, so it can be called repeatedly.
 */
package com.xh.notestu.btn;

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
import com.xh.notestu.NoteManager;
import com.xh.notestu.R;
import com.xh.xhcore.common.util.DensityUtil;

import frame.utils.MathUtil;
import frame.utils.ScreenUtil;
import frame.utils.ViewUtil;

public class BtnPopup {
    private static final int TOGGLE_ANIMATION_DURATION = 200;
    /**
     * Pixel threshold per axis; movement beyond it in either axis turns the gesture into a drag.
     */
    private static final int CLICK_MIX_DISTANCE = 10; //最小移动
    /**
     * Button edge in dp, converted to pixels as defaultSize.
     */
    private static final int BTN_SIZE = 70;

    private ImageView iconImg;
    private View contentView;

    private boolean isClickValid;
    private float downX, downY;
    private int downLastX, downLastY;

    private int defaultSize;
    private int screenWidth;
    private int screenHeight;

    /**
     * Kept as fractions instead of pixels so the position follows a change in screen size between
     * shows.
     */
    private float curPercentX;
    private float curPercentY;

    private boolean isShow;

    public BtnPopup(Context context) {
        initConfig(context);

        // Default spot at the right edge, a third of the height from the top minus one button.
        // Example: width 1920, content height 1080 and defaultSize 140 give x 1780 and y 1080 -
        // 720 - 140 = 220, so fractions 0.927 and 0.204.
        int defaultX = screenWidth - defaultSize;
        int defaultY = screenHeight - screenHeight * 2 / 3 - defaultSize;
        curPercentX = 1f * defaultX / screenWidth;
        curPercentY = 1f * defaultY / screenHeight;
        isShow = false;
    }

    private void initConfig(Context context) {
        defaultSize = DensityUtil.dp2px(context, BTN_SIZE);
        screenWidth = ScreenUtil.getScreenWidth(AppManager.getAppManager().currentActivity());
        screenHeight = ScreenUtil.getContentHeight(AppManager.getAppManager().currentActivity());
    }

    public void show(BaseActivity activity) {
        // Re-reads sizes and removes the earlier view first, so a repeated call never leaves two
        // buttons.
        initConfig(activity);
        hide();
        contentView = genNoteBtn(activity);
        initListener();
        isShow = true;
        ViewGroup container = (ViewGroup) activity.getContentView();

        int moveX = (int) (curPercentX * screenWidth);
        int moveY = (int) (curPercentY * screenHeight);
        // Limited so the button stays fully inside, and the fractions are rewritten from the
        // limited values. Example: fraction 0.95 on width 1920 gives 1824, limited to 1780 with
        // size 140 and stored back as 0.927.
        int finalX = MathUtil.limitValue(0, screenWidth - defaultSize, moveX);
        int finalY = MathUtil.limitValue(0, screenHeight - defaultSize, moveY);
        curPercentX = 1f * finalX / screenWidth;
        curPercentY = 1f * finalY / screenHeight;
        contentView.setTranslationX(finalX);
        contentView.setTranslationY(finalY);

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(lp);
        ViewUtil.addView(container, contentView, ViewUtil.ViewLevel.HIGH);
    }

    public boolean isShow() {
        return isShow;
    }

    public void hide() {
        ViewUtil.removeFromParent(contentView);
        isShow = false;
    }

    public void clear() {

    }

    private void initListener() {
        contentView.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    iconImg.setImageResource(R.drawable.stu_pop_icon_pressed);
                    scaleAnimator(iconImg, 1.0f, 1.1f);
                    // A new gesture starts as a possible click; the pixel position at touch-down
                    // is the base that move deltas are added to.
                    isClickValid = true;
                    downX = event.getRawX();
                    downY = event.getRawY();
                    downLastX = (int) (curPercentX * screenWidth);
                    downLastY = (int) (curPercentY * screenHeight);
                    screenWidth = ScreenUtil.getScreenWidth(AppManager.getAppManager().currentActivity());
                    screenHeight = ScreenUtil.getContentHeight(AppManager.getAppManager().currentActivity());
                    break;
                case MotionEvent.ACTION_MOVE:
                    int dX = (int) (event.getRawX() - downX);
                    int dY = (int) (event.getRawY() - downY);
                    // Once the finger leaves the 10 px square the flag stays false for the rest of
                    // the gesture, even if it comes back near the start.
                    if (!isClickValid || Math.abs(dX) > CLICK_MIX_DISTANCE || Math.abs(dY) > CLICK_MIX_DISTANCE) {
                        isClickValid = false;
                    }
                    /* 实时移动的位置由手指按下时的位置决定, 再加上改变的位置差, 即为手指相对View的位置 */
                    int finalX = MathUtil.limitValue(0, screenWidth - defaultSize, downLastX + dX);
                    int finalY = MathUtil.limitValue(0, screenHeight - defaultSize, downLastY + dY);

                    contentView.setTranslationX(finalX);
                    contentView.setTranslationY(finalY);
                    // Fractions are updated on every move, so the next touch-down and the next
                    // show start from where the button was left.
                    curPercentX = 1f * finalX / screenWidth;
                    curPercentY = 1f * finalY / screenHeight;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Up and cancel both restore the normal icon and shrink it back; a gesture
                    // that never left the click square opens the notebook.
                    iconImg.setImageResource(R.drawable.stu_pop_icon_normal);
                    scaleAnimator(iconImg, 1.1f, 1.0f);
                    /* 如果手指抬起的地方距离初始点击的地方小于10则认为是点击事件 */
                    if (isClickValid) {
                        isClickValid = false;
                        onClick();
                    }
                    break;
                default:
                    break;
            }
            return true;
        });
    }

    private void scaleAnimator(View iconImg, float scaleX, float scaleY) {
        AnimatorSet set = new AnimatorSet();

        // Both parameters are the start and end of one scale applied to both axes over 200 ms;
        // tension 2 makes it pass the end value briefly before settling.
        ObjectAnimator objectAnX = ObjectAnimator.ofFloat(iconImg, "scaleX", scaleX, scaleY);
        ObjectAnimator objectAnY = ObjectAnimator.ofFloat(iconImg, "scaleY", scaleX, scaleY);
        objectAnX.setDuration(TOGGLE_ANIMATION_DURATION);
        objectAnY.setDuration(TOGGLE_ANIMATION_DURATION);
        set.play(objectAnX).with(objectAnY);
        set.setInterpolator(new OvershootInterpolator(2));
        set.start();
    }

    private View genNoteBtn(Context context) {
        RelativeLayout contentView = new RelativeLayout(context);
        iconImg = new ImageView(context);
        iconImg.setImageResource(R.drawable.stu_pop_icon_normal);
        iconImg.setScaleType(ImageView.ScaleType.FIT_XY);
        // The icon is inset 3 dp on each side. Example: defaultSize 140 px with i of 6 px gives a
        // 128 by 128 icon centered in the layout.
        int i = DensityUtil.dp2px(context, 3);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(defaultSize - i * 2, defaultSize - i * 2);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        lp.setMargins(i, i, i, i);
        iconImg.setLayoutParams(lp);

        contentView.addView(iconImg);
        return contentView;
    }

    private void onClick() {
        NoteManager.getInstance().show();
    }
}
