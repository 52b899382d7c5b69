/*
 * Keeps at most three message rows stacked vertically, with the newest appended last. addItem
 * evicts the oldest row when three are already shown, resets it and puts it into a pool of size
 * three. It then takes a row from the pool, or builds a new one if the pool is empty.
 * setItemStatus updates the marking of the rows that match a words id. removeView resets and
 * removes every row. The pool and the listener are the only state shared across these calls.
 */
package com.xh.business_module.leaveingmsg.tea.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.util.Pools;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.xh.business_module.leaveingmsg.bean.LeavingMsgBean;

import java.util.ArrayList;
import java.util.List;

public class PopTeaLeavingMsgLayout extends LinearLayout {
    /**
     * Holds detached rows for reuse; SimplePool.release returns false and keeps nothing when all 3
     * slots are full.
     */
    private Pools.SimplePool<PopTeaLeavingMsgItemView> mItemViewSimplePool = new Pools.SimplePool<>(3);

    private PopTeaLeavingMsgItemView.OnItemClickListener mOnItemClickListener;

    public PopTeaLeavingMsgLayout(Context context) {
        this(context, null);
    }

    public PopTeaLeavingMsgLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PopTeaLeavingMsgLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

    }

    public void setOnItemClickListener(PopTeaLeavingMsgItemView.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    private void resetView(PopTeaLeavingMsgItemView itemView) {
        // Stops the pending fade and restores full opacity, so a row taken back out of the pool
        // starts visible.
        itemView.removeRunnable();
        itemView.clearAnimation();
        itemView.setAlpha(1.0f);
        mItemViewSimplePool.release(itemView);
    }

    public void addItem(LeavingMsgBean leavingMsgBean) {
        // Example: with three rows shown, a fourth message recycles child 0, which leaves two
        // rows, then appends the new one to make three again.
        if (getChildCount() >= 3) {
            View noticeGlobalItemView = getChildAt(0);
            resetView((PopTeaLeavingMsgItemView) noticeGlobalItemView);
            removeViewAt(0);
        }

        PopTeaLeavingMsgItemView popTeaLeavingMsgItemView = obtainItemView();
        popTeaLeavingMsgItemView.setInfo(leavingMsgBean);
        // The listener is copied into each row at add time, so a later setOnItemClickListener call
        // reaches only rows added after it.
        popTeaLeavingMsgItemView.setOnItemClickListener(mOnItemClickListener);
        addView(popTeaLeavingMsgItemView);
    }

    public void removeView() {
        try {
            int childCount = getChildCount();
            // Children are collected first and removed afterwards, because removing by index
            // inside the first loop would shift the later positions.
            List<View> removeViewList = new ArrayList<>();
            for (int i = 0; i < childCount; i++) {
                PopTeaLeavingMsgItemView child = (PopTeaLeavingMsgItemView) getChildAt(i);
                resetView(child);
                removeViewList.add(child);
            }

            int size = removeViewList.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    View view = removeViewList.get(i);
                    removeView(view);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates every row whose bean carries this wordsId, not just the first match. If a row
     * throws, the scan stops there.
     */
    public void setItemStatus(long wordsId, int markedStatus) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            try {
                PopTeaLeavingMsgItemView child = (PopTeaLeavingMsgItemView) getChildAt(i);
                LeavingMsgBean leavingMsgBean = child.getLeavingMsgBean();
                if (leavingMsgBean.getWordsId() == wordsId) {
                    child.setStatus(markedStatus);
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
    }

    public PopTeaLeavingMsgItemView obtainItemView() {
        PopTeaLeavingMsgItemView popTeaLeavingMsgItemView = mItemViewSimplePool.acquire();
        if (popTeaLeavingMsgItemView == null) {
            popTeaLeavingMsgItemView = new PopTeaLeavingMsgItemView(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // setMargins takes raw pixels, so this gives 6 px above and below each row, whatever
            // the screen density.
            layoutParams.setMargins(0, 6, 0, 6);
            popTeaLeavingMsgItemView.setLayoutParams(layoutParams);
        }
        return popTeaLeavingMsgItemView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Children are removed here without resetView, so they are not put back into the pool.
        removeAllViews();
    }
}
