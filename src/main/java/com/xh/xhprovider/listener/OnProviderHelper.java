/*
 * Keeps an ordered list of listeners with no duplicates and passes each ProviderMsgBean to all of
 * them. The list is created on the first add, and clearListenerList drops it entirely.
 */
package com.xh.xhprovider.listener;

import com.xh.xhprovider.bean.ProviderMsgBean;

import java.util.ArrayList;
import java.util.List;

public class OnProviderHelper {

    private List<OnProviderListener> onProviderListenerList;

    public interface OnProviderListener {
        void doProviderMsg(ProviderMsgBean message);
    }

    public void doProviderMsg(ProviderMsgBean providerMsgBean) {
        if (onProviderListenerList == null) {
            return;
        }
        // Looping over a copy lets a listener add or remove listeners during dispatch without a
        // ConcurrentModificationException on the live list.
        ArrayList<OnProviderListener> arrayList = new ArrayList<>(onProviderListenerList);
        for (OnProviderListener onProviderListener : arrayList) {
            onProviderListener.doProviderMsg(providerMsgBean);
        }
    }

    public void addProviderListener(OnProviderListener onProviderListener) {
        if (onProviderListenerList == null) {
            onProviderListenerList = new ArrayList<>();
        }
        if (onProviderListener != null) {
            if (!onProviderListenerList.contains(onProviderListener)) {
                onProviderListenerList.add(onProviderListener);
            }
        }
    }

    public void removeProviderListener(OnProviderListener onProviderListener) {
        if (onProviderListenerList != null && onProviderListener != null) {
            onProviderListenerList.remove(onProviderListener);
        }
    }

    /**
     * Because the list is set to null rather than emptied, dispatch returns early until a later
     * add builds a fresh list.
     */
    public void clearListenerList() {
        onProviderListenerList = null;
    }
}
