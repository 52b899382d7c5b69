/*
 * Process-wide singleton that keeps an ordered list of fixed buttons, one per concrete class, and
 * uses each button's list position as its slot in the bottom-right stack. show inserts or replaces
 * by class and shows the button at its index. removeLayout drops one and re-shows the
 * still-visible rest so they close the gap. dismiss only hides, so a hidden button keeps its slot
 * until removed, and clearAll empties the list without hiding anything.
 */
package com.xh.stuhoverbtn;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.xh.common.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FixedBtnManager {
    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile FixedBtnManager instance;
    private List<BaseLayout> mLayoutList;
    private FixedBtnManager() {
    }

    public static FixedBtnManager getInstance() {
        if (instance == null) {
            synchronized (FixedBtnManager.class) {
                if (instance == null) {
                    instance = new FixedBtnManager();
                }
            }
        }
        return instance;
    }

    public void show(BaseActivity activity, BaseLayout baseLayout) {
        if (mLayoutList == null) {
            mLayoutList = new ArrayList<>();
        }
        if (baseLayout == null || activity == null) {
            return;
        }
        // Matching by class name means a new instance of a listed class takes the old one's index
        // instead of adding a slot; the old instance is not hidden here.
        BaseLayout sameLayout = null;
        for (BaseLayout layout : mLayoutList) {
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
        baseLayout.show(activity, (ViewGroup) activity.getContentView(), mLayoutList.indexOf(baseLayout));
    }

    public void removeLayout(BaseActivity activity, BaseLayout baseLayout) {
        if (mLayoutList != null) {
            mLayoutList.remove(baseLayout);
            // Indexes shift down after removal. Example: with buttons at 0, 1 and 2, removing slot
            // 1 re-shows the third one at slot 1. The removed button itself is not hidden by this
            // method.
            if (activity != null && mLayoutList.size() > 0) {
                for (BaseLayout layout : mLayoutList) {
                    if (layout.isShow()) {
                        layout.show(activity, (ViewGroup) activity.getContentView(), mLayoutList.indexOf(layout));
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

    public void dismiss(BaseLayout baseLayout) {
        if (baseLayout != null) {
            baseLayout.dismiss();
        }
    }
}
