/*
 * Drives the hand button from permission messages posted on ContextMessage. At construction it
 * reads the class switch info and applies the hand permission of a LeaveHandPermission built from
 * it. A full permission set message caches the set in lastPermission, reapplies the hand
 * permission, runs the refresh callback and applies the teacher switch of type 1. Single change
 * messages update the teacher switch with a toast and patch the cached set, and a hang-up change
 * message rereads the switch info. clearAll must be called to remove the listener.
 */
package com.xh.hoverbtnstu.rule.online;

import android.text.TextUtils;

import com.xh.business_module.autority.ClassRoomPermissionManager;
import com.xh.business_module.autority.ClassSwitchInfo;
import com.xh.business_module.bean.SynPermissionBean;
import com.xh.business_module.leave.LeaveChannelManager;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.ToastUtils;
import com.xh.hoverbtnstu.view.btn.HandsBtnView;

/**
 * 悬浮按钮规则，举手权限
 */
public class HandPermissionOnlineRule {
    private HandsBtnView handsBtnView;
    private Runnable mRefreshRunnable;
    /**
     * Null until the first full set arrives; until then single changes reach the button but are
     * not cached.
     */
    private LeaveChannelManager.LeaveHandPermission lastPermission;
    public HandPermissionOnlineRule(HandsBtnView handsBtnView, Runnable runnable) {
        this.handsBtnView = handsBtnView;
        this.mRefreshRunnable = runnable;
        ContextMessage.addMessageListener(messageListener);
        ClassSwitchInfo classSwitchInfo = ClassRoomPermissionManager.getInstance().getSwitchInfo();
        LeaveChannelManager.LeaveHandPermission leaveHandPermission = new LeaveChannelManager.LeaveHandPermission(classSwitchInfo.isShowHangUp(), classSwitchInfo.isShowLeave(), classSwitchInfo.isShowScreenView(),classSwitchInfo.isShowEmoji());
        setPermission(leaveHandPermission.handPermission);
    }
    private ContextMessage.IMessageListener messageListener = new ContextMessage.IMessageListener() {
        @Override
        public void onMessage(String action, Object object) {
            if ("ACTION_SYN_PERMISSION_CHANGE".equals(action)) {
                // The payload must be a JSON string, because any other non-null object fails the
                // cast; a null parse result is ignored.
                SynPermissionBean synPermissionBean = GsonUtil.fromJson(SynPermissionBean.class, (String) object);
                if (null != synPermissionBean) {
                    if (synPermissionBean.getType() == 1) {
                        setTeaEnable(synPermissionBean.isOn());
                        ToastUtils.showShort((synPermissionBean.isOn() ? "举手已被开启" : "举手已被禁止"));
                    }
                    if (null != lastPermission) {
                        for (SynPermissionBean item : lastPermission.synPermissionBeans) {
                            // Only the first entry with the same type is updated, keeping the
                            // cached set in step with later changes.
                            if (item.getType() == synPermissionBean.getType()) {
                                item.setOn(synPermissionBean.isOn());
                                break;
                            }
                        }
                    }
                }
            }else if("action_syn_leave_hand_permission".equals(action)){
                lastPermission = (LeaveChannelManager.LeaveHandPermission) object;
                setPermission(lastPermission.handPermission);
                if (mRefreshRunnable != null) {
                    mRefreshRunnable.run();
                }

                // There is no break here, so if several entries have type 1 the last one decides.
                for (SynPermissionBean item : lastPermission.synPermissionBeans) {
                    if (item.getType() == 1) {
                        setTeaEnable(item.isOn());
                    }
                }
            }else if(TextUtils.equals(action, "ACTION_CHANGE_HANGUP_PERMISSION")){
                setPermission(ClassRoomPermissionManager.getInstance().getSwitchInfo().isShowHangUp());
            }

        }
    };


    public void setTeaEnable(boolean enable) {
        handsBtnView.teaSetEnable(enable);
    }

    public void setPermission(boolean hasPermission) {
        handsBtnView.setHasPermission(hasPermission);
    }



    public void clearAll() {
        ContextMessage.removeMessageListener(messageListener);
    }
}
