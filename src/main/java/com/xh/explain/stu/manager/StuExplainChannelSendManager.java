/*
 * Sends this student's own explanation data out over the socket service. The stroke, shape and
 * clear messages go to every participant under the EXPLAIN_STU_* types. On receiving devices,
 * TutorStuExplainIMManager routes those types to the student layer with isTea false. One further
 * method asks only the teacher for the full stroke set, and it is used when the screen is
 * unlocked.
 */
package com.xh.explain.stu.manager;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.bean.ChannelStokesBean;
import com.xh.comm.bean.channel.Gs;
import com.xh.explain.bean.ExplainStuStroksBean;
import com.xh.explain.common.TutorExplainConfig;
import com.xh.ws.socketrelation.bean.SocketMessage;

public class StuExplainChannelSendManager {
    /**
     * Sends one stroke bean as it is drawn; nothing is batched or kept here.
     */
    public static void sendRealStokes(ChannelStokesBean channelStokesBean) {
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setMessageType(TutorExplainConfig.EXPLAIN_STU_STOKES_REAL_TIME_STOKES);
        socketMessage.setDataBean(channelStokesBean);
        socketMessage.setMessageCreateBDefault();
        StartServiceHelper.getInstance().sendSocketMsgStudentToAll(socketMessage);
    }

    public static void sendRealGeometryStokes(Gs shapeInfo) {
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setDataBean(shapeInfo);
        socketMessage.setMessageType(TutorExplainConfig.EXPLAIN_STU_STOKES_REAL_TIME_GEOMETRY);
        socketMessage.setMessageCreateBDefault();
        StartServiceHelper.getInstance().sendSocketMsgStudentToAll(socketMessage);
    }

    /**
     * Carries no data bean; the message type alone tells receivers to clear this student's layer.
     */
    public static void sendClearAllStokes() {
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setMessageType(TutorExplainConfig.EXPLAIN_STU_STOKES_CLEAR);
        socketMessage.setMessageCreateBDefault();
        StartServiceHelper.getInstance().sendSocketMsgStudentToAll(socketMessage);
    }

    /**
     * Addressed to the teacher id from the class config, with this student's id in the payload,
     * rather than sent to everyone.
     */
    public static void sendScreenOnRecoverStrokes() {
        SocketMessage socketMessage = new SocketMessage();
        int studentId = StudentClassRoomConfig.getInstance().getStudentId();
        socketMessage.setDataBean(new ExplainStuStroksBean(studentId));
        socketMessage.setMessageType(TutorExplainConfig.EXPLAIN_STU_GET_STOKES_ALL);
        socketMessage.setMessageCreateBDefault();
        int teacherId = StudentClassRoomConfig.getInstance().getTeacherId();
        StartServiceHelper.getInstance().sendSocketMsgStudentToTeacher(socketMessage, teacherId);
    }

}
