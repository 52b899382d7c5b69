/*
 * Fans one get-quick-answer result out to every registered listener. Listeners live in a lazily
 * created list that ignores nulls and duplicates. doGetQuick delivers to a snapshot of that list,
 * and clearListenerList drops the list so that the next add starts a fresh one.
 */
package com.xh.quickanswer.viewmodel.lister;

import com.xh.quickanswer.data.bean.QuickAnswer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OnGetQuickHelper {

    private List<OnGetQuickListener> onGetQuickListenerList;

    public void doGetQuick(boolean result, String msg , QuickAnswer quickAnswer) {
        if (onGetQuickListenerList != null) {
            // Iterating a copy lets a listener add or remove listeners from inside onResult
            // without a ConcurrentModificationException; such changes take effect on the next
            // dispatch.
            List<OnGetQuickListener> onBackClickListeners = new ArrayList<OnGetQuickListener>(onGetQuickListenerList);
            Iterator<OnGetQuickListener> iterator = onBackClickListeners.iterator();
            while (iterator.hasNext()) {
                OnGetQuickListener next = iterator.next();
                next.onResult(result, msg, quickAnswer);
            }
        }
    }

    public void addGetQuickListener(OnGetQuickListener listener) {
        if (onGetQuickListenerList == null) {
            onGetQuickListenerList = new ArrayList<>();
        }
        // contains compares with equals, so adding the same listener twice leaves it registered
        // once and notified once.
        if (listener != null && !onGetQuickListenerList.contains(listener)) {
            onGetQuickListenerList.add(listener);
        }
    }

    public void removeGetQuickListener(OnGetQuickListener listener) {
        if (onGetQuickListenerList != null && listener != null) {
            onGetQuickListenerList.remove(listener);
        }
    }

    /**
     * 清空监听器
     */
    public void clearListenerList() {
        onGetQuickListenerList = null;
    }

    public interface OnGetQuickListener {
        void onResult(boolean result , String msg, QuickAnswer quickAnswer);
    }
}
