/*
 * Base for small square floating buttons placed along the right edge of a root view. A subclass
 * supplies the button view through one of the two createView overloads, chosen by which
 * constructor runs; sizes and margins are read from dimension resources at construction. show
 * stacks the button in a slot counted upward from the bottom edge, dismiss detaches it, and isShow
 * tracks which of the two happened last.
 */
package com.xh.explain.tea.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.xh.business_module.R;
import com.xh.common.log.LLog;

import frame.utils.ScreenUtil;
import frame.utils.ViewUtil;

public abstract class BaseFloatLayout {
    public View getContentView() {
        return contentView;
    }

    private View contentView;
    private boolean isShow;
    private int buttonSize, buttonRight, buttonBottom, buttonTop;

    public BaseFloatLayout(Context context) {
        contentView = createView(context);
        buttonSize = getButtonSize(context);
        buttonRight = (int) context.getResources().getDimension(R.dimen.dp_10);
        buttonBottom = (int) context.getResources().getDimension(R.dimen.dp_14);
        buttonTop = (int) context.getResources().getDimension(R.dimen.dp_5);
    }

    /**
     * The int argument goes only to the two-argument createView, whose default returns null, so a
     * subclass using this constructor has to override that overload.
     */
    public BaseFloatLayout(Context context, int isQuickWriteToggleAllow) {
        contentView = createView(context,isQuickWriteToggleAllow);
        buttonSize = getButtonSize(context);
        buttonRight = (int) context.getResources().getDimension(R.dimen.dp_10);
        buttonBottom = (int) context.getResources().getDimension(R.dimen.dp_14);
        buttonTop = (int) context.getResources().getDimension(R.dimen.dp_5);
    }

    public int getButtonSize(Context context) {
        return (int) context.getResources().getDimension(R.dimen.dp_64);
    }

    protected abstract View createView(Context context);

    protected  View createView(Context context,int isQuickWriteToggleAllow) {
        return null;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        contentView.setOnClickListener(listener);
    }

    public void show(Activity activity, ViewGroup rootView, int index) {
        int screenWidth = ScreenUtil.getScreenWidth(activity);
        int screenHeight = ScreenUtil.getScreenHeight(activity);
        // Example with a screen width of 1920 px and a size of 64 px with a right margin of 10 px:
        // left = 1920 - 64 - 10 = 1846.
        int left = screenWidth - this.buttonSize - buttonRight;

        // Index 0 sits just above the bottom margin, and each index moves up one button plus gap.
        // For example, height 1200, size 64, bottom 14, gap 5 and index 2 give 1200 - 64 - 14 -
        // 69*2 = 984.
        int top = screenHeight - this.buttonSize - buttonBottom - (this.buttonSize + buttonTop)*index;

        // Detaching first lets show run again while the button is already on screen, since Android
        // refuses to add a view that still has a parent.
        ViewUtil.removeFromParent(contentView);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(buttonSize,buttonSize);
        contentView.setLayoutParams(layoutParams);
        ViewUtil.addView(rootView, contentView, ViewUtil.ViewLevel.HIGH_2);

        isShow = true;

        LLog.d("BaseLayout", "show: index = " + index
                + " left = " + left
                + " top = " + top
                + " screenHeight = " + screenHeight
                + " screenWidth = " + screenWidth);
        // The layout params only set the size, so the position is applied as a translation from
        // the parent's origin.
        contentView.setTranslationX(left);
        contentView.setTranslationY(top);
    }

    public void dismiss() {
        ViewUtil.removeFromParent(contentView);
        isShow = false;
    }

    public boolean isShow() {
        return isShow;
    }

}
