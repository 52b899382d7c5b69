/*
 * Routes incoming question-and-answer socket messages on the student side to
 * StuWendaListLayoutManager. init registers two listeners together and clear removes them: one on
 * the server-message helper and one on the default-message helper. Each listener first checks the
 * classroom sync state, and the server one also requires the BaiFenYun app. It then posts its work
 * to the main thread, where the JSON payload is parsed and the matching list-manager method or
 * toast is called. WendaStuManager.init and WendaStuManager.clear drive this pairing, so a
 * listener is only active between those two calls.
 */
package com.xh.wenda.stu.manager;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.socketmsg.MessageHandleForDefaultHelper;
import com.xh.business_module.socketmsg.MessageHandleForServerHelper;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.ViewHandler;
import com.xh.common.util.ViewUtils;
import com.xh.wenda.common.AskAnswerConfig;
import com.xh.wenda.common.bean.AnswerStatusBean;
import com.xh.wenda.common.bean.StuSocketAskAnswerBean;
import com.xh.wenda.common.bean.TeaAskAnswerStatus;
import com.xh.wenda.common.bean.TeaSocketAskAnswerBean;
import com.xh.ws.socketrelation.bean.SocketMessage;

/**
 * 问答时的Socket交互管理类
 */
class WendaStuIMManager {

    private static String TAG = "WendaStuIMManager";

    /**
     * Holder class: INSTANCE is built the first time getInstance touches this nested class, so the
     * singleton is created lazily and only once, under the JVM's class-initialization lock.
     */
    private static class WendaStuIMManagerHolder {
        private static WendaStuIMManager INSTANCE = new WendaStuIMManager();
    }

    public static WendaStuIMManager getInstance() {
        return WendaStuIMManager.WendaStuIMManagerHolder.INSTANCE;
    }

    /**
     * Registers both listener fields; call clear with the same fields to undo it, since each
     * helper keeps whatever was added.
     */
    public void init(){
        MessageHandleForDefaultHelper.getInstance().addOnMessageHandlerListener(mOnMessageHandlerListener);
        MessageHandleForServerHelper.getInstance().addOnMessageHandlerListener(serverMessageHandlerListener);
    }

    public void clear(){
        MessageHandleForDefaultHelper.getInstance().removeOnMessageHandlerListener(mOnMessageHandlerListener);
        MessageHandleForServerHelper.getInstance().removeOnMessageHandlerListener(serverMessageHandlerListener);
    }


