/*
 * Base for square floating buttons that subclasses supply as a View and that are stacked in a
 * column up from the bottom-right corner of the activity. Each constructor calls a createView
 * hook, then reads the button size and margins from dimension resources. show places the view into
 * a parent at a slot index and dismiss removes it, and isShow tracks which of the two ran last.
 */
package com.xh.business_module.synplayer.common.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.view.ViewGroup;

import com.xh.business_module.R;
import com.xh.business_module.log.LLog;

import frame.utils.ScreenUtil;
import frame.utils.ViewUtil;

public abstract class BaseFloatLayout {

    /**
     * 悬浮按钮对应的View
     */
    private View contentView;


    /**
     * 这个按钮的宽高
     */
    private int buttonSize;
    private boolean isShow;

    public View getContentView() {
        return contentView;
    }

    protected abstract View createView(Context context);

    /**
     * The default returns null. A subclass that uses the drawable constructor must override this,
     * because setOnClickListener and show dereference contentView.
     */
    protected View createView(Context context, @DrawableRes int drawable) {
        return null;
    }

    /**
     * createView runs inside the superclass constructor, so a subclass implementation must not
     * rely on its own fields, which are not yet initialised at that point.
     */
    public BaseFloatLayout(Context context) {
        contentView = createView(context);

        buttonSize = getButtonSize(context);

        buttonRight = (int) context.getResources().getDimension(R.dimen.dp_10);
        buttonBottom = (int) context.getResources().getDimension(R.dimen.dp_14);
        buttonTop = (int) context.getResources().getDimension(R.dimen.dp_5);
    }

    public BaseFloatLayout(Context context, @DrawableRes int drawable) {
        contentView = createView(context, drawable);

        buttonSize = getButtonSize(context);

        buttonRight = (int) context.getResources().getDimension(R.dimen.dp_10);
        buttonBottom = (int) context.getResources().getDimension(R.dimen.dp_14);
        buttonTop = (int) context.getResources().getDimension(R.dimen.dp_5);
    }

    /**
     * Both constructors call this, so an override also runs before the subclass's fields are set.
     */
    public int getButtonSize(Context context) {
        return (int) context.getResources().getDimension(R.dimen.dp_64);
    }


    public void setOnClickListener(View.OnClickListener onClickListener) {
        contentView.setOnClickListener(onClickListener);
    }

    /**
     * Pixel margins: right and bottom from the screen edges, and top as the gap between stacked
     * buttons. They are filled in by the constructors.
     */
    private int buttonRight;
    private int buttonBottom;
    private int buttonTop;

    public void show(Activity activity, ViewGroup parent, int index) {
        int screenWidth = ScreenUtil.getScreenWidth(activity);
        int screenHeight = ScreenUtil.getContentHeight(activity);
        // Example, with one pixel per dp (size 64, right 10, bottom 14, top 5) on 1280x720
        // content: left = 1280-64-10 = 1206. Index 0 gives top = 720-64-14 = 642, and index 1
        // gives 642-69 = 573.
        int left = screenWidth - buttonSize - buttonRight;
        int top = (screenHeight - buttonSize - buttonBottom - (buttonSize + buttonTop) * index);

        // Removing the view first lets show be called again, for example to move the button to
        // another index, without adding the view twice.
        ViewUtil.removeFromParent(contentView);
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(buttonSize, buttonSize);
        contentView.setLayoutParams(param);
        ViewUtil.addView(parent, contentView, ViewUtil.ViewLevel.VERY_HIGH);

        isShow = true;

        LLog.d("BaseLayout", "show: index = " + index + " left = " + left + " top = " + top + " screenHeight = " + screenHeight + " screenWidth = " + screenWidth);
        // The position is applied as translation after every add, so a new index or screen size
        // takes effect on each call.
        contentView.setTranslationX(left);
        contentView.setTranslationY(top);
    }

    /**
     * Only detaches the view; the view and its click listener are kept, so a later show reuses
     * them.
     */
    public void dismiss() {
        ViewUtil.removeFromParent(contentView);
        isShow = false;
    }


    public boolean isShow() {
        return isShow;
    }
}
