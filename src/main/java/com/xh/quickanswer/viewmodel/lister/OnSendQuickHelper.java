/*
 * Fans a send result (success flag and message) out to registered listeners. Each listener is
 * registered at most once, in a lazily built list; doSendQuick delivers to a copy of that list,
 * and clearing drops the list until the next add.
 */
package com.xh.quickanswer.viewmodel.lister;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OnSendQuickHelper {

    private List<OnSendQuickListener> onSendQuickListenerList;

    public void doSendQuick(boolean result, String msg) {
        if (onSendQuickListenerList != null) {
            // Copying before iterating lets callbacks register or unregister listeners
            // mid-dispatch without a ConcurrentModificationException.
            List<OnSendQuickListener> onBackClickListeners = new ArrayList<OnSendQuickListener>(onSendQuickListenerList);
            Iterator<OnSendQuickListener> iterator = onBackClickListeners.iterator();
            while (iterator.hasNext()) {
                OnSendQuickListener next = iterator.next();
                next.onResult(result, msg);
            }
        }
    }

    public void addSendQuickListener(OnSendQuickListener listener) {
        if (onSendQuickListenerList == null) {
            onSendQuickListenerList = new ArrayList<>();
        }
        if (listener != null && !onSendQuickListenerList.contains(listener)) {
            onSendQuickListenerList.add(listener);
        }
    }

    public void removeSendQuickListener(OnSendQuickListener listener) {
        if (onSendQuickListenerList != null && listener != null) {
            onSendQuickListenerList.remove(listener);
        }
    }

    /**
     * 清空监听器
     */
    public void clearListenerList() {
        // After this, doSendQuick does nothing until addSendQuickListener creates a new list.
        onSendQuickListenerList = null;
    }

    public interface OnSendQuickListener {
        void onResult(boolean result , String msg);

    }
}
