/*
 * Student-side listener for socket messages: init registers it with MessageHandleForDefaultHelper
 * and clearListener removes the same object. A permission-sync message is parsed into
 * LeaveHandPermission and rebroadcast through ContextMessage.
 */
package com.xh.business_module.leave;

import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.socketmsg.MessageHandleForDefaultHelper;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;

/**
 * 学生端留言受理
 */
public class StuLeaveHandReceive {

    private StuLeaveHandReceive() {
    }

    private static volatile StuLeaveHandReceive instance;

    public static StuLeaveHandReceive getInstance() {
        if (instance == null) {
            synchronized (LeaveHandManager.class) {
                if (instance == null) {
                    instance = new StuLeaveHandReceive();
                }
            }
        }
        return instance;
    }

    public void init() {
        MessageHandleForDefaultHelper.getInstance().addOnMessageHandlerListener(mMessageHandlerListener);
    }

    public void clearListener() {
        MessageHandleForDefaultHelper.getInstance().removeOnMessageHandlerListener(mMessageHandlerListener);
    }

    private MessageHandleForDefaultHelper.OnMessageHandlerListener mMessageHandlerListener = socketMessage -> {
        String data = socketMessage.getData();
        boolean isHandMessage = false;
        // Returns true only for the permission-sync type; every other type yields false.
        switch (socketMessage.getType()) {
            case ISocketCode.CODE_SYN_LEAVE_HAND_PERMISSION:
                isHandMessage = true;
                // The data is the LeaveHandPermission that the teacher's sendSynPermission put
                // into the message.
                LeaveChannelManager.LeaveHandPermission permission = GsonUtil.fromJson(LeaveChannelManager.LeaveHandPermission.class, data);
                ContextMessage.sendMsg("action_syn_leave_hand_permission", permission);
                break;
        }
        return isHandMessage;
    };
}
