/*
 * A singleton that resends classroom permission switches to students when a recover action
 * arrives. Nothing is received until init registers the listener with ContextMessage, and
 * clearListener removes that same listener instance. For each message that KeepSyncManager reports
 * as a recover action, the listener takes the student ids from the payload and reads four switches
 * from ClassRoomPermissionManager. It then passes them, with the SynPermissionMenu permissions, to
 * LeaveChannelManager.sendSynPermission.
 */
package com.xh.business_module.leave;

import android.text.TextUtils;

import com.xh.business_module.autority.ClassRoomPermissionManager;
import com.xh.business_module.customview.SynPermissionMenu;
import com.xh.business_module.desktophelper.KeepSyncManager;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;

public class TeaLeaveHandReceive {
    private final String TAG = TeaLeaveHandReceive.class.getSimpleName();
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile TeaLeaveHandReceive instance;

    public static TeaLeaveHandReceive getInstance() {
        if (instance == null) {
            synchronized (TeaLeaveHandReceive.class) {
                if (instance == null) {
                    instance = new TeaLeaveHandReceive();
                }
            }
        }
        return instance;
    }

    private TeaLeaveHandReceive() {
    }

    public void init() {
        ContextMessage.addMessageListener(mMessageListener);
    }

    /**
     * Held in a field so that removeMessageListener in clearListener gets the same object that
     * init added.
     */
    private ContextMessage.IMessageListener mMessageListener = (action, obj) -> {
        if (KeepSyncManager.isRecoverAction(action)) {
            HLog.d(TAG, " action="+action);
            String stuIds = KeepSyncManager.getRecoverActionUserIds(obj);
            // If the payload yields no ids, nothing is sent.
            if (!TextUtils.isEmpty(stuIds)) {
                boolean handUp = ClassRoomPermissionManager.getInstance().getSwitchInfo().isShowHangUp();
                boolean leavePermission = ClassRoomPermissionManager.getInstance().getSwitchInfo().isShowLeave();
                boolean emojiPermission = ClassRoomPermissionManager.getInstance().getSwitchInfo().isShowEmoji();
                boolean cropScreenPermission = ClassRoomPermissionManager.getInstance().getSwitchInfo().isShowScreenView();
                HLog.d(TAG, "handUp:" + handUp + "leavePermission:" + leavePermission + "cropScreenPermission:" + cropScreenPermission + "emojiPermission:" + emojiPermission + "stuId:" + stuIds);
                // The crop-screen flag goes in before the emoji flag, which is not the order the
                // flags are read in above.
                LeaveChannelManager.sendSynPermission(
                        SynPermissionMenu.getInstance().getSynPermissions(),
                        handUp,
                        leavePermission,
                        cropScreenPermission,
                        emojiPermission,
                        stuIds);
            }
        }
    };

    public void clearListener() {
        ContextMessage.removeMessageListener(mMessageListener);
    }
}
