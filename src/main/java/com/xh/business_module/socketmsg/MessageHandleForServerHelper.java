/*
 * Handles socket messages from the service or server. Most types are forwarded through
 * ContextMessage as raw data or an empty string; a few update ClassRoomConfig, upload logs, parse
 * a bean first, or filter by client role and classroom. After the switch, SendHelper may stop the
 * message, and otherwise it is offered to the registered listeners, newest first, until one
 * returns true. getInstance returns a shared instance whose listener list is shared by add, remove
 * and dispatch.
 */
package com.xh.business_module.socketmsg;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.ClassDetailRelationResponseBean;
import com.xh.business_module.helper.SendHelper;
import com.xh.business_module.log.LogReportHelper;
import com.xh.business_module.socketmsg.bean.ServiceForceEndClassBean;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.log.HLog;
import com.xh.common.log.ZhLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.ws.socketrelation.bean.SocketMessage;
import com.xh.ws.socketrelation.interfaces.SocketMsgDoHandAction;
import com.xh.xhcore.common.http.strategy.LogUtils;

import java.util.ArrayList;
import java.util.List;

// 从Service 或者 服务器，通过Socket连接发送过来的消息处理类
public class MessageHandleForServerHelper implements SocketMsgDoHandAction {

    private static final String TAG = "MessageHandleForServerHelper";

    /**
     * There is no private constructor, so an instance created with new elsewhere would have its
     * own separate listener list.
     */
    private static MessageHandleForServerHelper messageHandleHelper;

    /**
     * Every call holds the class lock for the whole null check and creation, so racing first calls
     * still receive one instance.
     */
    public static MessageHandleForServerHelper getInstance() {
        synchronized (MessageHandleForServerHelper.class) {
            if (messageHandleHelper == null) {
                synchronized (MessageHandleForServerHelper.class) {
                    if (messageHandleHelper == null) {
                        messageHandleHelper = new MessageHandleForServerHelper();
                    }
                }
            }
            return messageHandleHelper;
        }
    }

    /**
     * Stays null until the first add. The last-added listener is called first during dispatch.
     */
    private List<OnMessageHandlerListener> onMessageHandlerListenerList;

    /**
     * A null listener is ignored, though the list is still created. Duplicates are kept and called
     * once per entry.
     */
    public void addOnMessageHandlerListener(OnMessageHandlerListener onMessageHandlerListener) {
        if (onMessageHandlerListenerList == null) {
            onMessageHandlerListenerList = new ArrayList<>();
        }
        if (onMessageHandlerListener != null) {
            onMessageHandlerListenerList.add(onMessageHandlerListener);
        }
    }

    public void removeOnMessageHandlerListener(OnMessageHandlerListener onMessageHandlerListener) {
        // Removes only the first matching entry, and does nothing before any add.
        if (onMessageHandlerListenerList != null && onMessageHandlerListener != null) {
            onMessageHandlerListenerList.remove(onMessageHandlerListener);
        }
    }

    @Override
    public String getCreateTag() {
        return "server_tag";
    }

