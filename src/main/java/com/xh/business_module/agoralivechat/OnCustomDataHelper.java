/*
 * Keeps a lazily created list of OnCustomDataListener objects and calls each one with a result
 * code and a data block. The list stays null until the first add and returns to null on clear, and
 * every method checks for null before using it.
 */
package com.xh.business_module.agoralivechat;

import java.util.ArrayList;
import java.util.List;

public class OnCustomDataHelper {

    private List<OnCustomDataListener> onCustomDataListenerList;

    public void doCustomData(int result,byte[] data){
        if (onCustomDataListenerList!=null) {
            // Iterating over a copy lets a listener add or remove listeners during its call
            // without disturbing this loop; those changes apply from the next call.
            List<OnCustomDataListener> getListeners = new ArrayList<>(onCustomDataListenerList);
            for (OnCustomDataListener listener : getListeners) {
                listener.onData(result,data);
            }
        }
    }

    public void addCustomDataListener(OnCustomDataListener onCustomDataListener) {
        if (onCustomDataListenerList == null) {
            onCustomDataListenerList = new ArrayList<>();
        }
        // Null listeners and listeners already present by equals are ignored, so each registered
        // listener is called once per block.
        if (onCustomDataListener != null && !onCustomDataListenerList.contains(onCustomDataListener)) {
            onCustomDataListenerList.add(onCustomDataListener);
        }
    }

    public void removeCustomDataListener(OnCustomDataListener onCustomDataListener) {
        if (onCustomDataListenerList != null && onCustomDataListener != null) {
            onCustomDataListenerList.remove(onCustomDataListener);
        }
    }

    public void clearListenerList(){
        // Setting the list to null makes dispatch a no-op until the next add creates a fresh list.
        onCustomDataListenerList = null;
    }

    public interface OnCustomDataListener{
        void onData(int result, byte[] data);
    }

}
