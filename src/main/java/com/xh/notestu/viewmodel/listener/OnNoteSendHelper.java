/*
 * Passes the result of sending a note (a success flag, the response JSONObject and an error
 * message) to each registered listener. It uses the same lazily created list, the same null and
 * duplicate checks, and the same clear-to-null behaviour as the other listener helpers here.
 */
package com.xh.notestu.viewmodel.listener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OnNoteSendHelper {

    public interface OnNoteSendListener {
        void onNoteSend(boolean isSuccess, JSONObject jsonObject, String errorMessage);
    }

    private List<OnNoteSendListener> onNoteSendListenerList;

    public OnNoteSendHelper() {
    }

    public void doNoteSendListener(boolean isSuccess, JSONObject jsonObject, String errorMessage) {
        if (onNoteSendListenerList == null) {
            return;
        }
        // The listeners are copied first, so one that adds or removes listeners inside onNoteSend
        // does not change the list being iterated.
        List<OnNoteSendListener> onImgDownloadListeners = new ArrayList<>();
        onImgDownloadListeners.addAll(onNoteSendListenerList);
        if (!onImgDownloadListeners.isEmpty()) {
            for (OnNoteSendListener itemListener : onImgDownloadListeners) {
                itemListener.onNoteSend(isSuccess, jsonObject, errorMessage);
            }
        }
    }

    public void addNoteSendListener(OnNoteSendListener listener) {
        if (onNoteSendListenerList == null) {
            onNoteSendListenerList = new ArrayList<>();
        }
        if (listener == null || onNoteSendListenerList.contains(listener)) {
            return;
        }
        onNoteSendListenerList.add(listener);
    }

    public void removeNoteSendListener(OnNoteSendListener listener) {
        if (onNoteSendListenerList == null || listener == null) {
            return;
        }
        // Removes only the first entry equal to listener; a listener that was never added is
        // ignored.
        onNoteSendListenerList.remove(listener);
    }

    public void clearListenerList() {
        onNoteSendListenerList = null;
    }
}
