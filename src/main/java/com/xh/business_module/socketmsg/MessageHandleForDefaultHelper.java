/*
 * Keeps one shared handler for messages tagged default_tag and offers each message to registered
 * listeners, newest first, until one returns true. Listeners are added without duplicates and
 * removed by equality. If none consumes the message, the message and the listener count are
 * logged.
 */
package com.xh.business_module.socketmsg;

import com.xh.common.log.HLog;
import com.xh.ws.socketrelation.bean.SocketMessage;
import com.xh.ws.socketrelation.interfaces.SocketMsgDoHandAction;

import java.util.ArrayList;
import java.util.List;

public class MessageHandleForDefaultHelper implements SocketMsgDoHandAction {

    private static final String TAG = "MessageHandleForDefaultHelp";

    private static MessageHandleForDefaultHelper messageHandleHelper;
    /**
     * Null until the first listener is added, which keeps doHandleMsg silent when no one has
     * registered.
     */
    private List<OnMessageHandlerListener> onMessageHandlerListenerList;

    public static MessageHandleForDefaultHelper getInstance() {
        // Creation happens inside the class lock, so concurrent first calls get the same instance.
        synchronized (MessageHandleForDefaultHelper.class) {
            if (messageHandleHelper == null) {
                synchronized (MessageHandleForDefaultHelper.class) {
                    if (messageHandleHelper == null) {
                        messageHandleHelper = new MessageHandleForDefaultHelper();
                    }
                }
            }
            return messageHandleHelper;
        }
    }

    @Override
    public String getCreateTag() {
        return "default_tag";
    }

    @Override
    public void doHandleMsg(Object object) {
        SocketMessage socketMessage = (SocketMessage) object;
        if (onMessageHandlerListenerList != null) {
            // The snapshot lets a listener remove itself during its callback without shifting the
            // indices being walked.
            List<OnMessageHandlerListener> listeners = new ArrayList<>(onMessageHandlerListenerList);
            // Walks from the last added listener back to the first: with A, B and C registered, C
            // is asked first, and if it returns true then A and B are never called.
            for (int i = onMessageHandlerListenerList.size() - 1; i >= 0; i--) {
                if (listeners.get(i).onMessageHandler(socketMessage)) {
                    return;
                }
            }
            HLog.d(TAG, "doHandleMsg: 消息无人消费：" + socketMessage);
            HLog.d(TAG, "doHandleMsg: size: " + onMessageHandlerListenerList.size());
        }
    }

    public void addOnMessageHandlerListener(OnMessageHandlerListener onMessageHandlerListener) {
        if (onMessageHandlerListenerList == null) {
            onMessageHandlerListenerList = new ArrayList<>();
        }
        // Null listeners and listeners already present are ignored, so each one is asked at most
        // once per message.
        if (onMessageHandlerListener != null && !onMessageHandlerListenerList.contains(onMessageHandlerListener)) {
            onMessageHandlerListenerList.add(onMessageHandlerListener);
        }
    }

    public void removeOnMessageHandlerListener(OnMessageHandlerListener onMessageHandlerListener) {
        if (onMessageHandlerListenerList != null && onMessageHandlerListener != null) {
            onMessageHandlerListenerList.remove(onMessageHandlerListener);
        }
    }

    public interface OnMessageHandlerListener {
        boolean onMessageHandler(SocketMessage socketMessage);
    }
}
