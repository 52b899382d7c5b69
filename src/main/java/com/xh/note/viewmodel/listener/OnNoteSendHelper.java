/*
 * Relays the outcome of a note send, as a success flag, the response JSON and an error string, to
 * every registered listener. The listener list is null until the first add and after
 * clearListenerList, and dispatch with no list does nothing. Each listener is held once, because
 * add checks for an equal entry.
 */
package com.xh.note.viewmodel.listener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OnNoteSendHelper {
    private List<OnNoteSendListener> onNoteSendListenerList;

    public interface OnNoteSendListener {
        void onNoteSend(boolean success, JSONObject objData, String errStr);
    }

    public void doNoteSendListener(boolean success, JSONObject objData, String errStr) {
        if (onNoteSendListenerList != null) {
            // Dispatching from a copy keeps the loop stable if a callback changes the registered
            // listeners.
            List<OnNoteSendListener> tempListener = new ArrayList<>();
            tempListener.addAll(onNoteSendListenerList);
            for (OnNoteSendListener listener : tempListener) {
                listener.onNoteSend(success, objData, errStr);
            }
        }
    }

    /**
     * Null listeners are ignored, and the list is rebuilt if clearListenerList emptied it.
     */
    public void addNoteSendListener(OnNoteSendListener listener) {
        if (onNoteSendListenerList == null) {
            onNoteSendListenerList = new ArrayList<>();
        }
        if (listener != null && !onNoteSendListenerList.contains(listener)) {
            onNoteSendListenerList.add(listener);
        }
    }

    public void removeNoteSendListener(OnNoteSendListener listener) {
        if (onNoteSendListenerList != null && listener != null) {
            onNoteSendListenerList.remove(listener);
        }
    }

    public void clearListenerList() {
        onNoteSendListenerList = null;
    }

}