    /**
     * Handles server pushes only when the app is BaiFenYun and the classroom is in sync; otherwise
     * it returns false without reading the message.
     */
    private MessageHandleForServerHelper.OnMessageHandlerListener serverMessageHandlerListener = new MessageHandleForServerHelper.OnMessageHandlerListener() {

        @Override
        public boolean onMessageHandler(final SocketMessage socketMessage) {
            boolean stuSyncStatus = StudentClassRoomConfig.getInstance().isStuSyncStatus();
            if (RoleJudgmentHelper.getInstance().isBaiFenYunApp() && stuSyncStatus) {
                // One-element array so the posted Runnable could write a result back, but nothing
                // in the Runnable sets it, so the value returned below is false on every path.
                final boolean[] result = {false};
                ViewUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // Parsing and UI calls run inside the posted task, so an exception such as
                        // malformed JSON is logged here and does not escape the main-thread task.
                        try{
                            switch (socketMessage.getType()) {
                                case AskAnswerConfig.CODE_WENDA_STATUS://抢答成功
                                    HLog.d(TAG, "抢答成功" + socketMessage.getData());
                                    AnswerStatusBean answerStatusBean = GsonUtil.fromJson(AnswerStatusBean.class, socketMessage.getData());
                                    if(answerStatusBean!=null){
                                        StuWendaListLayoutManager.getInstance().answerStatusChanged(answerStatusBean);
                                    }
                                    break;
                                case ISocketCode.CODE_STUDENT_QUESTION_AGAIN_SUCCESS://回答的学生收到重新提问的消息
                                    HLog.d(TAG, "回答的学生收到重新提问的消息" + socketMessage.getData());
                                    AnswerStatusBean answerStatusBean1 = GsonUtil.fromJson(AnswerStatusBean.class, socketMessage.getData());
                                    if(answerStatusBean1!=null){
                                        // Forces the status to 1 whatever the payload carried,
                                        // then reuses the same answerStatusChanged path as an
                                        // ordinary status push and shows the server's message.
                                        answerStatusBean1.setStatus(1);
                                        StuWendaListLayoutManager.getInstance().answerStatusChanged(answerStatusBean1);
                                        ToastUtils.showShort(answerStatusBean1.getMsg());
                                    }
                                    break;
                                case ISocketCode.CODE_TEACHER_ANSWER_SUCCESS://学生收到老师回答的消息
                                    HLog.d(TAG, "学生收到老师回答的消息" + socketMessage.getData());
                                    // For this type only the message text is shown; the list is
                                    // not updated.
                                    AnswerStatusBean answerStatusBean2 = GsonUtil.fromJson(AnswerStatusBean.class, socketMessage.getData());
                                    if(answerStatusBean2!=null){
                                        ToastUtils.showShort(answerStatusBean2.getMsg());
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            HLog.d("xhhyj", "问答接收服务端推送错误："+e.getMessage());
                        }
                    }
                });
                return result[0];
            }

            return false;
        }
    };

    /**
     * Handles Q&A messages from the teacher and from classmates; while the classroom is not in
     * sync it returns false and posts nothing.
     */
    private MessageHandleForDefaultHelper.OnMessageHandlerListener mOnMessageHandlerListener = new MessageHandleForDefaultHelper.OnMessageHandlerListener() {

        @Override
        public boolean onMessageHandler(final SocketMessage socketMessage) {
            if (!StudentClassRoomConfig.getInstance().isStuSyncStatus()) {//课堂不同步时不处理
                return false;
            }

            final int type = socketMessage.getType();
            // These types count as handled, even when their payload fails to parse below.
            boolean consumed = type == AskAnswerConfig.CODE_ASK_ANSWER_STATUS || type == AskAnswerConfig.CODE_STU_SEND_ASK_ANSWER || type == AskAnswerConfig.CODE_STU_SEND_REPLY || type == AskAnswerConfig.CODE_TEA_SEND_PASS_STATUS || type == AskAnswerConfig.CODE_STU_THANK_SUCCESS;
            ViewUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    // Reads the type from the message again rather than using the captured type;
                    // both come from the same message, so they agree.
                    switch (socketMessage.getType()) {
                        case AskAnswerConfig.CODE_ASK_ANSWER_STATUS://发起提问
                            HLog.d(TAG, "发送提问成功" + socketMessage.getData());
                            TeaAskAnswerStatus teaAskAnswerStatus = GsonUtil.fromJson(TeaAskAnswerStatus.class, socketMessage.getData());
                            if(teaAskAnswerStatus==null){
                                break;
                            }
                            StuWendaListLayoutManager.getInstance().handleAskAnswerStatus(teaAskAnswerStatus);
                            break;
                        // No payload is parsed here: a classmate's new question only triggers
                        // receiveNewQuestion. This is the type
                        // WendaStuSendHelper.sendStartAskAnswer sends.
                        case AskAnswerConfig.CODE_STU_SEND_ASK_ANSWER://学生发送提问的消息
                            HLog.d(TAG, "接收学生发送提问： " + socketMessage.getData());
                            StuWendaListLayoutManager.getInstance().receiveNewQuestion();
                            break;
                        case AskAnswerConfig.CODE_STU_SEND_REPLY://学生发送回答的消息
                            HLog.d(TAG, "接收同学发送的回答： " + socketMessage.getData());
                            // This is the type WendaStuSendHelper.sendAskReply sends; a payload
                            // that parses to null is dropped without touching the list.
                            StuSocketAskAnswerBean stuSocketAskAnswerBean = GsonUtil.fromJson(StuSocketAskAnswerBean.class, socketMessage.getData());
                            if (stuSocketAskAnswerBean == null) {
                                break;
                            }
                            StuWendaListLayoutManager.getInstance().receiveStuReply(stuSocketAskAnswerBean);
                            break;
                        case AskAnswerConfig.CODE_TEA_SEND_PASS_STATUS://老师审核学生状态
                            // The payload is logged only after parsing, so a null result leaves no
                            // log line for this type.
                            TeaSocketAskAnswerBean teaSocketAskAnswerBean = GsonUtil.fromJson(TeaSocketAskAnswerBean.class, socketMessage.getData());
                            if (teaSocketAskAnswerBean == null) {
                                break;
                            }
                            HLog.d(TAG, "老师审核状态改变teaSocketAskAnswerBean:  " + teaSocketAskAnswerBean.toString());
                            StuWendaListLayoutManager.getInstance().handleTeaJudgeStatus(teaSocketAskAnswerBean);
                            break;
                        // Arrives when another student calls WendaStuSendHelper.stuSendThankSToStu
                        // with this student as the target; the bean's name is the thanking
                        // student's.
                        case AskAnswerConfig.CODE_STU_THANK_SUCCESS://学生收到感谢
                            // Declared final so the inner toast Runnable can capture it.
                            final StuSocketAskAnswerBean stuSocketAskAnswerBean1 = GsonUtil.fromJson(StuSocketAskAnswerBean.class, socketMessage.getData());
                            if (stuSocketAskAnswerBean1 == null) {
                                break;
                            }
                            HLog.d(TAG, "学生收到感谢: " + socketMessage.getData());
                            // A second post via ViewHandler wraps only the toast; the parsing and
                            // null check above already ran in the outer main-thread task.
                            ViewHandler.runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showShortSafe("收到" + stuSocketAskAnswerBean1.getStuName() + "的感谢!");
                                }
                            });
                            break;
                        default:
                            break;
                    }
                }
            });
            
            // consumed is set from the type before posting, because runOnMain always posts.
            return consumed;
        }
    };
}
