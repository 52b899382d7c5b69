/*
 * Builds and sends the student's outgoing Q&A socket messages. Each method fills a
 * StuSocketAskAnswerBean, or in one case uses a bare student id, and wraps it in a SocketMessage
 * with setMessageCreateBDefault and an AskAnswerConfig type. It then passes the message to
 * StartServiceHelper, which sends it either to everyone or to one id. Several of these types are
 * the ones WendaStuIMManager's default listener handles on the receiving side.
 */
package com.xh.wenda.stu.manager;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.wenda.common.AskAnswerConfig;
import com.xh.wenda.common.bean.StuSocketAskAnswerBean;
import com.xh.ws.socketrelation.bean.SocketMessage;

/**
 * 问答学生发送socket消息的帮助类
 */
public class WendaStuSendHelper {

    /**
     * 学生发送提问的消息
     * @param stuId 学生id
     */
    public static void sendStartAskAnswer(int stuId) {

        StuSocketAskAnswerBean stuSocketAskAnswerBean=new StuSocketAskAnswerBean();
        stuSocketAskAnswerBean.setStuId(stuId);
        // Only the student id and the current classroom desktop id are set; receivers of this type
        // parse no payload and just call receiveNewQuestion.
        stuSocketAskAnswerBean.setDesktopId(StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId());

        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setDataBean(stuSocketAskAnswerBean);
        socketMessage.setMessageCreateBDefault();
        socketMessage.setType(AskAnswerConfig.CODE_STU_SEND_ASK_ANSWER);
        StartServiceHelper.getInstance().sendSocketMsgStudentToAll(socketMessage);
    }

    /**
     * 学生发送抢答回答的消息
     * @param stuId 学生id
     * @param askAnswerId 问答id
     * @param stuName 学生名字
     */
    public static void sendaskRushToAnswer(int stuId, String askAnswerId, String stuName) {
        // The constructor order is (stuId, picId, askAnswerId, stuName), as sendAskReply's use
        // shows; a rush-to-answer has no picture, so picId is empty.
        StuSocketAskAnswerBean stuSocketAskAnswerBean=new StuSocketAskAnswerBean(stuId,"",askAnswerId,stuName);

        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setDataBean(stuSocketAskAnswerBean);
        socketMessage.setMessageCreateBDefault();
        socketMessage.setType(AskAnswerConfig.CODE_STU_START_RUSH_TO_ANSWER);
        StartServiceHelper.getInstance().sendSocketMsgStudentToAll(socketMessage);
    }


    /**
     * 学生发送回答的消息
     * @param stuId 学生id
     * @param askAnswerId 问答id
     * @param picId 学生笔记id
     */
    public static void sendAskReply(int stuId,String stuName,String askAnswerId,String picId) {
        // Receivers parse this bean and pass it to receiveStuReply.
        StuSocketAskAnswerBean stuSocketAskAnswerBean=new StuSocketAskAnswerBean(stuId,picId,askAnswerId,stuName);
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setDataBean(stuSocketAskAnswerBean);
        socketMessage.setMessageCreateBDefault();
        socketMessage.setType(AskAnswerConfig.CODE_STU_SEND_REPLY);
        StartServiceHelper.getInstance().sendSocketMsgStudentToAll(socketMessage);
    }



    /**
     * 学生发送截图成功给老师 teaId-->老师id stuId -->学生id
     */
    public static void stuSendScreenShotSuccess(int stuId,int teaId) {
        SocketMessage socketMessage = new SocketMessage();
        // The payload is the bare student id, not a bean, and it is addressed only to the teacher
        // with id teaId.
        socketMessage.setDataBean(stuId);
        socketMessage.setMessageCreateBDefault();
        socketMessage.setType(AskAnswerConfig.CODE_STU_SCREEN_SHOT_SUCCESS);
        StartServiceHelper.getInstance().sendSocketMsgStudentToTeacher(socketMessage,teaId);
    }

    /**
     * 学生A 给选中的同学B 发送感谢
     */
    public static void stuSendThankSToStu(int stuId, String stunName, int thankStuId, String picId) {

        // The payload carries the thanking student's id and name with an empty question id, and
        // the receiver's toast reads this name.
        StuSocketAskAnswerBean stuSocketAskAnswerBean=new StuSocketAskAnswerBean(stuId,picId,"",stunName);

        SocketMessage socketMessage1 = new SocketMessage();
        socketMessage1.setDataBean(stuSocketAskAnswerBean);
        socketMessage1.setMessageCreateBDefault();
        socketMessage1.setType(AskAnswerConfig.CODE_STU_THANK_SUCCESS);
        // Addressed point-to-point to thankStuId through the student-to-teacher call, where the
        // receiving student's default listener shows the thanks toast.
        StartServiceHelper.getInstance().sendSocketMsgStudentToTeacher(socketMessage1,thankStuId);
    }
}
