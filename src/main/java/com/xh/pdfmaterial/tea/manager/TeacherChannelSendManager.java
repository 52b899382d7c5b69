/*
 * Sends PDF material open and close commands from the teacher to students over the socket service.
 * Each method wraps its data in a SocketMessage with an open or close message type and hands it to
 * StartServiceHelper. The message is either broadcast to all students or addressed to one student
 * id.
 */
package com.xh.pdfmaterial.tea.manager;

import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.common.log.HLog;
import com.xh.pdfmaterial.common.bean.ImageMessageBean;
import com.xh.pdfmaterial.common.bean.PdfMessageBean;
import com.xh.ws.socketrelation.bean.SocketMessage;

import java.util.List;

/**
 * 教师端发送消息给学生端
 */

public class TeacherChannelSendManager {
    private static final String TAG = TeacherChannelSendManager.class.getSimpleName();

    /**
     * Created on the first getInstance call and then kept in this static field.
     */
    private static TeacherChannelSendManager instance;

    public static TeacherChannelSendManager getInstance() {
        if (instance == null) {
            instance = new TeacherChannelSendManager();
        }
        return instance;
    }

    private TeacherChannelSendManager() {

    }

    /**
     * 发送开启pdf材料
     *
     * @param readfeedbackId
     * @param sourceId
     * @param pdfTaskId
     * @param list
     */
    public void sendPdfMaterialReadStartMsg(String readfeedbackId, String sourceId, String pdfTaskId, int type, List<ImageMessageBean> list) {
        HLog.d(TAG, "sendAudioAnswerStartMsg: 开启pdf_material，发送给学生 " + "readfeedbackId=" + readfeedbackId + " pdfTaskId： " + pdfTaskId + " sourceId： " + sourceId);

        PdfMessageBean pdfMessageBean = new PdfMessageBean();
        pdfMessageBean.setReadFeedbackId(readfeedbackId);
        pdfMessageBean.setSourceId(sourceId);
        pdfMessageBean.setPdfTaskId(pdfTaskId);
        pdfMessageBean.setMaterialType(type);
        pdfMessageBean.setImageMessageBeanList(list);

        SocketMessage socketMessage = new SocketMessage();
        // The bean becomes the payload, and the open message type set below identifies it.
        socketMessage.setDataBean(pdfMessageBean);
        socketMessage.setMessageType(ISocketCode.CODE_SYNC_PLAYER_OPEN_PDF);
        // Every message built in this class sets this flag.
        socketMessage.setMessageCreateBYSimple(true);
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }

    /**
     * 发送给指定学生进行pdf材料认知
     *
     * @param readfeedbackId
     * @param sourceId
     * @param stuId
     */
    public void sendPdfMaterialReadStartMsgToStu(String readfeedbackId, String sourceId, int stuId, int type, List<ImageMessageBean> list) {
        HLog.d(TAG, "sendAudioAnswerStartMsg: 开启pdf_material，发送给学生 " + "readfeedbackId=" + readfeedbackId + " sourceId： " + sourceId + " stuId: " + stuId);

        PdfMessageBean pdfMessageBean = new PdfMessageBean();
        pdfMessageBean.setReadFeedbackId(readfeedbackId);
        pdfMessageBean.setSourceId(sourceId);
        pdfMessageBean.setSingle(true);//单独学生
        pdfMessageBean.setMaterialType(type);
        pdfMessageBean.setImageMessageBeanList(list);

        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setDataBean(pdfMessageBean);
        socketMessage.setMessageType(ISocketCode.CODE_SYNC_PLAYER_OPEN_PDF);
        socketMessage.setMessageCreateBYSimple(true);
        StartServiceHelper.getInstance().sendSocketMsgTeacherToStudent(socketMessage, stuId);
    }

    /**
     * 发送关闭pdf材料
     */
    public void sendPdfMaterialReadCloseMsg() {
        HLog.d(TAG, "sendAudioAnswerStartMsg: 关闭pdf_material，发送给学生" );
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setMessageType(ISocketCode.CODE_SYNC_PLAYER_CLOSE_PDF);
        socketMessage.setMessageCreateBYSimple(true);
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }
}