    @Override
    public void doHandleMsg(Object object) {
        SocketMessage message = (SocketMessage) object;
        // The data is read once here; most cases forward it unchanged.
        String data = message.getData();
        switch (message.getType()) {
            case ISocketCode.CODE_SERVER_END_CLASS:
                ContextMessage.sendMsg("action_server_class", "");
                break;
            case ISocketCode.CODE_TEACHER_OFFLINE:
                ContextMessage.sendMsg("teacher_outline_action", "");
                break;
            case ISocketCode.CODE_STU_SUBMIT_QUICK_WRITE_ANSWER:
                HLog.d(TAG, "接收学生快写上交: " + message.getData());
                ContextMessage.sendMsg("action_code_stu_submit_quick_write_answer", message.getData());
                break;
            case ISocketCode.CODE_TEACHER_PERSONCHANGE:
                ZhLog.logNoToSave("Socket人员变化:服务器:" + data);
                // The teacher-online state is written to ClassRoomConfig from the raw data before
                // the empty-payload broadcast is sent.
                ClassRoomConfig.getInstance().setTeacherOnline(data);
                ContextMessage.sendMsg("action_socket_person_change", "");
                break;
            case ISocketCode.CODE_STU_REPORT_SIGN_RESULT_TO_TEA:
                ContextMessage.sendMsg("code_stu_report_sign_result_to_tea", data);
                break;
            case ISocketCode.ONLINE_NEW_MSG:
                ContextMessage.sendMsg("action_code_online_new_msg", data);
                break;
            case ISocketCode.CODE_TEACHER_NRE_STU_APP: {
                ZhLog.log("老师端学生申请:" + GsonUtil.toJsonStr(message));
                // A teacher client drops applications whose classroom id differs from the current
                // one. This return also skips the SendHelper check and the listeners. Non-teacher
                // clients always broadcast.
                String classId = message.getClassRoomId();
                // 老师端只处理当前课堂的申请，其他课堂的消息直接丢弃
                if (RoleJudgmentHelper.getInstance().isTeacherClient()
                        && !ClassRoomConfig.getInstance().getClassRoomId().equals(classId)) {
                    return;
                }
                ContextMessage.sendMsg("action_socket_stu_new_apply", "");
                break;
            }
            case ISocketCode.CODE_TEA_APPLY_JOIN: {
                LogUtils.e(TAG, "接收到申请" + data);
                // The data is only logged; the broadcast payload is an empty string.
                ContextMessage.sendMsg("action_tea_apply_join", "");
                break;
            }

            case ISocketCode.CODE_CREATE_WENDA_RECORD:
                HLog.d(TAG, "收到问答记录新任务: " + data);
                ContextMessage.sendMsg("action_wenda_record", data);
                break;
            case ISocketCode.CODE_PHOTO_SIGN_LIKE:
                HLog.d(TAG, "收到点赞消息: " + data);
                ContextMessage.sendMsg("action_photo_sign_like", data);
                break;
            case ISocketCode.CODE_SIGN_PIC_STATUS_CHANGE:
                HLog.d(TAG, "收到图片屏蔽消息: " + data);
                ContextMessage.sendMsg("action_sign_pic_status_change", data);
                break;
            case ISocketCode.TEA_CLASS_RECORD:
                HLog.d(TAG, "老师收到课堂记录新任务: " + data);
                ContextMessage.sendMsg("action_tea_class_record", data);
                break;
            case ISocketCode.STU_CLASS_RECORD:
                HLog.d(TAG, "学生收到课堂记录新任务: " + data);
                ContextMessage.sendMsg("action_stu_class_record", data);
                break;
            // Both score types share this branch and the same action.
            case ISocketCode.TEA_TEACHER_SCORE:
            case ISocketCode.STU_TEACHER_SCORE:
                HLog.d(TAG, "收到老师打分消息: " + data);
                ContextMessage.sendMsg("teacher_score", data);
                break;
            case ISocketCode.TEA_CLASS_CHANGE:
                HLog.d(TAG, "收到调班消息: " + data);
                // The parsed bean is sent without a null check, unlike the forced end-of-class
                // case below.
                ContextMessage.sendMsg("action_tea_class_change", GsonUtil.fromJson(ClassDetailRelationResponseBean.class, data));
                break;
            case ISocketCode.TEA_SIGN_ONLINE_OR_LATE_STATUS:
                ContextMessage.sendMsg("tea_sign_online_or_late_status", data); // 线上 - 老师是否迟到
                break;
            case ISocketCode.CODE_NEWEST_RECEIVE_STUDENT_NUM:
                HLog.d(TAG, "收到学生查看简答/涂鸦任务详情消息: " + data);
                // Null data skips the broadcast, but the message still goes on to SendHelper and
                // the listeners.
                if (data != null) {
                    ContextMessage.sendMsg("action_newest_receive_student_num", data);
                }
                break;
            case ISocketCode.CODE_UPLOAD_LOG:
                // Only uploads logs with the data as the argument; nothing is broadcast.
                LogReportHelper.getInstance().uploadLog(data);
                break;
            case ISocketCode.CODE_SERVER_FORCE_END_CLASS: { // 强制下课
                LogUtils.e("cb", "service强制下课：" + data);
                // A broadcast happens only when the data parses into a bean and isYunKeTangApp is
                // true; otherwise the message just goes on to the checks below.
                ServiceForceEndClassBean serviceForceEndClassBean = GsonUtil.fromJson(ServiceForceEndClassBean.class, data);
                if (serviceForceEndClassBean != null) {
                    if (RoleJudgmentHelper.getInstance().isYunKeTangApp()) {
                        ContextMessage.sendMsg("action_service_force_end_class", serviceForceEndClassBean);
                    }
                }
                break;
            }
            case ISocketCode.CODE_HASNEW_NOTES:
                ContextMessage.sendMsg("action_hasnew_notes", "");
                break;


            default:

                break;
        }

        // The switch effects have already run by this point. When SendHelper reports the message
        // as intercepted, no listener is called.
        if (SendHelper.getInstance().isInterceptMsg(message)) {
            return;
        }

        // The list is snapshotted before iterating, so listeners may add or remove listeners
        // during their callbacks. The scan runs newest first and stops at the first listener that
        // returns true.
        List<OnMessageHandlerListener> onMessageHandlerListenerList = this.onMessageHandlerListenerList;
        if (onMessageHandlerListenerList != null) {
            List<OnMessageHandlerListener> superOnMessageHandlerListenerList = new ArrayList<>(onMessageHandlerListenerList);
            for (int i = onMessageHandlerListenerList.size() - 1; i >= 0; i--) {
                boolean isInterceptHandler = superOnMessageHandlerListenerList.get(i).onMessageHandler(message);
                if (isInterceptHandler) {
                    return;
                }
            }
        }
    }

    /**
     * Receives every message that is not intercepted earlier. Returning true stops listeners added
     * before this one from receiving it.
     */
    public interface OnMessageHandlerListener {
        // true 为拦截掉层级更加高的处理
        boolean onMessageHandler(SocketMessage message);
    }
}
