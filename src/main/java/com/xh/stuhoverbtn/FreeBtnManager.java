/*
 * Process-wide singleton tracking draggable buttons, one per concrete class, replaced by class the
 * same way as in the fixed manager. Position comes from caller coordinates or the button's
 * remembered offset, not from list order. show registers and displays a button. removeLayout drops
 * one and re-shows the still-visible rest at their current translation, so they keep their place.
 * clearAll empties the list without hiding anything.
 */
package com.xh.stuhoverbtn;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.xh.common.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏悬浮球布局管理类
 */
public class FreeBtnManager {
    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile FreeBtnManager instance;
    private List<BaseFreeLayout> mLayoutList;

    private FreeBtnManager() {
    }

    public static FreeBtnManager getInstance() {
        if (instance == null) {
            synchronized (FreeBtnManager.class) {
                if (instance == null) {
                    instance = new FreeBtnManager();
                }
            }
        }
        return instance;
    }

    public void show(BaseActivity activity, BaseFreeLayout baseLayout, int left, int top) {
        if (mLayoutList == null) {
            mLayoutList = new ArrayList<>();
        }
        if (baseLayout == null || activity == null) {
            return;
        }
        // A new instance of a class already listed replaces the old entry at the same index; the
        // old instance is not hidden here.
        BaseFreeLayout sameLayout = null;
        for (BaseFreeLayout layout : mLayoutList) {
            if (TextUtils.equals(layout.getClass().getName(), baseLayout.getClass().getName())) {
                sameLayout = layout;
                break;
            }
        }
        if (sameLayout != null) {
            int sameIndex = mLayoutList.indexOf(sameLayout);
            mLayoutList.remove(sameLayout);
            mLayoutList.add(sameIndex, baseLayout);
        } else {
            mLayoutList.add(baseLayout);
        }
        // left and top only apply when this instance has no remembered position yet, because
        // BaseFreeLayout.show keeps an existing one.
        baseLayout.show(activity, (ViewGroup) activity.getContentView(), left, top);
    }

    public void removeLayout(BaseActivity activity, BaseFreeLayout baseLayout) {
        if (mLayoutList != null) {
            mLayoutList.remove(baseLayout);
            // Each visible button is re-shown at its own current translation, so none moves. This
            // refreshes its screen bounds and re-adds it to this activity's content view; the
            // removed button itself is not hidden.
            if (activity != null && mLayoutList.size() > 0) {
                for (BaseFreeLayout layout : mLayoutList) {
                    if (layout.isShow()) {
                        layout.show(activity, (ViewGroup) activity.getContentView(), layout.getLeft(), layout.getTop());
                    }
                }
            }
        }
    }

    public void clearAll() {
        if (null != mLayoutList) {
            mLayoutList.clear();
        }
    }

    public void dismiss(BaseFreeLayout baseLayout) {
        if (baseLayout != null) {
            baseLayout.dismiss();
        }
    }
}
