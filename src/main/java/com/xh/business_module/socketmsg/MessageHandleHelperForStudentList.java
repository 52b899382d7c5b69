/*
 * Keeps one shared list of socket-message listeners and passes each incoming message to them.
 * Callers get the shared object through getInstance and register or unregister listeners on it.
 * doHandleMsg then offers each message to the listeners, newest registration first, until one
 * returns true.
 */
package com.xh.business_module.socketmsg;

import com.xh.common.log.LLog;
import com.xh.ws.socketrelation.bean.SocketMessage;
import com.xh.ws.socketrelation.interfaces.SocketMsgDoHandAction;

import java.util.ArrayList;
import java.util.List;

public class MessageHandleHelperForStudentList implements SocketMsgDoHandAction {
    private static final String TAG = "MessageHandleForStudentList";
    private List<OnMessageHandlerListener> onMessageHandlerListenerList;
    private static MessageHandleHelperForStudentList messageHandleHelper = null;

    private MessageHandleHelperForStudentList() {
    }

    /**
     * Creates the shared object on the first call; both null checks run while holding the class
     * lock, so only one object is ever created.
     */
    public static MessageHandleHelperForStudentList getInstance() {
        synchronized (MessageHandleHelperForStudentList.class) {
            if (null == messageHandleHelper) {
                synchronized (MessageHandleHelperForStudentList.class) {
                    if (null == messageHandleHelper) {
                        messageHandleHelper = new MessageHandleHelperForStudentList();
                    }
                }
            }
            return messageHandleHelper;
        }
    }

    /**
     * The list is created on first registration. Null listeners are ignored, and the same listener
     * may be added twice, in which case each remove call drops one copy.
     */
    public void addOnMessageHandlerListener(OnMessageHandlerListener onMessageHandlerListener) {
        LLog.d(TAG, "addOnMessageHandlerListener");
        if (null == onMessageHandlerListenerList) {
            onMessageHandlerListenerList = new ArrayList<>();
        }
        if (null != onMessageHandlerListener) {
            onMessageHandlerListenerList.add(onMessageHandlerListener);
        }
    }

    public void removeOnMessageHandlerListener(OnMessageHandlerListener onMessageHandlerListener) {
        LLog.d(TAG, "removeOnMessageHandlerListener: ");
        if (null != onMessageHandlerListenerList && null != onMessageHandlerListener) {
            onMessageHandlerListenerList.remove(onMessageHandlerListener);
        }
    }

    @Override
    public void doHandleMsg(Object msg) {
        // An argument that is not a SocketMessage throws ClassCastException here.
        SocketMessage message = (SocketMessage) msg;

        // Newest listener first; stop as soon as one consumes the message
        if (null != onMessageHandlerListenerList) {
            // The loop walks a snapshot, so a listener that unregisters itself inside its callback
            // does not shift the indexes of this pass. With A registered before B, B is asked
            // first, and A is asked only if B returns false.
            List<OnMessageHandlerListener> onMessageHandlerListeners = new ArrayList<>(onMessageHandlerListenerList);
            for (int i = onMessageHandlerListenerList.size() - 1; i >= 0; i--) {
                if (onMessageHandlerListeners.get(i).onMessageHandler(message)) {
                    break;
                }
            }
        }
    }

    @Override
    public String getCreateTag() {
        return TAG;
    }

    public interface OnMessageHandlerListener {
        boolean onMessageHandler(SocketMessage message);
    }
}
