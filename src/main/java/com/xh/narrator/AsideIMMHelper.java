/*
 * Listens for two kinds of events and forwards them to an OnLaunchListener. Socket messages of
 * type 160003 are parsed into an AsidePlayStatusBean and passed to onLaunch, and the context
 * message "action_close_task_narrator" calls closeAside. The constructor registers both listeners
 * and clear() unregisters them, so each instance must be cleared before it stops receiving events.
 */
package com.xh.narrator;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.socketmsg.MessageHandleForServerHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.narrator.bean.AsidePlayStatusBean;
import com.xh.ws.socketrelation.bean.SocketMessage;

public class AsideIMMHelper {
    private static final String TAG = AsideIMMHelper.class.getSimpleName();
    String taskId;
    OnLaunchListener mOnLaunchListener;

    /**
     * The listener fields are initialized before this constructor body runs, so they are ready to
     * register here.
     */
    public AsideIMMHelper(String taskId, OnLaunchListener onLaunchListener) {
        this.taskId = taskId;
        mOnLaunchListener = onLaunchListener;
        HLog.d(TAG, "init AsideIMMHelper");
        MessageHandleForServerHelper.getInstance().addOnMessageHandlerListener(mOnMessageHandlerListener);
        ContextMessage.addMessageListener(mIMessageListener);
    }

    public void clear() {
        HLog.d(TAG, "clear AsideIMMHelper");
        MessageHandleForServerHelper.getInstance().removeOnMessageHandlerListener(mOnMessageHandlerListener);
        ContextMessage.removeMessageListener(mIMessageListener);
    }

    MessageHandleForServerHelper.OnMessageHandlerListener mOnMessageHandlerListener = new MessageHandleForServerHelper.OnMessageHandlerListener() {
        @Override
        public boolean onMessageHandler(SocketMessage socketMessage) {
            int messageType = socketMessage.getType();
            switch (messageType) {
                case 160003://旁白播放消息
                    HLog.d(TAG, "收到旁白消息：" + socketMessage.getData());
                    AsidePlayStatusBean asidePlayStatusBean = GsonUtil.fromJson(AsidePlayStatusBean.class, socketMessage.getData());
                    // Once the class is over, the parsed message is dropped without calling the
                    // listener.
                    if (StudentClassRoomConfig.getInstance().classIsOver()) {
                        //如果已经下课或者提前签退，则不再播放旁白
                        HLog.d(TAG, "收到旁白时已经提前签退，或者已经下课，旁白不再播放");
                        break;
                    }
                    mOnLaunchListener.onLaunch(asidePlayStatusBean);
                    break;
            }
            // Returns false for every message, whether it was handled or not.
            return false;
        }
    };

    ContextMessage.IMessageListener mIMessageListener = new ContextMessage.IMessageListener() {
        @Override
        public void onMessage(String action, Object data) {
            // equals is called on action, so action must not be null.
            if (action.equals("action_close_task_narrator")) {
                if (mOnLaunchListener != null) {
                    mOnLaunchListener.closeAside();
                }
            }
        }
    };

    public interface OnLaunchListener {
        void onLaunch(AsidePlayStatusBean data);

        void closeAside();
    }
}
