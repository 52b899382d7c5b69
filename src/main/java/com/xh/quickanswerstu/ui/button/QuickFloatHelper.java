/*
 * Lazily creates one QuickBtnLayout and forwards calls to it. In show, the point array gives the
 * centre x and y, and a null array becomes -1, which makes the layout use the bottom-right
 * default. dismiss hides only when forever is true, and close only forgets the remembered
 * position. clearAll drops the instance, so the next show builds a new one and re-reads the sizes.
 */
package com.xh.quickanswerstu.ui.button;

import android.view.View;

import androidx.annotation.NonNull;

import com.xh.common.base.BaseActivity;

/**
 * 抢答浮动按钮的管理
 */
public class QuickFloatHelper {
    private QuickBtnLayout mQuickBtnLayout;

    public void show(@NonNull final BaseActivity activity, int[] point) {
        if (mQuickBtnLayout == null) {
            mQuickBtnLayout = new QuickBtnLayout(activity);
        }

        int x = -1;
        int y = -1;
        if (point != null) {
            x = point[0];
            y = point[1];
        }
        mQuickBtnLayout.show(activity,x, y);
    }


    public void setEnable(boolean enable) {
        // Unlike the other forwards, this one expects show to have created the layout.
        mQuickBtnLayout.setEnable(enable);
    }


    public void dismiss(boolean forever) {
        if (mQuickBtnLayout != null && forever) {
            mQuickBtnLayout.hide();
        }
    }

    /**
     * 重置按钮的坐标位置
     */
    public void close() {
        if (mQuickBtnLayout != null) {
            mQuickBtnLayout.resetInfo();
        }
    }



    public void setOnClickListener(View.OnClickListener clickListener) {
        // A listener set before the first show is not kept, because no layout exists yet.
        if (mQuickBtnLayout != null) {
            mQuickBtnLayout.setOnClickListener(clickListener);
        }
    }

    public boolean isShow() {
        if (mQuickBtnLayout != null) {
            return mQuickBtnLayout.isShow();
        }
        return false;
    }


    public void clearAll() {
        if (mQuickBtnLayout != null) {
            mQuickBtnLayout.clearAll();
        }
        mQuickBtnLayout = null;
    }
}
