/*
 * Base for fixed buttons stacked upward from the bottom-right corner of a parent; a subclass
 * supplies the view, and a slot index decides its height. Margins and spacing are read from
 * dimension resources once in the constructor. show recomputes the position from the current
 * screen size on every call, so showing again with another index moves the button to that slot.
 */
package com.xh.stuhoverbtn;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.xh.business_module.R;
import com.xh.common.log.LLog;

import frame.utils.ScreenUtil;
import frame.utils.ViewUtil;

/**
 * 基类布局，当前组件为全局可复用组件，可在最上层添加/显示对应的悬浮球布局
 */
public abstract class BaseLayout {
    private View contentView;
    private boolean isShow;
    private int buttonSize;//按钮size
    private int buttonRight;//底部按钮距离右边边距
    private int buttonBottom;//最底部按钮距离底部边距
    private int buttonTop;//按钮间隔

    public BaseLayout(Context context) {
        contentView = createView(context);
        buttonSize = getButtonSize(context);
        buttonRight = (int) context.getResources().getDimension(R.dimen.dp_10);
        buttonBottom = (int) context.getResources().getDimension(R.dimen.dp_14);
        buttonTop = (int) context.getResources().getDimension(R.dimen.dp_5);
    }

    protected abstract View createView(Context context);

    public View getContentView() {
        return contentView;
    }

    public void setEnable(boolean enable) {
        contentView.setEnabled(enable);
    }

    public int getButtonSize(Context context) {
        return (int) context.getResources().getDimension(R.dimen.dp_64);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        // Uses the view's own click handling, unlike the draggable base, which consumes touches
        // itself.
        contentView.setOnClickListener(listener);
    }

    /**
     * 悬浮球显示
     *
     * @param activity 上下文
     * @param parent   直接父容器
     * @param index    当前添加到父容器中的位置
     *                 当前布局在父容器中的方位为右下方,按钮之间有均等间隔，父容器右下角往上排列，因此需要有其在父容器中的index
     */
    public void show(Activity activity, ViewGroup parent, int index) {
        int screenWidth = ScreenUtil.getScreenWidth(activity);
        int screenHeight = ScreenUtil.getContentHeight(activity);
        // Example: screen 1080×1920, button 64, right 10, bottom 14, gap 5 gives left 1006; index
        // 0 gives top 1842, and index 1 gives 1842 − 69 = 1773.
        int left = screenWidth - buttonSize - buttonRight;
        int top = screenHeight - buttonSize - buttonBottom - (buttonSize+buttonTop) * index;
        // Detached before re-adding so repeated shows reposition rather than duplicate the view.
        ViewUtil.removeFromParent(contentView);
        ViewGroup.LayoutParams layoutParams = new ViewGroup
                .LayoutParams(buttonSize, buttonSize);
        contentView.setLayoutParams(layoutParams);
        ViewUtil.addView(parent, contentView, ViewUtil.ViewLevel.HIGH);
        isShow = true;
        LLog.d("BaseLayout", "show: index = "+index+" left = " + left + " top = " + top + " screenHeight = " + screenHeight + " screenWidth = " + screenWidth);
        contentView.setTranslationX(left);
        contentView.setTranslationY(top);
    }

    /**
     * 悬浮球隐藏
     */
    public void dismiss() {
        ViewUtil.removeFromParent(contentView);
        isShow = false;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }
}
