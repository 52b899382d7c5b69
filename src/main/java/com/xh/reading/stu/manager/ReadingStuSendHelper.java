/*
 * Builds SynReadingStatusBean messages on the student's own device and passes them to
 * MessageHandleForWwzHelper.doHandleMsg, typed as CODE_TEA_READING_PAUSE_OR_RESUME_TO_STU.
 * StudentReadingMsgReceiveManager picks up that type and hands the bean to
 * StuReadingManager.handleReadingStatus. The student side therefore reacts to its own start, close
 * or recover exactly as it would to a teacher message.
 */
package com.xh.reading.stu.manager;

import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.socketmsg.MessageHandleForWwzHelper;
import com.xh.reading.common.bean.SynReadingStatusBean;
import com.xh.ws.socketrelation.bean.SocketMessage;

public class ReadingStuSendHelper {

    /**
     * Status 3 makes handleReadingStatus reset to the unsubmitted state and show the level board.
     * The start time set here becomes StuReadingManager's startTime.
     */
    public static void sendStartToStuSelf(String readingId){
        SynReadingStatusBean synReadingStatusBean = new SynReadingStatusBean();
        synReadingStatusBean.setReadingId(readingId);
        synReadingStatusBean.setReadingStatus(3);
        synReadingStatusBean.setTotalNum(1);
        synReadingStatusBean.setStartTime(System.currentTimeMillis());
        synReadingStatusBean.setSubmitNum(0);
        // With singleToStu false, the bean goes through handleReadingStatus's status switch rather
        // than the server status query.
        synReadingStatusBean.setSingleToStu(false);
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setDataBean(synReadingStatusBean);
        socketMessage.setMessageCreateByWwz();
        socketMessage.setType(ISocketCode.CODE_TEA_READING_PAUSE_OR_RESUME_TO_STU);
        MessageHandleForWwzHelper.getInstance().doHandleMsg(socketMessage);
    }

    /**
     * Only the id and status 0 are set. handleReadingStatus first rebuilds the chart counts from
     * the bean's unset count fields, then closes every reading view and calls
     * StuPlayerStatusHelper.sendMsg(true).
     */
    public static  void sendCloseToStuSelf(String readingId){
        SynReadingStatusBean synReadingStatusBean = new SynReadingStatusBean();
        synReadingStatusBean.setReadingId(readingId);
        synReadingStatusBean.setReadingStatus(0);
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setDataBean(synReadingStatusBean);
        socketMessage.setMessageCreateByWwz();
        socketMessage.setType(ISocketCode.CODE_TEA_READING_PAUSE_OR_RESUME_TO_STU);
        MessageHandleForWwzHelper.getInstance().doHandleMsg(socketMessage);
    }

    /**
     * singleToStu true sends the bean to the server status query branch. Status 1 is not 2, so
     * nothing pauses. submitNum is hard + easy; for example, hard 2 and easy 3 give 5. currentRoom
     * 2 marks the bean as submitted.
     */
    public static void  sendRecoverToStuSelf(String id,int currentRoom ,int hard,int easy){
        SynReadingStatusBean synReadingStatusBean = new SynReadingStatusBean();
        synReadingStatusBean.setSingleToStu(true);
        synReadingStatusBean.setReadingId(id);
        synReadingStatusBean.setSubmit(currentRoom == 2);
        synReadingStatusBean.setReadingStatus(1);
        synReadingStatusBean.setTotalNum(1);
        synReadingStatusBean.setStartTime(System.currentTimeMillis());
        synReadingStatusBean.setSubmitNum(hard +easy);
        synReadingStatusBean.setHardNum(hard);
        synReadingStatusBean.setEasyNum(easy);
        synReadingStatusBean.setSingleToStu(true);
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setDataBean(synReadingStatusBean);
        socketMessage.setMessageCreateByWwz();
        socketMessage.setType(ISocketCode.CODE_TEA_READING_PAUSE_OR_RESUME_TO_STU);
        MessageHandleForWwzHelper.getInstance().doHandleMsg(socketMessage);
    }
}
