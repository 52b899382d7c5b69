/*
 * Decodes socket messages from student devices, turns each known message type into an app-wide
 * broadcast through ContextMessage, and then offers the message to registered listeners.
 * doHandleMsg first switches on the message type, parsing the JSON payload into the matching bean
 * where a case needs one. Only after the switch does it run the listener chain, newest
 * registration first, stopping at the first listener that returns true. A payload that fails to
 * parse returns early, so neither a broadcast nor any listener sees that message. A first answer
 * submission also updates the task's stored detail record.
 */
package com.xh.business_module.socketmsg;

import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.synchronous.bean.StuAskNewestDataBean;
import com.xh.comm.bean.channel.CorrectedAnswerChannelBean;
import com.xh.comm.bean.channel.Mvb;
import com.xh.comm.bean.channel.RemarkChannelBean;
import com.xh.comm.bean.channel.SubmitWorkChannelBean;
import com.xh.common.log.HLog;
import com.xh.common.log.LLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.ToastUtils;
import com.xh.tea.manager.CorrectChannelManager;
import com.xh.ws.socketrelation.bean.SocketMessage;
import com.xh.ws.socketrelation.interfaces.SocketMsgDoHandAction;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 处理socket消息
 */
public class MessageHelperFromSimpleStudent implements SocketMsgDoHandAction {
    private static final String TAG = "MessageHelperFromSimpleStudent";
    private List<OnMessageHandlerListener> onMessageHandlerListenerList;
    private static MessageHelperFromSimpleStudent messageHandleHelper = null;

    private MessageHelperFromSimpleStudent() {
    }

    /**
     * Creates the single shared object on the first call, with both null checks made under the
     * class lock.
     */
    public static MessageHelperFromSimpleStudent getInstance() {
        synchronized (MessageHelperFromSimpleStudent.class) {
            if (null == messageHandleHelper) {
                synchronized (MessageHelperFromSimpleStudent.class) {
                    if (null == messageHandleHelper) {
                        messageHandleHelper = new MessageHelperFromSimpleStudent();
                    }
                }
            }
            return messageHandleHelper;
        }
    }

    /**
     * Null listeners are skipped. Duplicates are kept, and each remove call drops one copy.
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
        // A null message fails at the getType call below, and an argument that is not a
        // SocketMessage throws ClassCastException here.
        SocketMessage message = (SocketMessage) msg;

        switch (message.getType()) {
            case ISocketCode.CODE_STU_VOTE:
                HLog.d(TAG, "doHandleMsg: 有学生举手了");
                // A vote payload that does not parse is dropped silently. Several other cases show
                // a short error toast for the same failure.
                Mvb mvb = GsonUtil.fromJson(Mvb.class, message.getData());
                if (mvb == null) {
                    return;
                }
                ContextMessage.sendMsg("action_socket_stu_vote", mvb);
                break;
            case ISocketCode.CODE_STU_SUBMIT_ANSWER:
                //学生连接上socket提交答案后，老师盒子触发以下函数刷新学生返回结果
                SubmitWorkChannelBean submitWorkChannelBean = GsonUtil.fromJson(SubmitWorkChannelBean.class, message.getData());
                if (submitWorkChannelBean == null) {
                    ToastUtils.showShort("数据错误");
                    return;
                }
                ContextMessage.sendMsg("action_socket_stu_submit_answer", submitWorkChannelBean);
                // Only a first submission can raise the completed count, and the student id is
                // passed as a string. A null result from checkWhetherAddCompleteNum skips both
                // steps. Otherwise the returned record is saved before the desktop adapter is told
                // to refresh.
                if (submitWorkChannelBean.isFirstSubmit()) {
                    //是第一次提交答案，有效学生人数可以加1
                    TaskDetail taskDetail = TaskDetailDaoHelper.getInstance().checkWhetherAddCompleteNum(submitWorkChannelBean.getTaskId(), String.valueOf(submitWorkChannelBean.getStuId()));
                    if (null != taskDetail) {
                        //更新数据库
                        TaskDetailDaoHelper.getInstance().updateTaskDetail(taskDetail);
                        //更新ui
                        ContextMessage.sendMsg("attach_refresh_desktop_adapter_position_info", taskDetail);
                    }
                }
                break;
            case ISocketCode.CODE_STU_LAYOUT_READY:
                // This broadcast carries no payload.
                ContextMessage.sendMsg("action_stu_layout_ready", null);

                break;
            case ISocketCode.CODE_STU_CONFIRM_OR_CANCEL_REMARK:
                RemarkChannelBean remarkChannelBean = GsonUtil.fromJson(RemarkChannelBean.class, message.getData());
                if (remarkChannelBean == null) {
                    ToastUtils.showShort("数据错误");
                    return;
                }
                ContextMessage.sendMsg("action_socket_stu_confirm_or_cancel_remark", remarkChannelBean);
                break;
            case ISocketCode.CODE_STU_CORRECT_STU_ANSWER:
                // 一学生批改了另一个学生的作业
                HLog.d(TAG, "doHandleMsg: 一学生批改了另一个学生的作业");
                CorrectedAnswerChannelBean correctedAnswerChannelBean = GsonUtil.fromJson(CorrectedAnswerChannelBean.class, message.getData());
                if (correctedAnswerChannelBean == null) {
                    return;
                }
                ContextMessage.sendMsg("action_socket_stu_correct_stu_answer", correctedAnswerChannelBean);
                // After the local broadcast, the corrected answer is also sent through the
                // correction channel, together with the bean's student id.
                CorrectChannelManager.getInstance().sendCorrectedAnswerMsg(correctedAnswerChannelBean, correctedAnswerChannelBean.getStuId());
                break;

            case ISocketCode.CODE_STU_ASK_NEWEST_DATA:
                StuAskNewestDataBean stuAskNewestDataBean = GsonUtil.fromJson(StuAskNewestDataBean.class, message.getData());
                if (stuAskNewestDataBean == null) {
                    ToastUtils.showShort("数据错误");
                    return;
                }
                ContextMessage.sendMsg("action_socket_stu_ask_newest_data", stuAskNewestDataBean);
                break;
            case ISocketCode.SIMPLE_TOPIC_CLEAR:
                // The payload is broadcast unparsed, so no parse failure can stop this case.
                ContextMessage.sendMsg("action_simple_topic_all_clear", message.getData());
                break;
            // Unknown types produce no broadcast but still reach the listener chain below.
            default:
                break;
        }

        // Newest listener first; stop as soon as one consumes the message
        if (null != onMessageHandlerListenerList) {
            // The loop walks a snapshot, so listeners that unregister during their callback don't
            // disturb this pass. The start index is taken from the list size at the same moment
            // the copy is made, so both sizes match.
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
        // This tag is a fixed literal rather than TAG.
        return "simple_stu";
    }

    public interface OnMessageHandlerListener {
        boolean onMessageHandler(SocketMessage message);
    }
}
