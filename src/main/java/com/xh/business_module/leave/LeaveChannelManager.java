/*
 * Teacher-side channel that pushes leave-message and hand-raise permissions to students.
 * sendSynPermission packs four switches and a per-student list into a LeaveHandPermission and
 * sends it as one socket message. StuLeaveHandReceive on the student side parses it back into the
 * same class.
 */
package com.xh.business_module.leave;

import com.xh.business_module.bean.SynPermissionBean;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.common.log.HLog;
import com.xh.ws.socketrelation.bean.SocketMessage;

import java.util.List;

/**
 * 老师和学生牵手留言的消息通道
 */
public class LeaveChannelManager {

    private final static String TAG = LeaveChannelManager.class.getSimpleName();

    /**
     * 老师同步初始化学生留言权限
     */
    public static final void sendSynPermission(List<SynPermissionBean> synPermissionBeans,boolean handPermission,boolean leavePermission,boolean cropScreenPermission, boolean emojiPermission, String stuId) {
        HLog.d(TAG, "sendPermission");
        SocketMessage message = new SocketMessage();
        LeaveHandPermission permission = new LeaveHandPermission(handPermission,leavePermission,cropScreenPermission, emojiPermission);
        // The list is set after construction and stays null if the caller passes null.
        permission.synPermissionBeans = synPermissionBeans;
        message.setDataBean(permission);
        // StuLeaveHandReceive handles this type code; a message sent with any other code would not
        // reach the permission action there.
        message.setMessageType(ISocketCode.CODE_SYN_LEAVE_HAND_PERMISSION);
        message.setMessageCreateBDefault();
        StartServiceHelper.getInstance().sendSocketMsgTeacherToMoreStudent(message, stuId);
    }

    /**
     * Message payload. The student side rebuilds it from the message data with GsonUtil, so its
     * fields must match on both ends.
     */
    public static class LeaveHandPermission {
        public boolean handPermission;
        public boolean leavePermission;

        public boolean cropScreenPermission;
        public boolean emojiPermission;

        public List<SynPermissionBean> synPermissionBeans;

        public LeaveHandPermission(boolean handPermission, boolean leavePermission, boolean cropScreenPermission, boolean emojiPermission) {
            this.handPermission = handPermission;
            this.leavePermission = leavePermission;
            this.cropScreenPermission = cropScreenPermission;
            this.emojiPermission = emojiPermission;
        }
    }
}
