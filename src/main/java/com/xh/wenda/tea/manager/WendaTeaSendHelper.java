/*
 * Wraps Q&A payloads in a SocketMessage and hands them to StartServiceHelper, which sends to all
 * students or to a listed group. The 800 status senders are package-private, so only code in this
 * package such as WendaTeaManager can call them, while the 804 judgement sender is public.
 */
package com.xh.wenda.tea.manager;

import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.wenda.common.AskAnswerConfig;
import com.xh.wenda.common.bean.TeaAskAnswerStatus;
import com.xh.wenda.common.bean.TeaSocketAskAnswerBean;
import com.xh.ws.socketrelation.bean.SocketMessage;

/**
 * 问答老师发送socket消息的帮助类
 */
public class WendaTeaSendHelper {

    /**
     * 老师发送问答状态(800)给所有学生
     */
    static void sendAskAnswerStatus(TeaAskAnswerStatus teaAskAnswerStatus) {
        StartServiceHelper.getInstance().sendMsgTeacherToAll(askAnswerStatusMsg(teaAskAnswerStatus));
    }

    /**
     * 老师发送问答状态(800)给重新上线的学生 stuIds: 以逗号分隔的学生id
     */
    static void sendAskAnswerStatusToStudents(TeaAskAnswerStatus teaAskAnswerStatus, String stuIds) {
        StartServiceHelper.getInstance().sendSocketMsgTeacherToMoreStudent(askAnswerStatusMsg(teaAskAnswerStatus), stuIds);
    }

    /**
     * One builder serves both 800 senders, so the message to all students and the message to
     * selected students are identical apart from their recipients; the steps run in this order:
     * payload, default creation settings, then type code.
     */
    private static SocketMessage askAnswerStatusMsg(TeaAskAnswerStatus teaAskAnswerStatus) {
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setDataBean(teaAskAnswerStatus);
        socketMessage.setMessageCreateBDefault();
        socketMessage.setType(AskAnswerConfig.CODE_ASK_ANSWER_STATUS);
        return socketMessage;
    }

    /**
     * 老师审核学生回答的状态(804)发送给所有学生
     *
     * @param askAnswerId  问答id
     * @param picId        截图id
     * @param passStatus   审核状态 0:未通过
     * @param submitUserId 回答的学生id
     * @param replyId      回答id
     */
    public static void sendTeaPassStatus(String askAnswerId, String picId, int passStatus, int submitUserId, String replyId) {
        // The values go into the bean in the constructor's order, so passStatus becomes status and
        // submitUserId becomes stuId; the message always goes to every student, not only to the
        // one who answered.
        TeaSocketAskAnswerBean teaSocketAskAnswerBean = new TeaSocketAskAnswerBean(askAnswerId, picId, passStatus, submitUserId, replyId);
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setDataBean(teaSocketAskAnswerBean);
        socketMessage.setMessageCreateBDefault();
        socketMessage.setType(AskAnswerConfig.CODE_TEA_SEND_PASS_STATUS);
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }
}
