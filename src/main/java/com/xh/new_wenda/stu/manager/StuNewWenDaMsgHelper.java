/*
 * Builds and sends student-side Q&A socket messages: posting a new question and two kinds of
 * thumbs-up. Each method fills a NewWendaMsgBean with the current student's id from
 * StudentClassRoomConfig, wraps it in a SocketMessage tagged CODE_NEW_WEN_DA_MSG, and hands it to
 * StartServiceHelper. The new-question message sets a type and a task id and goes through
 * sendSocketMsgStudentToAll. The two thumbs-up messages set a status and an answer id instead, and
 * go through sendMsgTeacherToAll.
 */
package com.xh.new_wenda.stu.manager;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.new_wenda.common.bean.NewWendaMsgBean;
import com.xh.ws.socketrelation.bean.SocketMessage;

/***
 * 学生新问答消息帮助类
 */
public class StuNewWenDaMsgHelper {
    public static void sendNewQuestion(String taskId){
        NewWendaMsgBean newWendaMsgBean = new NewWendaMsgBean();
        newWendaMsgBean.setType(6);
        newWendaMsgBean.setOperationUserId(StudentClassRoomConfig.getInstance().getStudentId());// 操作者id
        newWendaMsgBean.setTaskId(taskId);
        SocketMessage socketMessage = new SocketMessage();
        // In all three methods this call comes before the data bean and message type are set.
        socketMessage.setMessageCreateBDefault();
        socketMessage.setDataBean(newWendaMsgBean);
        socketMessage.setMessageType(ISocketCode.CODE_NEW_WEN_DA_MSG);
        StartServiceHelper.getInstance().sendSocketMsgStudentToAll(socketMessage);
    }

    public static void sendthumbsUpQuestion(String answerId){
        NewWendaMsgBean newWendaMsgBean = new NewWendaMsgBean();
        // Status 4 here and 5 in sendthumbsUpAnswer are the only difference between the two
        // thumbs-up methods, and neither sets a task id.
        newWendaMsgBean.setStatus(4);
        newWendaMsgBean.setAnswerId(answerId);
        newWendaMsgBean.setOperationUserId(StudentClassRoomConfig.getInstance().getStudentId());// 操作者id
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setMessageCreateBDefault();
        socketMessage.setDataBean(newWendaMsgBean);
        socketMessage.setMessageType(ISocketCode.CODE_NEW_WEN_DA_MSG);
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }
    public static void sendthumbsUpAnswer(String answerId){
        NewWendaMsgBean newWendaMsgBean = new NewWendaMsgBean();
        newWendaMsgBean.setStatus(5);
        newWendaMsgBean.setAnswerId(answerId);
        newWendaMsgBean.setOperationUserId(StudentClassRoomConfig.getInstance().getStudentId());// 操作者id
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setMessageCreateBDefault();
        socketMessage.setDataBean(newWendaMsgBean);
        socketMessage.setMessageType(ISocketCode.CODE_NEW_WEN_DA_MSG);
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }
}
