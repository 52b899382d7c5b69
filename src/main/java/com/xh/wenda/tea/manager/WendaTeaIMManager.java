/*
 * Routes classroom socket messages and in-app context messages for the teacher's
 * question-and-answer feature to WendaTeaManager and TeaWendaListLayoutManager. init registers
 * three listeners: the default-channel socket handler, the server socket handler and a
 * context-message listener. clear removes the same three, so the two calls should come in pairs.
 * Both socket handlers post their work to the main thread with ViewUtils.runOnMain and return
 * their consumed flag at once, without waiting for that work.
 */
package com.xh.wenda.tea.manager;

import android.text.TextUtils;

import com.xh.business_module.desktophelper.KeepSyncManager;
import com.xh.business_module.socketmsg.MessageHandleForDefaultHelper;
import com.xh.business_module.socketmsg.MessageHandleForServerHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.ViewUtils;
import com.xh.wenda.common.AskAnswerConfig;
import com.xh.wenda.common.bean.AnswerStatusBean;
import com.xh.wenda.common.bean.StuSocketAskAnswerBean;
import com.xh.ws.socketrelation.bean.SocketMessage;

/**
 * 老师问答有关IM管理器
 */
public class WendaTeaIMManager {

    private final String TAG = "WendaTeaIMManager";

    /**
     * Holder idiom: INSTANCE is built the first time getInstance loads the holder class, and class
     * initialisation makes that happen once.
     */
    private static class WendaTeaIMManagerHolder {
        private static WendaTeaIMManager INSTANCE = new WendaTeaIMManager();
    }

    public static WendaTeaIMManager getInstance() {
        return WendaTeaIMManagerHolder.INSTANCE;
    }

    public void init() {
        MessageHandleForDefaultHelper.getInstance().addOnMessageHandlerListener(mOnMessageHandlerListener);
        // 添加服务器消息接收处理
        MessageHandleForServerHelper.getInstance().addOnMessageHandlerListener(serverMessageHandlerListener);

        ContextMessage.addMessageListener(mMessageListener);

    }

    private MessageHandleForServerHelper.OnMessageHandlerListener serverMessageHandlerListener
            = new MessageHandleForServerHelper.OnMessageHandlerListener() {
        @Override
        public boolean onMessageHandler(final SocketMessage socketMessage) {

            // The runnable never writes this flag, and it is read right after posting, so this
            // handler always returns false and never claims a server message.
            final boolean[] isConsume = new boolean[]{false};
            ViewUtils.runOnMain(() -> {
                try {
                    // Only answer-status pushes are handled; the parsed bean goes to the list
                    // manager, which ignores it if no list is shown.
                    if (socketMessage.getType() == AskAnswerConfig.CODE_WENDA_STATUS) {
                        HLog.d(TAG, "抢答成功" + socketMessage.getData());

                        AnswerStatusBean answerStatusBean = GsonUtil.fromJson(AnswerStatusBean.class, socketMessage.getData());
                        if (answerStatusBean != null) {
                            TeaWendaListLayoutManager.getInstance().answerStatusChanged(answerStatusBean);
                        }
                    }
                } catch (Exception e) {
                    // Parse errors are caught here, on the main thread, and logged instead of
                    // being thrown.
                    e.printStackTrace();
                    HLog.d("xhhyj", "问答接收服务端推送错误：" + e.getMessage());
                }
            });

            return isConsume[0];
        }
    };


