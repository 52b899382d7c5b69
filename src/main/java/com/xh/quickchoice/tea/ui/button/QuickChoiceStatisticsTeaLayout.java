/*
 * Manages a draggable floating badge that shows a question count followed by "题". show() inflates
 * a fresh view and lays it over either the activity content or, when a dialog fragment with a
 * given tag is present, that dialog's parent. The badge position is kept as fractions of the
 * screen size in curPercentX and curPercentY, so it survives hide/show and changes in screen size.
 * These fractions are clamped so the badge stays fully on screen. Touches drag the badge; a
 * gesture that never moves more than 10 px in either axis is passed to the click listener instead.
 */
package com.xh.quickchoice.tea.ui.button;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.base.BaseDialogFragment;
import com.xh.quick_choice_module.R;

import frame.utils.MathUtil;
import frame.utils.ScreenUtil;
import frame.utils.ViewUtil;

public class QuickChoiceStatisticsTeaLayout {
    private final BaseActivity curActivity;
    /**
     * Pixel threshold per axis: a move of dx 8, dy 3 still counts as a click, while dx 11 does
     * not.
     */
    private final static int CLICK_MIX_DISTANCE = 10;


    private int screenWidth; //屏幕宽度
    private int screenHeight;//屏幕高度

    private int buttonWidth = 0; //浮窗宽度
    private int buttonHeight = 0;//浮窗高度
    private int buttonRightMargin = 0;//右边距


    private View contentView;

    private float downX; //触控点x位置
    private float downY;
    private int downLastX; //浮窗最后的x位置
    private int downLastY;
    private boolean isClickValid;

    private TextView tvNum;

    private View.OnClickListener clickListener;

    /**
     * Badge left and top edges as fractions of screen width and height, refreshed on show and on
     * every drag step.
     */
    private float curPercentX; //当前的位置百分比
    private float curPercentY;

    private boolean isShow;
    private int totalNum;

    public QuickChoiceStatisticsTeaLayout(BaseActivity curActivity) {
        this.curActivity = curActivity;

        initConfig(curActivity);

        // Default spot: right edge inset by the dp_108 margin, top below dp_60 plus the status bar
        // height.
        int defaultX = screenWidth - buttonWidth - buttonRightMargin;
        int defaultY = (int) (((int) curActivity.getResources().getDimension(R.dimen.dp_60) + curActivity.getResources().getDimension(R.dimen.status_height)));

        curPercentX = defaultX * 1.0f / screenWidth;
        curPercentY = defaultY * 1.0f / screenHeight;

        isShow = false;

    }

    private void initConfig(Context context) {

        buttonRightMargin = (int) context.getResources().getDimension(R.dimen.dp_108); //右边距
        buttonWidth = (int) context.getResources().getDimension(R.dimen.dp_99); //浮窗宽度
        buttonHeight = (int) context.getResources().getDimension(R.dimen.dp_38);//浮窗高度

        // Screen sizes come from the activity AppManager reports as current, not from the context
        // argument.
        screenWidth = ScreenUtil.getScreenWidth(AppManager.getAppManager().currentActivity());//屏幕宽度
        screenHeight = ScreenUtil.getContentHeight(AppManager.getAppManager().currentActivity());//屏幕高度
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
        if (tvNum != null) {
            tvNum.setText(String.valueOf(totalNum) + "题");
        }
    }

