/*
 * Base for a floating square button pinned near the bottom-right of an activity's content area.
 * The subclass builds the view in createView, and the constructor reads the size and margins from
 * dimension resources. show re-attaches the view and stacks it upward by its index, dismiss
 * detaches it, and isShow reports which of the two ran last.
 */
package com.xh.hoverbtn;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.xh.business_module.log.LLog;
import com.xh.view.R;

import frame.utils.ScreenUtil;
import frame.utils.ViewUtil;

public abstract class BaseLayout {

    protected abstract View createView(Context activity);

    private View contentView;

    private int buttonSize;

    private boolean isShow;

    private int buttonTop;

    private int buttonRight;

    private int buttonBottom;

    public View getContentView() {
        return contentView;
    }

    /**
     * createView runs inside the base constructor, so fields that the subclass assigns in its own
     * constructor or initializers are not yet set at that point.
     */
    public BaseLayout(Context activity) {
        contentView = createView(activity);
        buttonSize = getButtonSize(activity);
        buttonRight = (int) activity.getResources().getDimension(R.dimen.dp_10);
        buttonBottom = (int) activity.getResources().getDimension(R.dimen.dp_14);
        buttonTop = (int) activity.getResources().getDimension(R.dimen.dp_5);
    }


    /**
     * 获取button大小
     */
    public int getButtonSize(Context activity) {
        return (int) activity.getResources().getDimension(R.dimen.dp_64);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        contentView.setOnClickListener(listener);
    }

    public void show(Activity activity, ViewGroup container, int showIndex) {
        int screenWidth = ScreenUtil.getScreenWidth(activity);
        int screenHeight = ScreenUtil.getContentHeight(activity);

        // Example: screen 1080x1800, buttonSize 128, right 20, bottom 28, top 10. Index 0 gives
        // left 932 and top 1644, and index 1 gives top 1506, so each index moves one button plus a
        // gap higher.
        int left = screenWidth - buttonSize - buttonRight;
        int top = screenHeight - buttonSize - buttonBottom - (buttonSize + buttonTop) * showIndex;
        ViewUtil.removeFromParent(contentView);
        final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(buttonSize, buttonSize);

        contentView.setLayoutParams(params);
        ViewUtil.addView(container, contentView, ViewUtil.ViewLevel.LOW);
        isShow = true;
        LLog.d("BaseLayout", "show: index = " + showIndex + " left = " + left + " top = " + top + " screenHeight = " + screenHeight + " screenWidth = " + screenWidth);
        // Plain LayoutParams carry no margins, so the position is applied as a translation from
        // the container's origin.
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
