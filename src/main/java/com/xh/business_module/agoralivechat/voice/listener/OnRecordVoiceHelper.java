/*
 * Fans out the three recording results (resource acquired, recording started, recording stopped)
 * to every registered listener. The listener list is created on the first add and set to null by
 * clearListenerList, so each dispatch method first checks for null and does nothing when no list
 * exists. A later add after a clear builds a new list.
 */
package com.xh.business_module.agoralivechat.voice.listener;

import java.util.ArrayList;
import java.util.List;

public class OnRecordVoiceHelper {
    private List<OnRecordVoiceHelper.OnRecordVoiceListener> onRecordVoiceListenerList;

    public interface OnRecordVoiceListener {
        void onGetResource(boolean isSuccess, String msg, String resourceId);
        void onStartRecord(boolean isSuccess, String msg);
        void onStopRecord(boolean isSuccess, String msg, String url);
    }

    public void doGetResource(boolean isSuccess, String msg, String resourceId) {
        if (onRecordVoiceListenerList != null) {
            // Iterating over a copy lets a listener add or remove listeners inside its own
            // callback without disturbing this loop; such a change takes effect from the next
            // dispatch.
            List<OnRecordVoiceHelper.OnRecordVoiceListener> tempList = new ArrayList<>(onRecordVoiceListenerList);
            for (OnRecordVoiceHelper.OnRecordVoiceListener listener : tempList) {
                listener.onGetResource(isSuccess, msg, resourceId);
            }
        }
    }

    public void doStartRecord(boolean isSuccess, String msg) {
        if (onRecordVoiceListenerList != null) {
            List<OnRecordVoiceHelper.OnRecordVoiceListener> tempList = new ArrayList<>(onRecordVoiceListenerList);
            for (OnRecordVoiceHelper.OnRecordVoiceListener listener : tempList) {
                listener.onStartRecord(isSuccess, msg);
            }
        }
    }

    public void doStopRecord(boolean isSuccess, String msg, String url) {
        if (onRecordVoiceListenerList != null) {
            List<OnRecordVoiceHelper.OnRecordVoiceListener> tempList = new ArrayList<>(onRecordVoiceListenerList);
            for (OnRecordVoiceHelper.OnRecordVoiceListener listener : tempList) {
                listener.onStopRecord(isSuccess, msg, url);
            }
        }
    }

    public void addRecordVoiceListener(OnRecordVoiceHelper.OnRecordVoiceListener onRecordVoiceListener) {
        if (onRecordVoiceListenerList == null) {
            onRecordVoiceListenerList = new ArrayList<>();
        }
        // Null listeners are ignored, and duplicates are rejected by an equals-based contains
        // check, so adding the same listener twice still gives it one callback per event.
        if (onRecordVoiceListener != null && !onRecordVoiceListenerList.contains(onRecordVoiceListener)) {
            onRecordVoiceListenerList.add(onRecordVoiceListener);
        }
    }

    public void removeRecordVoiceListener(OnRecordVoiceHelper.OnRecordVoiceListener onRecordVoiceListener) {
        if (onRecordVoiceListenerList != null && onRecordVoiceListener != null) {
            // Removing a listener that was never added leaves the list unchanged.
            onRecordVoiceListenerList.remove(onRecordVoiceListener);
        }
    }

    public void clearListenerList() {
        // Dropping the list rather than emptying it makes every do* call a no-op until
        // addRecordVoiceListener creates a new list.
        onRecordVoiceListenerList = null;
    }
}