    /**
     * 消息监听
     */
    private ContextMessage.IMessageListener mMessageListener = (action, msg) -> {
        // When a student comes back online, the current question-and-answer info is sent only to
        // the ids read from msg; an empty result sends nothing.
        if (KeepSyncManager.isRecoverAction(action)) {
            // 给重新上线的学生单独发送问答信息
            String stuId = KeepSyncManager.getRecoverActionUserIds(msg);
            if (!TextUtils.isEmpty(stuId)) {//当前场景上线
                HLog.d(TAG, " 学生问答场景上线 stuId: " + stuId);
                WendaTeaManager.getInstance().sendAskAnswerInfoToSingleStu(stuId);
            }
        } else if (action.equals("teacher_connbax_status")) {
            // msg is cast to a boolean for this action. Only true forces the session closed; false
            // is logged and ignored.
            boolean connStatus = (boolean) msg;
            HLog.d("xhhyj", "老师连接通道成功,问答 connStatus:" + connStatus);
            if (connStatus) {
                WendaTeaManager.getInstance().forceClose();
            }
        }
    };


    /**
     * 监听针对问答的普通信息
     */
    private MessageHandleForDefaultHelper.OnMessageHandlerListener mOnMessageHandlerListener = new MessageHandleForDefaultHelper.OnMessageHandlerListener() {

        @Override
        public boolean onMessageHandler(final SocketMessage socketMessage) {

            // isConsume is set here from the message type, so the return below does not depend
            // on when the posted runnable runs.
            final int type = socketMessage.getType();
            boolean isConsume = type == AskAnswerConfig.CODE_STU_SEND_ASK_ANSWER || type == AskAnswerConfig.CODE_STU_SEND_REPLY || type == AskAnswerConfig.CODE_STU_START_RUSH_TO_ANSWER;
            ViewUtils.runOnMain(new Runnable() {
                @Override
                public void run() {

                    switch (socketMessage.getType()) {
                        case AskAnswerConfig.CODE_STU_SEND_ASK_ANSWER://接收学生提问
                            HLog.d(TAG, "接收学生发送提问： " + socketMessage.getData());

                            // A message that cannot be parsed ends the runnable without notifying
                            // the list.
                            StuSocketAskAnswerBean stuAskAnswerBean = GsonUtil.fromJson(StuSocketAskAnswerBean.class, socketMessage.getData());
                            if (stuAskAnswerBean == null)
                                return;

                            TeaWendaListLayoutManager.getInstance().receiveNewQuestion(stuAskAnswerBean.getDesktopId());

                            break;

                        case AskAnswerConfig.CODE_STU_SEND_REPLY://接收同学发送的回答

                            HLog.d(TAG, "接收同学发送的回答： " + socketMessage.getData());

                            StuSocketAskAnswerBean stuAnswerBean = GsonUtil.fromJson(StuSocketAskAnswerBean.class, socketMessage.getData());
                            if (stuAnswerBean == null)
                                return;

                            TeaWendaListLayoutManager.getInstance().receiveStuReply(stuAnswerBean);

                            break;

                        // Claimed as consumed above, but it is only logged here.
                        case AskAnswerConfig.CODE_STU_START_RUSH_TO_ANSWER:
                            //接收学生发送的抢答成功消息
                            HLog.d(TAG, "接收学生发送的抢答成功消息： " + socketMessage.getData());
                            break;

                        // Handled but not in the consumed set, so the handler returns false for it
                        // and other handlers may still see it.
                        case AskAnswerConfig.CODE_STU_SCREEN_SHOT_SUCCESS:
                            HLog.d(TAG, "接收学生截图： " + socketMessage.getData());
                            String data = socketMessage.getData();
                            try {
                                // Any exception from parsing the count is caught, and
                                // changedStuCount is then not called.
                                int stuCount = GsonUtil.fromJson(Integer.class, data);
                                WendaTeaManager.getInstance().changedStuCount(stuCount);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;

                    }
                }
            });
            return isConsume;
        }
    };

    /**
     * Removes the same three listeners that init registered.
     */
    public void clear() {
        ContextMessage.removeMessageListener(mMessageListener);
        MessageHandleForDefaultHelper.getInstance().removeOnMessageHandlerListener(mOnMessageHandlerListener);
        MessageHandleForServerHelper.getInstance().removeOnMessageHandlerListener(serverMessageHandlerListener);
    }
}
