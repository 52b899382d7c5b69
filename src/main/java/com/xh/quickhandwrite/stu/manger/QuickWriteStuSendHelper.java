/*
 * Builds outgoing quick-write messages for the student side. sendMessageToTea sends a submit
 * notice over the socket to the current teacher. The other methods broadcast a status change
 * inside the app on the action QuickWriteStuIMManager listens for, which hands it to
 * handQuickStatus if that listener's gate lets it through. Each local message is serialised to
 * JSON because the listener casts the payload to String before parsing it.
 */
package com.xh.quickhandwrite.stu.manger;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.quickhandwrite.common.QuickStatustMsgBean;
import com.xh.quickhandwrite.common.QuickWriteSubmitBean;
import com.xh.ws.socketrelation.bean.SocketMessage;

public class QuickWriteStuSendHelper {
    
    /**
     * Reads the student, desktop and teacher ids from StudentClassRoomConfig at call time, so the
     * message targets whichever classroom is current when it is sent.
     */
    static void sendMessageToTea() {
        QuickWriteSubmitBean quickWriteSubmitBean = new QuickWriteSubmitBean();
        quickWriteSubmitBean.setStuId(StudentClassRoomConfig.getInstance().getStudentId());
        quickWriteSubmitBean.setDesktopId(StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId());

        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setType(ISocketCode.CODE_STU_SUBMIT_QUICK_WRITE_ANSWER);
        socketMessage.setDataBean(quickWriteSubmitBean);
        socketMessage.setMessageCreateByWwz();

        int teacherId = StudentClassRoomConfig.getInstance().getTeacherId();
        StartServiceHelper.getInstance().sendSocketMsgStudentToTeacher(socketMessage, teacherId);
    }

    public static void sendPauseStatusToStuSelf(String quickToolId, boolean isPause) {
        QuickStatustMsgBean statustMsgBean = new QuickStatustMsgBean();
        statustMsgBean.setQuickWriteId(quickToolId);
        // isPause true sends status 2; false sends 3.
        statustMsgBean.setQuickStatus(isPause ? 2 : 3);
        statustMsgBean.setStartTime(System.currentTimeMillis());
        statustMsgBean.setCurrentTime(System.currentTimeMillis());
        ContextMessage.sendMsg("action_changed_quick_write_status", GsonUtil.toJsonStr(statustMsgBean));
    }

    public static void sendStartQuickWriteToStuSelf(String quickToolId) {
        QuickStatustMsgBean statustMsgBean = new QuickStatustMsgBean();
        // Parent id and own id are both the tool id, with status 0 and transparent set.
        statustMsgBean.setParentQuickWriteId(quickToolId);
        statustMsgBean.setQuickWriteId(quickToolId);
        statustMsgBean.setQuickStatus(0);
        statustMsgBean.setStartTime(System.currentTimeMillis());
        statustMsgBean.setCurrentTime(System.currentTimeMillis());
        statustMsgBean.setTransparent(true);
        ContextMessage.sendMsg("action_changed_quick_write_status", GsonUtil.toJsonStr(statustMsgBean));
    }

    public static void sendCloseQuickWriteToStuSelf(String quickToolId) {
        QuickStatustMsgBean statustMsgBean = new QuickStatustMsgBean();
        // Only status 1 is set; ids and times keep their defaults.
        statustMsgBean.setQuickStatus(1);
        ContextMessage.sendMsg("action_changed_quick_write_status", GsonUtil.toJsonStr(statustMsgBean));
    }

    public static void sendRecoverToStuSelf(String quickToolId, int quickStatus) {
        QuickStatustMsgBean statustMsgBean = new QuickStatustMsgBean();
        statustMsgBean.setParentQuickWriteId(quickToolId);
        statustMsgBean.setQuickWriteId(quickToolId);
        statustMsgBean.setSingle(true);
        // Maps an input of 1 to 2, and any other value, such as 0 or 3, to 0; single is also set
        // on this message.
        statustMsgBean.setQuickStatus(quickStatus == 1 ? 2 : 0);
        statustMsgBean.setStartTime(System.currentTimeMillis());
        statustMsgBean.setCurrentTime(System.currentTimeMillis());
        statustMsgBean.setTransparent(true);
        ContextMessage.sendMsg("action_changed_quick_write_status", GsonUtil.toJsonStr(statustMsgBean));
    }
}
