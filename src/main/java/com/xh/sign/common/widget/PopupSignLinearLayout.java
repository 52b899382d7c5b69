/*
 * Shows a vertical stack of at most four PopupSignItemView rows for recent sign-ins and chat
 * messages, with the newest at the bottom. When four rows are present, each add first removes the
 * oldest row and returns it to a pool of up to four views. It then fills a pooled or new row and
 * appends it, so views are recycled instead of inflated each time. A layout transition grows new
 * rows horizontally from their left edge. Every child is cast to PopupSignItemView, so only such
 * rows may be added.
 */
package com.xh.sign.common.widget;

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

import com.xh.sign.tea.bean.ChatMsg;
import com.xh.sign.tea.bean.StudentSignInfo;

import java.util.ArrayList;
import java.util.List;

public class PopupSignLinearLayout extends LinearLayout {


    private Context mContext;


    public PopupSignLinearLayout(Context context) {
        this(context, null);
    }

    public PopupSignLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopupSignLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        // The target is left null because LayoutTransition sets each appearing child as the
        // animator's target. The start listener then reads that target to set the pivot.
        LayoutTransition transition = new LayoutTransition();
        Animator animation = ObjectAnimator.ofPropertyValuesHolder(
                null,
                PropertyValuesHolder.ofFloat("scaleX", 0f, 1f)
        ).setDuration(15);
        // A pivot at x = 0 makes the scaleX growth start from the left edge instead of the centre.
        animation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                ((View) ((ObjectAnimator) animation).getTarget()).setPivotX(0);
            }
        });
        transition.setAnimator(LayoutTransition.APPEARING, animation);
        setLayoutTransition(transition);


    }


    /**
     * Scratch list so matching rows are removed only after the scan. Removing inside the index
     * loop would shift later children and skip some of them.
     */
    private List<PopupSignItemView> tempItemView = new ArrayList<>();

    /**
     * Removes every chat row (type 1) and leaves the sign-in rows in their order.
     */
    public void removeChatInfoView() {
        int childCount = getChildCount();
        if (childCount == 0) {
            return;
        }
        for (int i = 0; i < childCount; i++) {
            PopupSignItemView popupSignItemView = (PopupSignItemView) getChildAt(i);
            if (popupSignItemView.getType() == 1) {
                tempItemView.add(popupSignItemView);
            }
        }
        for (PopupSignItemView popupSignItemView : tempItemView) {
            resetView(popupSignItemView);
            removeView(popupSignItemView);
        }
        tempItemView.clear();
    }

    /**
     * Cancels the pending fade and restores full opacity before pooling, so a reused row does not
     * appear faded.
     */
    private void resetView(PopupSignItemView itemView) {
        itemView.removeRunnable();
        itemView.clearAnimation();
        itemView.setAlpha(1f);
        mItemViewSimplePool.release(itemView);
    }

    /**
     * Holds up to four detached rows, the same as the display limit.
     */
    private Pools.SimplePool<PopupSignItemView> mItemViewSimplePool = new Pools.SimplePool<>(4);

    public void addItem(StudentSignInfo info) {
        int childCount = getChildCount();
        // With four rows shown, the oldest row at index 0 is recycled before appending, so the
        // count stays at four.
        if (childCount >= 4) {
            PopupSignItemView childAt = (PopupSignItemView) getChildAt(0);
            resetView(childAt);
            removeViewAt(0);
        }
        PopupSignItemView signItemView = obtainItemView();
        signItemView.setData(info);

        addView(signItemView);
    }


    /**
     * Pooled rows keep the layout params they were given when first created. New rows get
     * wrap-content size and 5px top and bottom margins.
     */
    public PopupSignItemView obtainItemView() {
        PopupSignItemView acquire = mItemViewSimplePool.acquire();
        if (acquire == null) {
            acquire = new PopupSignItemView(mContext);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 5, 0, 5);
            acquire.setLayoutParams(layoutParams);
        }
        return acquire;
    }

    public void addItem(ChatMsg msg) {
        int childCount = getChildCount();
        if (childCount >= 4) {
            PopupSignItemView childAt = (PopupSignItemView) getChildAt(0);
            resetView(childAt);
            removeViewAt(0);
        }

        PopupSignItemView signItemView = obtainItemView();
        signItemView.setData(msg);
        addView(signItemView);
    }

    private void setChildViewAlpha() {
        int childCount = getChildCount();
        if (childCount == 0) {
            return;
        }
        // Alpha rises with position. With four children the oldest gets 0.25, then 0.5 and 0.75,
        // and the newest gets 1.0.
        float outSize = (float) 1.0 / childCount;
        float desAlpha = outSize;
        for (int i = 0; i < childCount; i++) {
            PopupSignItemView childAt = (PopupSignItemView) getChildAt(i);
            childAt.setAlpha(desAlpha);
            desAlpha += outSize;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops all rows so a reattached layout starts empty.
        removeAllViews();
    }

}
