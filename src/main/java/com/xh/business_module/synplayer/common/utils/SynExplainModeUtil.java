/*
 * Builds socket messages of type 614 that carry a SynChangedExplainBean, and sends them through
 * StartServiceHelper either as a broadcast or to a single student. The bean's explainStatus
 * selects the action: 1 for open, 2 for switching to a named student, 3 for recovery and 0 for
 * close, each tied to a task id. Open and change messages come from shared builders, so the
 * broadcast and single-student variants send identical payloads.
 */
package com.xh.business_module.synplayer.common.utils;

import com.xh.ws.socketrelation.bean.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synplayer.common.bean.SynChangedExplainBean;

import org.jetbrains.annotations.NotNull;

public class SynExplainModeUtil {

    /**
     * The broadcast open message carries stuId 0 rather than the id of any student.
     */
    public static void sendOpenExplain(String taskId) {
        SocketMessage message = getOpenSocketMessage(taskId);
        StartServiceHelper.getInstance().sendMsgTeacherToAll(message);
    }

    @NotNull
    private static SocketMessage getOpenSocketMessage(String taskId) {
        SynChangedExplainBean synChangedExplainBean = new SynChangedExplainBean();
        synChangedExplainBean.setExplainStatus(1);
        synChangedExplainBean.setStuId(0);
        synChangedExplainBean.setTaskId(taskId);
        SocketMessage message = new SocketMessage();
        message.setMessageCreateByWwz();
        message.setDataBean(synChangedExplainBean);
        message.setMessageType(614);
        return message;
    }

    /**
     * Sends the same payload as sendOpenExplain to one student only. The bean's stuId stays 0, and
     * the argument serves only as the delivery target.
     */
    public static void sendOpenExplainToSingleStu(String taskId, int stuId) {
        SocketMessage message = getOpenSocketMessage(taskId);
        StartServiceHelper.getInstance().sendSocketMsgTeacherToStudent(message, stuId);

    }

    /**
     * There are two ids here: finalStuClientId goes into the bean as the student being switched
     * to, while stuKeyId only picks which student receives the message.
     */
    public static void sendChangedExplainToSingleStu(String taskId, int finalStuClientId, String stuName, int stuKeyId) {
        SocketMessage message = getChangedExplainSocketMessage(taskId, finalStuClientId, stuName);
        StartServiceHelper.getInstance().sendSocketMsgTeacherToStudent(message, stuKeyId);
    }

    public static void sendChangedExplainToStu(String taskId, int finalStuClientId, String stuName) {
        SocketMessage message = getChangedExplainSocketMessage(taskId, finalStuClientId, stuName);
        StartServiceHelper.getInstance().sendMsgTeacherToAll(message);
    }

    @NotNull
    private static SocketMessage getChangedExplainSocketMessage(String taskId, int finalStuClientId, String stuName) {
        SynChangedExplainBean synChangedExplainBean = new SynChangedExplainBean();
        synChangedExplainBean.setExplainStatus(2);
        synChangedExplainBean.setStuId(finalStuClientId);
        synChangedExplainBean.setStuName(stuName);
        synChangedExplainBean.setTaskId(taskId);
        SocketMessage message = new SocketMessage();
        message.setMessageCreateByWwz();
        message.setDataBean(synChangedExplainBean);
        message.setMessageType(614);
        return message;
    }

    /**
     * Recovery and close set neither stuId nor stuName, are built inline and are always broadcast;
     * neither has a single-student variant.
     */
    public static void sendRecoveryExplainToStu(String taskId) {
        SynChangedExplainBean synChangedExplainBean = new SynChangedExplainBean();
        synChangedExplainBean.setExplainStatus(3);
        synChangedExplainBean.setTaskId(taskId);
        SocketMessage message = new SocketMessage();
        message.setMessageCreateByWwz();
        message.setDataBean(synChangedExplainBean);
        message.setMessageType(614);
        StartServiceHelper.getInstance().sendMsgTeacherToAll(message);
    }

    /**
     * Status 0 is sent as a broadcast for the given task, the same way as recovery.
     */
    public static void sendCloseExplain(String taskId) {
        SynChangedExplainBean synChangedExplainBean = new SynChangedExplainBean();
        synChangedExplainBean.setExplainStatus(0);
        synChangedExplainBean.setTaskId(taskId);
        SocketMessage message = new SocketMessage();
        message.setMessageCreateByWwz();
        message.setDataBean(synChangedExplainBean);
        message.setMessageType(614);
        StartServiceHelper.getInstance().sendMsgTeacherToAll(message);
    }
}
