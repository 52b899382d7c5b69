/*
 * Walks a view tree depth-first and hands each non-group view to a callback; container views are
 * descended into but never passed themselves.
 */
package com.xh.common.util;

import android.view.View;
import android.view.ViewGroup;

public class ViewLooper {

    /**
     * 控件遍历器
     */
    public interface ViewChildLooper {
        void looperChild(View child);
    }

    /**
     * 遍历容器下的所有子Viedw
     *
     * @param rootView  根容器
     * @param looper    遍历回调器
     */
    public static void loopChildren(ViewGroup rootView, ViewChildLooper looper) {
        // A null root ends the loop before any child is read.
        for(int i = 0; rootView != null && i < rootView.getChildCount() ; i++) {
            View child = rootView.getChildAt(i);
            if(child instanceof ViewGroup) {
                loopChildren((ViewGroup) child, looper);
            } else {
                looper.looperChild(child);
            }
        }
    }
}
