/*
 * Shows a draggable badge with the student's rank over an activity, or beside the dialog tagged
 * "PreviewRelevanceAudioDialog" when that fragment exists, and passes taps to a listener. The
 * position is stored as fractions of screen width and height, so after a size change the badge
 * keeps its relative place. show() and each drag convert between these fractions and pixels.
 * setRank updates the label at once if a view exists, and genNoteBtn writes the stored rank into
 * each new view.
 */
package com.xh.quickchoice.stu.view.button;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.base.BaseDialogFragment;
import com.xh.quick_choice_module.R;

import frame.utils.MathUtil;
import frame.utils.ScreenUtil;
import frame.utils.ViewUtil;

public class QuickChoiceRankStuLayout {
    // 给一个默认的SIZE，但是每次使用时都会重新计算
    private int buttonWidth, buttonHeight;
    private int buttonRightMargin;
    private View contentView;
    //点击触发的最大位移阈值
    private static final int CLICK_MIX_DISTANCE = 10;
    // 点击是否有效
    private boolean isClickValid;
    // 每次显示的时候重新记录坐标
    private float curPercentX, curPercentY;
    // 当前按下时的坐标
    private float downX, downY;
    // 当前按下后移动之前,悬浮按钮当前的坐标
    private int downLastX, downLastY;
    private int screenWidth, screenHeight;
    private View.OnClickListener clickListener; // 点击监听器
    private boolean isShow;//显示隐藏标志
    private TextView tvNum;
    /**
     * Kept here so a view inflated later shows the last rank set.
     */
    private int rank;

    public QuickChoiceRankStuLayout(Context context) {
        initConfig(context);
        // The default spot sits buttonRightMargin in from the right edge and dp_60 plus the status
        // height down from the top. initConfig must set the screen size before these divisions.
        // Example: width 1080, button 236, margin 216 gives x 628 and fraction 628/1080 ≈ 0.58.
        int defaultX = screenWidth - buttonWidth - buttonRightMargin;
        int defaultY = (int) ((int) context.getResources().getDimension(R.dimen.dp_60) + context.getResources().getDimension(R.dimen.status_height));
        curPercentX = defaultX * 1f / screenWidth;
        curPercentY = defaultY * 1f / screenHeight;
        isShow = false;
    }

    /**
     * 初始化配置数据
     */
    private void initConfig(Context context) {
        buttonRightMargin = (int) (context.getResources().getDimension(R.dimen.dp_108));
        buttonWidth = (int) (context.getResources().getDimension(R.dimen.dp_118));
        buttonHeight = (int) (context.getResources().getDimension(R.dimen.dp_38));
        screenWidth = ScreenUtil.getScreenWidth(AppManager.getAppManager().currentActivity());
        screenHeight = ScreenUtil.getContentHeight(AppManager.getAppManager().currentActivity());
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
        if (tvNum != null) {
            tvNum.setText("第" + String.valueOf(rank) + "名");
        }
    }

    /**
     * 显示悬浮按钮
     *
     * @param activity 显示在Activity的布局上
     */
    public void show(BaseActivity activity) {
        // Screen size and dimensions are re-read on each show so the fractions map onto the
        // current screen.
        initConfig(activity);
        hide();
        contentView = genNoteBtn(activity);
        initListener();
        isShow = true;


        BaseDialogFragment fragment = (BaseDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("PreviewRelevanceAudioDialog");
        ViewGroup parentView;
        // When that dialog is present, the badge goes into the parent of the dialog's view instead
        // of the activity content.
        if (fragment != null) {
            parentView = (ViewGroup) fragment.getView().getParent();
        } else {
            parentView = (ViewGroup) activity.getContentView();
        }
        // Fractions become pixels, limitValue gets the bounds 0 and screen minus button, and the
        // result is stored back as fractions. Example: 0.58 on a 1920-wide screen gives 1113,
        // under 1920 - 236 = 1684.
        int defaultX = (int) (curPercentX * screenWidth);
        int defaultY = (int) (curPercentY * screenHeight);
        defaultX = MathUtil.limitValue(0, screenWidth - buttonWidth, defaultX);
        defaultY = MathUtil.limitValue(0, screenHeight - buttonHeight, defaultY);
        curPercentX = defaultX * 1f / screenWidth;
        curPercentY = defaultY * 1f / screenHeight;
        contentView.setTranslationX(defaultX);
        contentView.setTranslationY(defaultY);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(layoutParams);
        // MEDIUM level is passed here, while the quick-choice button uses HIGH.
        ViewUtil.addView(parentView, contentView, ViewUtil.ViewLevel.MEDIUM);
    }


    /**
     * 初始化悬停钮的监听操作
     */
    private void initListener() {
        contentView.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isClickValid = true;
                    downX = event.getRawX();
                    downY = event.getRawY();
                    downLastX = (int) (curPercentX * screenWidth);
                    downLastY = (int) (curPercentY * screenHeight);
                    // Screen size is refreshed on each press so the drag bounds follow the current
                    // screen.
                    screenWidth = ScreenUtil.getScreenWidth(AppManager.getAppManager().currentActivity());
                    screenHeight = ScreenUtil.getContentHeight(AppManager.getAppManager().currentActivity());
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 计算位移值
                    int distanceX = (int) (event.getRawX() - downX);
                    int distanceY = (int) (event.getRawY() - downY);
                    if (!isClickValid || (Math.abs(distanceX) > CLICK_MIX_DISTANCE) ||
                            (Math.abs(distanceY) > CLICK_MIX_DISTANCE)) {
                        isClickValid = false;
                    }
                    // The position is the press position plus the total finger offset. It is saved
                    // as fractions at once, so a later show() restores the dragged spot.
                    int defaultX = MathUtil.limitValue(0, screenWidth - buttonWidth, downLastX + distanceX);
                    int defaultY = MathUtil.limitValue(0, screenHeight - buttonHeight, downLastY + distanceY);
                    contentView.setTranslationX(defaultX);
                    contentView.setTranslationY(defaultY);
                    curPercentX = defaultX * 1f / screenWidth;
                    curPercentY = defaultY * 1f / screenHeight;
                    break;
                // As with the quick-choice button, a cancel that ends a still-valid gesture also
                // counts as a tap.
                case MotionEvent.ACTION_CANCEL:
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
    private View genNoteBtn(Context context) {
        // The view is inflated with a null parent; show() gives it WRAP_CONTENT params before
        // adding it.
        View view = LayoutInflater.from(context).inflate(R.layout.quick_choice_stu_statistics_float_layout, null);
        tvNum = view.findViewById(R.id.tv_topic_num);
        tvNum.setText("第" + String.valueOf(rank) + "名");
        return view;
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
     * 触发点击事件
     */
    private void onClick() {
        if (this.clickListener != null) {
            this.clickListener.onClick(this.contentView);
        }
    }

    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void clearAll() {

    }
}
