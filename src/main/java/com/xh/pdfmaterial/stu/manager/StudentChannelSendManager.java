/*
 * Builds one socket message from a PdfCognitionBean and sends it from the student to the teacher;
 * the lazily created singleton holds no other state.
 */
package com.xh.pdfmaterial.stu.manager;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.common.log.HLog;
import com.xh.pdfmaterial.common.bean.PdfCognitionBean;
import com.xh.ws.socketrelation.bean.SocketMessage;

public class StudentChannelSendManager{

    private static final String TAG = StudentChannelSendManager.class.getSimpleName();

    private static StudentChannelSendManager instance;

    private StudentChannelSendManager() {

    }

    public static StudentChannelSendManager getInstance() {
        if(instance == null) {
            instance = new StudentChannelSendManager();
        }
        return instance;
    }

    /**
     * The bean must be non-null because toString is called for the log first. The message is
     * tagged CODE_STU_COGNITON_PDF, has setMessageCreateBYSimple set to false, and is addressed to
     * the teacher id held in StudentClassRoomConfig at call time.
     */
    public void sendPdfCogintionScoreMsg(PdfCognitionBean pdfCognitionBean){
        HLog.d(TAG, "sendRecordStateMsg 发:" + pdfCognitionBean.toString());
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setDataBean(pdfCognitionBean);
        socketMessage.setMessageType(ISocketCode.CODE_STU_COGNITON_PDF);
        socketMessage.setMessageCreateBYSimple(false);
        StartServiceHelper.getInstance().sendSocketMsgStudentToTeacher(socketMessage, StudentClassRoomConfig.getInstance().getTeacherId());
    }

}
