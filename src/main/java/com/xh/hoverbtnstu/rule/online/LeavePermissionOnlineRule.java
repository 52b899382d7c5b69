/*
 * Drives the message button's permission and teacher switch from ContextMessage broadcasts, in the
 * same way as the hand rule but for permission type 2 and the leave flag. The constructor applies
 * the leave permission derived from the current class switch info. A full set message caches the
 * set, reapplies the leave permission, asks for a button refresh and applies type 2's switch. A
 * single change updates the switch without a toast and patches the cache, and a leave change
 * message rereads isShowLeave. clearAll removes the listener.
 */
package com.xh.hoverbtnstu.rule.online;

import android.text.TextUtils;

import com.xh.business_module.autority.ClassRoomPermissionManager;
import com.xh.business_module.autority.ClassSwitchInfo;
import com.xh.business_module.bean.SynPermissionBean;
import com.xh.business_module.leave.LeaveChannelManager;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.hoverbtnstu.view.btn.MessageBtnView;

/**
 * 悬浮按钮规则，留言权限
 */
public class LeavePermissionOnlineRule {

    private MessageBtnView mMessageBtnView;
    private Runnable mRefreshRunnable;
    /**
     * Stays null until a full set arrives, so single changes made before that are not recorded.
     */
    private LeaveChannelManager.LeaveHandPermission lastPermission;
    public LeavePermissionOnlineRule(MessageBtnView btnView, Runnable runnable) {
        mMessageBtnView = btnView;
        mRefreshRunnable = runnable;
        ContextMessage.addMessageListener(messageListener);
        ClassSwitchInfo classSwitchInfo = ClassRoomPermissionManager.getInstance().getSwitchInfo();
        LeaveChannelManager.LeaveHandPermission leaveHandPermission = new LeaveChannelManager.LeaveHandPermission(classSwitchInfo.isShowHangUp(), classSwitchInfo.isShowLeave(), classSwitchInfo.isShowScreenView(),classSwitchInfo.isShowEmoji());
        setPermission(leaveHandPermission.leavePermission);
    }
    private ContextMessage.IMessageListener messageListener = new ContextMessage.IMessageListener() {
        @Override
        public void onMessage(String action, Object object) {
            if ("ACTION_SYN_PERMISSION_CHANGE".equals(action)) {
                // A non-String payload fails the cast; a null parse result is skipped.
                SynPermissionBean synPermissionBean = GsonUtil.fromJson(SynPermissionBean.class, (String) object);
                if (null != synPermissionBean) {
                    if (synPermissionBean.getType() == 2) {
                        setTeaEnable(synPermissionBean.isOn());
                    }
                    if (null != lastPermission) {
                        for (SynPermissionBean item : lastPermission.synPermissionBeans) {
                            if (item.getType() == synPermissionBean.getType()) {
                                item.setOn(synPermissionBean.isOn());
                                break;
                            }
                        }
                    }
                }
            }else if("action_syn_leave_hand_permission".equals(action)){
                // The full set object itself is kept, so later single changes edit its entries in
                // place.
                lastPermission = (LeaveChannelManager.LeaveHandPermission) object;
                setPermission(lastPermission.leavePermission);
                if (mRefreshRunnable != null) {
                    mRefreshRunnable.run();
                }

                // Without a break, the last type 2 entry wins if there are several.
                for (SynPermissionBean item : lastPermission.synPermissionBeans) {
                    if (item.getType() == 2) {
                        setTeaEnable(item.isOn());
                    }
                }
            }else if(TextUtils.equals(action, "ACTION_CHANGE_LEAVE_PERMISSION")){
                setPermission(ClassRoomPermissionManager.getInstance().getSwitchInfo().isShowLeave());
            }

        }
    };


    public void setTeaEnable(boolean enable) {
        mMessageBtnView.teaSetEnable(enable);
    }

    public void setPermission(boolean hasPermission) {
        mMessageBtnView.setHasPermission(hasPermission);
    }



    public void clearAll() {
        ContextMessage.removeMessageListener(messageListener);
    }
}
