/*
 * Singleton that connects the teacher side of the quick-choice feature to three message channels.
 * init stores the manager and a recovery Action and registers the listeners; clearAll unregisters
 * them, so the two calls are meant to be paired. Server messages of type 140001 are re-broadcast
 * locally under ACTION_SUBMIT_ANSWER. Local recover actions and a connection status message
 * trigger Action.recovery, either with specific user ids or with an empty string.
 */
package com.xh.quickchoice.tea.manager;

import android.text.TextUtils;

import com.xh.business_module.desktophelper.KeepSyncManager;
import com.xh.business_module.socketmsg.MessageHandleForDefaultHelper;
import com.xh.business_module.socketmsg.MessageHandleForServerHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.ws.socketrelation.bean.SocketMessage;

/**
 * des 老师im消息的管理
 */
public class TeaQuickChoiceIMManager {
    private static final String TAG = "TeaQuickWriteIMManager";
    private static volatile TeaQuickChoiceIMManager instance = null;
    private TeaQuickChoiceManager mStuQuickWriteManger;
    private Action choiceAction;

    private TeaQuickChoiceIMManager() {
    }

    /**
     * Double-checked locking on the volatile field stops concurrent first calls from creating two
     * managers. The method is package-private, so only this package can obtain the instance.
     */
    static TeaQuickChoiceIMManager getInstance() {
        if (instance == null) {
            synchronized (TeaQuickChoiceIMManager.class) {
                if (instance == null) {
                    instance = new TeaQuickChoiceIMManager();
                }
            }
        }
        return instance;
    }

    public void init(TeaQuickChoiceManager stuQuickWriteManger, Action action) {
        HLog.d(TAG, "init: ");
        mStuQuickWriteManger = stuQuickWriteManger;
        // Must be set before messages arrive, because msgListener calls choiceAction without a
        // null check.
        choiceAction = action;

        MessageHandleForDefaultHelper.getInstance().addOnMessageHandlerListener(mMessageHandlerListener);
        MessageHandleForServerHelper.getInstance().addOnMessageHandlerListener(serverMessageListener);
        ContextMessage.addMessageListener(msgListener);
    }

    public void clearAll() {
        HLog.d(TAG, "clearAll: ");
        // Only the manager reference is dropped; choiceAction keeps its value until the next init.
        mStuQuickWriteManger = null;

        MessageHandleForDefaultHelper.getInstance().removeOnMessageHandlerListener(mMessageHandlerListener);
        MessageHandleForServerHelper.getInstance().removeOnMessageHandlerListener(serverMessageListener);
        ContextMessage.removeMessageListener(msgListener);
    }


    //订阅所有学生发送的消息
    private MessageHandleForDefaultHelper.OnMessageHandlerListener mMessageHandlerListener = new MessageHandleForDefaultHelper.OnMessageHandlerListener() {
                @Override
                public boolean onMessageHandler(SocketMessage socketMessage) {
                    // Type and data are read and then discarded. Returning false lets the other
                    // registered handlers still receive the message.
                    socketMessage.getData();
                    socketMessage.getType();
                    return false;
                }
            };


                /**
                 * 消息处理
                 * @param socketMessage
                 * @return true 代表不继续回调，false 代表继续回调
                 */
            private MessageHandleForServerHelper.OnMessageHandlerListener serverMessageListener = new MessageHandleForServerHelper.OnMessageHandlerListener() {
                @Override
                public boolean onMessageHandler(SocketMessage socketMessage) {
                    switch (socketMessage.getType()) {
                        case 140001:
                            HLog.d(TAG, " data: " + socketMessage.getData().toString());
                            // 老师端通知黑板展示消息
                            ContextMessage.sendMsg("ACTION_SUBMIT_ANSWER", socketMessage.getData());
                            break;
                        default:
                    }
                    // Always false, so every message, whether handled or not, continues on to
                    // later listeners.
                    return false;
                }
            };


    private ContextMessage.IMessageListener msgListener = new ContextMessage.IMessageListener() {
        @Override
        public void onMessage(String action, Object object) {
            // KeepSyncManager decides whether the action is a recover request for argument 5.
            // Recovery runs only when the extracted id string is non-empty, so an empty id list is
            // ignored here.
            if (KeepSyncManager.isRecoverAction(action, 5)) {      //恢复动作
                String ids = KeepSyncManager.getRecoverActionUserIds(object);
                if (!TextUtils.isEmpty(ids)) {
                    choiceAction.recovery(ids);
                }
            } else if ((action.equals("teacher_connbax_status"))) {
                // Recovery runs only when the status is true, and it is then called with an empty
                // id instead of specific students.
                Boolean connStatus = (Boolean) object;
                if (connStatus) {
                    choiceAction.recovery("");
                }

            }
        }
    };

    /**
     * Supplied through init. recovery is package-private, so subclasses must live in this package.
     */
    public abstract static class Action {
        abstract void recovery(String stuId);
    }
}
