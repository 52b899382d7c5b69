/*
 * Shows class reminder entries as PopupClassItemView children, keeping at most two at once.
 * addItem evicts the oldest child when two are present and recycles it into a small pool. It then
 * takes a replacement from obtainItemView, which reuses a pooled view or builds a new one. Each
 * item removes itself through the listener set in addItem, and a LayoutTransition scales new
 * children in from their left edge. Detaching this layout drops every child.
 */
package com.xh.business_module.sign.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: 上课提醒弹框
 */
public class ClassTipLinearLayout extends LinearLayout {

    private Context mContext;
    /**
     * Holds recycled item views. SimplePool keeps up to four; release on a full pool returns false
     * and the view is not kept, and releasing a view already in the pool throws.
     */
    private Pools.SimplePool<PopupClassItemView> mItemViewSimplePool = new Pools.SimplePool(4);
    private List<PopupClassItemView> tempItemView;

    public ClassTipLinearLayout(Context context) {
        this(context,null);
    }

    public ClassTipLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ClassTipLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tempItemView = new ArrayList<>();
        mContext = context;
        init();
    }

    private void init(){
        LayoutTransition transition = new LayoutTransition();
        // The target is null because LayoutTransition sets each appearing child as the animator's
        // target, so one animator serves every child; 15 ms makes the scale-in nearly instant.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder((Object) null,
                PropertyValuesHolder.ofFloat("scaleX", 0, 1)).setDuration(15);
        // Setting the pivot to x 0 when the animation starts makes the scaleX 0 to 1 grow from the
        // child's left edge instead of its center.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                ((View)((ObjectAnimator)animation).getTarget()).setPivotX(0);
            }
        });
        transition.setAnimator(LayoutTransition.APPEARING,animator);
        setLayoutTransition(transition);
    }

    /**
     * 重置View状态
     * @param popupSignOutItemView popupSignOutItemView
     */
    private void resetView(PopupClassItemView popupSignOutItemView){
        // Drops the pending self-remove callback first so a pooled view cannot remove itself later
        // while reused; alpha goes back to 1 so reuse starts fully visible.
        popupSignOutItemView.removeRunnable();
        popupSignOutItemView.clearAnimation();
        popupSignOutItemView.setAlpha(1);
        mItemViewSimplePool.release(popupSignOutItemView);
    }

    /**
     * 添加View
     */
    public void addItem(String classInfo) {
        // Cap of two: with children at index 0 and 1, the oldest at index 0 is recycled and
        // removed, so the new item becomes the second of two.
        if (getChildCount() >= 2){
            PopupClassItemView itemView = (PopupClassItemView) getChildAt(0);
            resetView(itemView);
            removeViewAt(0);
        }
        PopupClassItemView itemView = obtainItemView();
        itemView.setData(classInfo);
        // The listener is set on every add because pooled views keep whatever listener they had;
        // it removes the view from this layout without returning it to the pool.
        itemView.setRemoveItemListener(view -> removeView(view));
        addView(itemView);
    }

    public PopupClassItemView obtainItemView(){
        PopupClassItemView classItemView = mItemViewSimplePool.acquire();
        if (classItemView == null){
            // The 5 px top and bottom margins are raw pixels, not dp, and are set only on freshly
            // built views; pooled views keep the params they already had.
            classItemView = new PopupClassItemView(mContext);
            LayoutParams layoutParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
            );
            layoutParams.setMargins(0,5,0,5);
            classItemView.setLayoutParams(layoutParams);
        }
        return classItemView;
    }

    private void setChildViewAlpha(){
        int childCount = getChildCount();
        if (childCount == 0){
            return;
        }
        float changeValue = 1.0f / childCount;
        float defValue = changeValue;
        for (int i = 0; i < childCount; i++) {
            PopupSignOutItemView popupSignOutItemView = (PopupSignOutItemView) getChildAt(i);
            popupSignOutItemView.setAlpha(defValue);
            defValue  += changeValue;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing all children on detach runs each item's onDetachedFromWindow, which cancels its
        // pending callback; removed views are not returned to the pool.
        removeAllViews();
    }


    /**
     * Stops the pending timers and animations of every current child without removing any of them.
     */
    public void cancelAnimation(){
        int childCount = getChildCount();
        for (int i =0;i < childCount;i++){
            PopupClassItemView itemView = (PopupClassItemView) getChildAt(i);
            if (itemView != null){
                itemView.cancelAnimation();
            }
        }
    }

}
