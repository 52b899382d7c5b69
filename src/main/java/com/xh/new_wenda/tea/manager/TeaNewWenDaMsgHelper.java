/*
 * Broadcasts teacher-side question-and-answer events to every client over the socket service. Each
 * static method fills a NewWendaMsgBean whose type code tells receivers the action: status uses
 * the constructor, then 2 deletes a question, 3 deletes an answer, 4 likes a question and 5 likes
 * an answer. All follow the same order: build the bean, wrap it in a SocketMessage, apply
 * setMessageCreateBDefault, attach the bean, set type CODE_NEW_WEN_DA_MSG and hand it to
 * StartServiceHelper for sending to all. The methods share no state and can be called in any
 * order.
 */
package com.xh.new_wenda.tea.manager;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.new_wenda.common.bean.NewWendaMsgBean;
import com.xh.ws.socketrelation.bean.SocketMessage;

public class TeaNewWenDaMsgHelper {
    /****
     * 教师发送展示、隐藏问答消息
     * @param isSee 0 表示隐藏，其他值表示显示
     */
    public static void sendWenDaStatus(int isSee, int userCount, String taskId) {
        // Collapses isSee to 0 or 1, so a value such as 7 is sent as 1; userCount goes along
        // unchanged.
        NewWendaMsgBean newWendaMsgBean = new NewWendaMsgBean(isSee == 0 ? 0 : 1, userCount);
        newWendaMsgBean.setTaskId(taskId);
        SocketMessage s = new SocketMessage();
        s.setMessageCreateBDefault();
        s.setDataBean(newWendaMsgBean);
        s.setMessageType(ISocketCode.CODE_NEW_WEN_DA_MSG);
        StartServiceHelper.getInstance().sendMsgTeacherToAll(s);
    }

    /****
     * 教师发送删除问题消息
     * @param questionId  问题id
     */
    public static void sendDeleteQues(String questionId) {
        NewWendaMsgBean newWendaMsgBean = new NewWendaMsgBean();
        // Only the type code and question id are filled; every other bean field keeps the default
        // of the no-argument constructor.
        newWendaMsgBean.setType(2);
        newWendaMsgBean.setQuestionId(questionId);
        SocketMessage s = new SocketMessage();
        s.setMessageCreateBDefault();
        s.setDataBean(newWendaMsgBean);
        s.setMessageType(ISocketCode.CODE_NEW_WEN_DA_MSG);
        StartServiceHelper.getInstance().sendMsgTeacherToAll(s);
    }

    /****
     * 教师发送删除回答消息
     * @param questionId  问题id
     * @param answerId  回答id
     */
    public static void sendDeleteAnswer(String questionId, String answerId) {
        NewWendaMsgBean newWendaMsgBean = new NewWendaMsgBean();
        // Sends both ids, so receivers can find the answer under its parent question.
        newWendaMsgBean.setType(3);
        newWendaMsgBean.setQuestionId(questionId);
        newWendaMsgBean.setAnswerId(answerId);
        SocketMessage s = new SocketMessage();
        s.setMessageCreateBDefault();
        s.setDataBean(newWendaMsgBean);
        s.setMessageType(ISocketCode.CODE_NEW_WEN_DA_MSG);
        StartServiceHelper.getInstance().sendMsgTeacherToAll(s);
    }

    /****
     * 教师发送点赞问题消息
     * @param questionId  问题id
     */
    public static void sendthumbsUpQuestion(String questionId) {
        NewWendaMsgBean newWendaMsgBean = new NewWendaMsgBean();
        newWendaMsgBean.setType(4);
        newWendaMsgBean.setQuestionId(questionId);
        // The liker is the user currently stored in the ClassRoomConfig singleton, read at send
        // time.
        newWendaMsgBean.setOperationUserId(ClassRoomConfig.getInstance().getUserId());
        SocketMessage s = new SocketMessage();
        s.setMessageCreateBDefault();
        s.setDataBean(newWendaMsgBean);
        s.setMessageType(ISocketCode.CODE_NEW_WEN_DA_MSG);
        StartServiceHelper.getInstance().sendMsgTeacherToAll(s);
    }

    /****
     * 教师发送点赞回答消息
     * @param answerId  回答id
     */
    public static void sendthumbsUpAnswer(String answerId) {
        NewWendaMsgBean newWendaMsgBean = new NewWendaMsgBean();
        newWendaMsgBean.setType(5);
        // Unlike the delete-answer message, this one carries only the answer id and no question
        // id.
        newWendaMsgBean.setAnswerId(answerId);
        newWendaMsgBean.setOperationUserId(ClassRoomConfig.getInstance().getUserId());
        SocketMessage s = new SocketMessage();
        s.setMessageCreateBDefault();
        s.setDataBean(newWendaMsgBean);
        s.setMessageType(ISocketCode.CODE_NEW_WEN_DA_MSG);
        StartServiceHelper.getInstance().sendMsgTeacherToAll(s);
    }
}
