/*
 * Passes one quick-answer fetch result to every registered listener; add and remove keep a
 * duplicate-free list that is created lazily and dropped by clearListenerList.
 */
package com.xh.quickanswerstu.viewmodel.lister;

import com.xh.quickanswer.data.bean.QuickAnswer;

import java.util.ArrayList;
import java.util.List;

/**
 * 抢答获取监听辅助类
 */
public class OnGetQuickHelper {

    private List<OnGetQuickListener> onGetQuickListenerList;

    public void doGetQuick(boolean success, String msg, QuickAnswer quickAnswer, boolean isstart, boolean isPause)
    {
        if(onGetQuickListenerList != null)
        {
            // Iterating over a copy lets a listener add or remove listeners inside onResult
            // without breaking this loop with a ConcurrentModificationException.
            List<OnGetQuickListener> list = new ArrayList<>(onGetQuickListenerList);
            for(OnGetQuickListener listener : list)
            {
                listener.onResult(success, msg, quickAnswer, isstart, isPause);
            }
        }
    }

    public interface OnGetQuickListener
    {
        void onResult(boolean success, String msg, QuickAnswer quickAnswer, boolean isstart, boolean isPause);
    }

    public void addGetQuickListener(OnGetQuickListener onGetQuickListener)
    {
        // The list is created before the null check, so even a null argument leaves an empty list
        // behind.
        if(onGetQuickListenerList == null)
        {
            onGetQuickListenerList = new ArrayList<>();
        }

        if(onGetQuickListener == null)
        {
            return;
        }

        // Duplicates are found with equals, so adding the same listener twice still notifies it
        // once.
        if(onGetQuickListenerList.contains(onGetQuickListener))
        {
            return;
        }

        onGetQuickListenerList.add(onGetQuickListener);
    }

    public void removeGetQuickListener(OnGetQuickListener onGetQuickListener)
    {
        if(onGetQuickListenerList == null)
        {
            return;
        }

        if(onGetQuickListener == null)
        {
            return;
        }

        onGetQuickListenerList.remove(onGetQuickListener);
    }

    public void clearListenerList()
    {
        // Drops the list entirely; doGetQuick then does nothing until a later add recreates it.
        onGetQuickListenerList = null;
    }
}
