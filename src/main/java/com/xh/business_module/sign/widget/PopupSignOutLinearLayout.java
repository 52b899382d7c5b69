/*
 * Shows a stack of sign-out notices as PopupSignOutItemView rows, holding at most four. When the
 * stack is full, addItem recycles the oldest row into a pool of up to four views. It then fills a
 * pooled or newly built row through obtainItemView and appends it. Each row fades itself out, but
 * this layout removes a row only when it is evicted, when removeChatInfoView clears it, or when
 * the layout detaches. A LayoutTransition scales new rows in from their left edge.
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
 * desc: 签退弹框提示
 */
public class PopupSignOutLinearLayout extends LinearLayout {

    private Context mContext;
    /**
     * Recycled rows. Release on a full pool of four returns false and the view is dropped;
     * releasing a view already in the pool throws.
     */
    private Pools.SimplePool<PopupSignOutItemView> mItemViewSimplePool = new Pools.SimplePool(4);
    /**
     * Scratch list for removeChatInfoView, emptied after every use.
     */
    private List<PopupSignOutItemView> tempItemView;

    public PopupSignOutLinearLayout(Context context) {
        this(context, null);
    }

    public PopupSignOutLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopupSignOutLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tempItemView = new ArrayList<>();
        mContext = context;
        init();
    }

    private void init() {
        LayoutTransition transition = new LayoutTransition();
        // The target is null because LayoutTransition assigns each appearing row as the target; 15
        // ms makes the scale-in nearly instant.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder((Object) null,
                PropertyValuesHolder.ofFloat("scaleX", 0, 1)).setDuration(15);
        // Setting the pivot to x 0 at start makes scaleX grow each new row from its left edge.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                ((View) ((ObjectAnimator) animation).getTarget()).setPivotX(0);
            }
        });
        transition.setAnimator(LayoutTransition.APPEARING, animator);
        setLayoutTransition(transition);
    }

    /**
     * 移除类型为 1 的View
     */
    public void removeChatInfoView() {
        int childCount = getChildCount();
        if (childCount == 0) {
            return;
        }
        // Matches are collected first and removed afterward, since removing inside this index loop
        // would shift later children and skip some.
        for (int i = 0; i < childCount; i++) {
            PopupSignOutItemView itemView = (PopupSignOutItemView) getChildAt(i);
            if (itemView.getType() == 1) {
                tempItemView.add(itemView);
            }
        }
        for (PopupSignOutItemView popupSignOutItemView : tempItemView) {
            // resetView runs before removeView so the pending fade start is cleared and alpha is
            // back to 1 before the row detaches and is pooled.
            resetView(popupSignOutItemView);
            removeView(popupSignOutItemView);
        }
        tempItemView.clear();
    }

    /**
     * 重置View状态
     *
     * @param popupSignOutItemView popupSignOutItemView
     */
    private void resetView(PopupSignOutItemView popupSignOutItemView) {
        popupSignOutItemView.removeRunnable();
        popupSignOutItemView.clearAnimation();
        popupSignOutItemView.setAlpha(1);
        mItemViewSimplePool.release(popupSignOutItemView);
    }

    /**
     * 添加View
     */
    public void addItem(String info) {
        // With four rows, the oldest at index 0 is evicted, so adding a fifth notice leaves the
        // second through fifth.
        if (getChildCount() >= 4) {
            PopupSignOutItemView itemView = (PopupSignOutItemView) getChildAt(0);
            resetView(itemView);
            removeViewAt(0);
        }
        PopupSignOutItemView itemView = obtainItemView();
        // No remove listener is set; rows leave only through eviction, removeChatInfoView or this
        // layout's detach.
        itemView.setData(info);
        addView(itemView);
    }

    public PopupSignOutItemView obtainItemView() {
        PopupSignOutItemView classItemView = mItemViewSimplePool.acquire();
        if (classItemView == null) {
            // The 5 px margins are raw pixels and are set only on freshly built rows; pooled rows
            // keep their existing params.
            classItemView = new PopupSignOutItemView(mContext);
            LayoutParams layoutParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
            );
            layoutParams.setMargins(0, 5, 0, 5);
            classItemView.setLayoutParams(layoutParams);
        }
        return classItemView;
    }

    private void setChildViewAlpha() {
        int childCount = getChildCount();
        if (childCount == 0) {
            return;
        }
        // Alphas rise from 1/n to 1 in index order. With four rows they are 0.25, 0.5, 0.75 and 1,
        // so the last-added row is fully opaque.
        float changeValue = 1.0f / childCount;
        float defValue = changeValue;
        for (int i = 0; i < childCount; i++) {
            PopupSignOutItemView popupSignOutItemView = (PopupSignOutItemView) getChildAt(i);
            popupSignOutItemView.setAlpha(defValue);
            defValue += changeValue;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing children on detach runs each row's onDetachedFromWindow, cancelling its timer
        // and fade; these rows are not put back in the pool.
        removeAllViews();
    }
}
