/*
 * Sends a student's leaving message to the teacher over the socket channel. It reads the synced
 * teacher talker id, wraps the bean in a SocketMessage tagged CODE_STU_SEND_LEAVING_MSG_TO_TEA,
 * logs the bean, and passes both to StartServiceHelper.
 */
package com.xh.leaveingmsg.stu.manager;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.common.log.HLog;
import com.xh.leaveingmsg.bean.LeavingMsgBean;
import com.xh.leaveingmsg.common.LeavingMsgConfig;
import com.xh.ws.socketrelation.bean.SocketMessage;

/**
 * @description 学生发送弹幕socket消息的帮助类
 */

public class LeavingMsgStuSendMsgHelper {
    private static final String TAG = "LeavingMsgStuSendMsgHelper";

    /**
     * Static and stateless. The teacher id is looked up on every call, so each send goes to
     * whichever teacher the classroom config holds at that moment.
     */
    public static void sendSocketMsg(LeavingMsgBean leavingMsgBean) {
        //老师talkerId
        int teaTalkerId = StudentClassRoomConfig.getInstance().getSynTeaId();
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setMessageType(LeavingMsgConfig.CODE_STU_SEND_LEAVING_MSG_TO_TEA);
        socketMessage.setMessageCreateBDefault();
        //将该消息传到教师机
        socketMessage.setDataBean(leavingMsgBean);
        HLog.d(TAG, "通道发送消息:" + leavingMsgBean);
        //让老师接收到消息
        StartServiceHelper.getInstance().sendSocketMsgStudentToTeacher(socketMessage, teaTalkerId);
    }
}
