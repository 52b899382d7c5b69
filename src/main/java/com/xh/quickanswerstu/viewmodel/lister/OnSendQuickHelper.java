/*
 * Passes the result of sending a quick answer to every registered listener, with only a success
 * flag and message; the list is built lazily, kept free of duplicates and dropped by
 * clearListenerList.
 */
package com.xh.quickanswerstu.viewmodel.lister;

import java.util.ArrayList;
import java.util.List;

/**
 * 发送抢答监听辅助类
 */
public class OnSendQuickHelper {

    private List<OnSendQuickListener> onSendQuickListenerList;

    public void doSendQuick(boolean success, String msg)
    {
        if(onSendQuickListenerList != null)
        {
            // The snapshot copy lets listeners unregister themselves from inside onResult without
            // disturbing this loop.
            List<OnSendQuickListener> list = new ArrayList<>(onSendQuickListenerList);
            for(OnSendQuickListener listener : list)
            {
                listener.onResult(success, msg);
            }
        }
    }

    public interface OnSendQuickListener
    {
        void onResult(boolean success, String msg);
    }

    public void addSendQuickListener(OnSendQuickListener onSendQuickListener)
    {
        if(onSendQuickListenerList == null)
        {
            onSendQuickListenerList = new ArrayList<>();
        }

        if(onSendQuickListener == null)
        {
            return;
        }

        // A listener equal to one already present is not added again, so each is called once per
        // dispatch.
        if(onSendQuickListenerList.contains(onSendQuickListener))
        {
            return;
        }

        onSendQuickListenerList.add(onSendQuickListener);
    }

    public void removeSendQuickListener(OnSendQuickListener onSendQuickListener)
    {
        if(onSendQuickListenerList == null)
        {
            return;
        }

        if(onSendQuickListener == null)
        {
            return;
        }

        onSendQuickListenerList.remove(onSendQuickListener);
    }

    public void clearListenerList()
    {
        // Setting null rather than clearing means any later add starts a fresh list.
        onSendQuickListenerList = null;
    }
}
