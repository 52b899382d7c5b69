/*
 * Places a square floating button at the bottom right of an activity's content area, stacking
 * several upward by index. Both constructors get the view from the subclass's createView hook,
 * then read the size and gaps from dimension resources. show() detaches the view, sizes it, adds
 * it to the parent at a high level and moves it into place by translation, while dismiss()
 * detaches it again. isShow only reflects whichever of show or dismiss ran last.
 */
package com.xh.business_module.customview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.xh.business_module.R;
import com.xh.common.log.LLog;

import frame.utils.ScreenUtil;
import frame.utils.ViewUtil;

/**
 * 底层浮动布局基类
 */
public abstract class BaseFloatLayout{
    private View contentView;
    private  int buttonSize;
    private  int buttonRight;
    private  int buttonBottom;
    private  int buttonTop;
    private boolean isShow;
    protected abstract View createView(Context context);
    /**
     * The default returns null, so the two-argument constructor yields a view only when a subclass
     * overrides this overload.
     */
    protected View createView(Context context, int imageResId){return null;};
    public  int getButtonSize(Context context){
        return (int) context.getResources().getDimension(R.dimen.dp_64);
    }

    public BaseFloatLayout(Context context,int imageResId) {
        // createView runs inside the superclass constructor, before any subclass field
        // initializers, so an override must not depend on subclass fields.
        contentView = createView(context, imageResId);
        buttonSize = getButtonSize(context);
        buttonRight = (int) context.getResources().getDimension(R.dimen.dp_10);
        buttonBottom = (int) context.getResources().getDimension(R.dimen.dp_14);
        buttonTop = (int) context.getResources().getDimension(R.dimen.dp_5);
    }

    public BaseFloatLayout(Context context) {
        contentView = createView(context);
        buttonSize = getButtonSize(context);
        buttonRight = (int) context.getResources().getDimension(R.dimen.dp_10);
        buttonBottom = (int) context.getResources().getDimension(R.dimen.dp_14);
        buttonTop = (int) context.getResources().getDimension(R.dimen.dp_5);
    }

    public View getContentView() {
        return contentView;
    }

    public void setOnClickListener(View.OnClickListener onClickListener){
        contentView.setOnClickListener(onClickListener);
    };

    public void show(Activity activity,ViewGroup parentView, int index) {
        int screenWidth = ScreenUtil.getScreenWidth(activity);
        int screenHeight = ScreenUtil.getContentHeight(activity);
        int left = screenWidth - buttonSize - buttonRight;
        // Index 0 sits buttonBottom above the content bottom, and each higher index rises by one
        // button plus buttonTop: height 1000, size 64, bottom 14, gap 5, index 1 gives
        // 1000-64-14-69 = 853.
        int top = screenHeight - buttonSize - buttonBottom - (buttonSize + buttonTop) * index;
        // Detaching first lets show be called again, for example with a new index, without adding
        // the view twice.
        ViewUtil.removeFromParent(contentView);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(buttonSize, buttonSize);
        contentView.setLayoutParams(params);
        ViewUtil.addView(parentView, contentView, ViewUtil.ViewLevel.HIGH_2);
        isShow = true;
        LLog.d("BaseLayout","show: index = "+index+" left = "+left+" top = "+top +" screenHeight = "+screenHeight +" screenWidth = "+screenWidth);
        // The position goes into translation rather than margins, so the layout params only carry
        // the size.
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
