/*
 * Relays a JSONObject to every registered OnSendListener in registration order. Each doSend hands
 * the same object reference to all listeners, so a change made by one listener is seen by the ones
 * after it. The class is not a singleton, so listeners only get messages sent through the instance
 * they registered on.
 */
package com.xh.business_module.arouter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OnSendListenerHelper {

    private List<OnSendListener> onSendListenerList;//消息发送回调

    public interface OnSendListener {
        void onResult(JSONObject message);
    }

    /***************************消息发送回调监听器*********************************/
    public void doSend(JSONObject message) {

        // A null list means none were added yet or clearListenerList ran, so the message is
        // dropped.
        if (onSendListenerList != null) {
            // Loops over a copy so listeners can remove themselves inside onResult.
            for (OnSendListener listener : new ArrayList<>(onSendListenerList)) {
                listener.onResult(message);
            }
        }
    }

    public void addSendListener(OnSendListener onRewardResourceListener) {
        if (onSendListenerList == null) {
            onSendListenerList = new ArrayList<>();
        }
        // Null and already registered listeners (by equals) are ignored, so each message reaches a
        // listener once.
        if (onRewardResourceListener != null && !onSendListenerList.contains(onRewardResourceListener)) {
            onSendListenerList.add(onRewardResourceListener);
        }
    }

    public void removeSendListener(OnSendListener onRewardResourceListener) {
        if (onSendListenerList != null && onRewardResourceListener != null) {
            onSendListenerList.remove(onRewardResourceListener);
        }
    }

    public void clearListenerList() {
        onSendListenerList = null;
    }
}