    public void show(BaseActivity activity) {
        initConfig(activity);
        // Removes any badge view from an earlier show, so at most one view from this object is
        // attached.
        hide();
        contentView = genNoteBtn(activity);

        initListener();
        isShow = true;

        ViewGroup zoomMainGroup;

        // When this dialog fragment exists, the badge joins its view's parent so it is drawn with
        // the dialog rather than under it.
        BaseDialogFragment fragment = (BaseDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("PreviewRelevanceAudioDialog");
        if (fragment == null) {
            zoomMainGroup = (ViewGroup) activity.getContentView();
        } else {
            zoomMainGroup = (ViewGroup) fragment.getView().getParent();
        }

        int defaultX = (int) (curPercentX * screenWidth);
        int defaultY = (int) (curPercentY * screenHeight);

        // Clamps to keep the badge fully on screen, then stores the clamped fractions; e.g. width
        // 1000, button 99 and fraction 0.95 give 950, clamped to 901, stored as 0.901.
        defaultX = MathUtil.limitValue(0, screenWidth - buttonWidth, defaultX);
        defaultY = MathUtil.limitValue(0, screenHeight - buttonHeight, defaultY);

        curPercentX = defaultX * 1.0f / screenWidth;
        curPercentY = defaultY * 1.0f / screenHeight;

        contentView.setTranslationX(defaultX);
        contentView.setTranslationY(defaultY);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(layoutParams);
        ViewUtil.addView(zoomMainGroup, contentView, ViewUtil.ViewLevel.MEDIUM);
    }

    /**
     * Returns the first visible fragment of the activity, or null when none is visible.
     */
    private Fragment getVisibleFragment(BaseActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.isVisible())
                return fragment;
        }
        return null;
    }


    private void initListener() {
        contentView.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isClickValid = true;

                    downX = event.getRawX();
                    downY = event.getRawY();

                    // The drag starts from the stored fractions converted with the screen sizes
                    // held before the refresh below.
                    downLastX = (int) (curPercentX * screenWidth);
                    downLastY = (int) (curPercentY * screenHeight);
                    screenWidth = ScreenUtil.getScreenWidth(AppManager.getAppManager().currentActivity());//屏幕宽度
                    screenHeight = ScreenUtil.getContentHeight(AppManager.getAppManager().currentActivity());//屏幕高度
                    break;
                case MotionEvent.ACTION_MOVE:
                    int dx = (int) (event.getRawX() - downX);
                    int dy = (int) (event.getRawY() - downY);

                    // Once either axis passes the threshold, isClickValid stays false for the rest
                    // of the gesture, even if the finger moves back.
                    if (!isClickValid || Math.abs(dx) > CLICK_MIX_DISTANCE || Math.abs(dy) > CLICK_MIX_DISTANCE) {
                        isClickValid = false;
                    }
                    // New position equals the start position plus the finger delta, clamped like
                    // in show().
                    dx = downLastX + dx;
                    dy = downLastY + dy;

                    dx = MathUtil.limitValue(0, screenWidth - buttonWidth, dx);
                    dy = MathUtil.limitValue(0, screenHeight - buttonHeight, dy);
                    contentView.setTranslationX(dx);
                    contentView.setTranslationY(dy);

                    curPercentX = dx * 1.0f / screenWidth;
                    curPercentY = dy * 1.0f / screenHeight;
                    break;
                case MotionEvent.ACTION_UP:
                // UP and CANCEL are handled alike: an undragged gesture ends in a click.
                case MotionEvent.ACTION_CANCEL:
                    if (isClickValid) {
                        isClickValid = false;
                        onClick();
                    }
                    break;
            }
            // Consuming every event means the view's own click handling never runs; clicks reach
            // clickListener only through onClick().
            return true;
        });
    }

    private void onClick() {
        if (clickListener != null) {
            clickListener.onClick(contentView);
        }
    }

    private View genNoteBtn(Context context) {

        // Inflated without a parent; show() supplies WRAP_CONTENT layout params before adding it.
        View decorView = LayoutInflater.from(context).inflate(R.layout.quick_choice_tea_statistics_float_layout, null);
        tvNum = decorView.findViewById(R.id.tv_topic_num);
        tvNum.setText(String.valueOf(totalNum) + "题");
        return decorView;
    }

    public boolean isShow() {
        return isShow;
    }

    public void hide() {
        ViewUtil.removeFromParent(contentView);
        isShow = false;
    }

    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void clearAll() {

    }

}
