/*
 * Routes two message sources to an OnLaunchListener. Socket messages of type CODE_ASIDE_MSG are
 * parsed from JSON into an AsideStatusBean and passed to onLaunch, and the local
 * "action_close_narrator" event calls closeAside. Both listeners are registered in the constructor
 * and stay active until clear() removes them.
 */
package com.xh.stusynplayer.stu.manager.narrator;

import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.socketmsg.MessageHandleForWwzHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.calendar_sed.bean.AsideStatusBean;
import com.xh.ws.socketrelation.bean.SocketMessage;

/**
 * 管理旁白即时通信
 */
public class NarratorIMMHelper {
    private static final String TAG = NarratorIMMHelper.class.getSimpleName();
    String taskId;
    OnLaunchListener mOnLaunchListener;

    public NarratorIMMHelper(String taskId, OnLaunchListener onLaunchListener) {
        this.taskId = taskId;
        mOnLaunchListener = onLaunchListener;
        // Registration happens during construction, so aside messages can reach onLaunch as soon
        // as this constructor returns.
        MessageHandleForWwzHelper.getInstance().addOnMessageHandlerListener(mOnMessageHandlerListener);
        ContextMessage.addMessageListener(mIMessageListener);
    }

    MessageHandleForWwzHelper.OnMessageHandlerListener mOnMessageHandlerListener = new MessageHandleForWwzHelper.OnMessageHandlerListener() {
        @Override
        public boolean onMessageHandler(SocketMessage message) {
            // Other socket message types are ignored here, and every message gets false as the
            // return value.
            if (message.getType() == ISocketCode.CODE_ASIDE_MSG) {
                HLog.d(TAG, "收到旁白消息：" + message.getData());
                AsideStatusBean asideStatusBean = GsonUtil.fromJson(AsideStatusBean.class, message.getData());
                mOnLaunchListener.onLaunch(asideStatusBean);
            }
            return false;
        }
    };

    ContextMessage.IMessageListener mIMessageListener = new ContextMessage.IMessageListener() {
        @Override
        public void onMessage(String event, Object object) {
            // The event object is not read; only the event name decides.
            if (event.equals("action_close_narrator")) {
                if (mOnLaunchListener != null) {
                    mOnLaunchListener.closeAside();
                }
            }
        }
    };

    public void clear() {
        MessageHandleForWwzHelper.getInstance().removeOnMessageHandlerListener(mOnMessageHandlerListener);
        ContextMessage.removeMessageListener(mIMessageListener);
    }

    public interface OnLaunchListener {
        void onLaunch(AsideStatusBean asideStatusBean);

        void closeAside();
    }
}
