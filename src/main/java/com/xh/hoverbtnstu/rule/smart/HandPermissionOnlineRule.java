/*
 * Keeps the hand button's permission and teacher-enable state in line with ContextMessage
 * broadcasts. The constructor subscribes first, then sets the permission from the current
 * classroom switch info. Three message names are handled. The first is a single permission change
 * carrying a JSON string. The second is a full permission set object, which is cached in
 * lastPermission and triggers the refresh callback. The third is a hang-up permission change,
 * which rereads the switch info. clearAll must be called to unsubscribe.
 */
package com.xh.hoverbtnstu.rule.smart;

import android.text.TextUtils;

import com.xh.business_module.autority.ClassRoomPermissionManager;
import com.xh.business_module.autority.ClassSwitchInfo;
import com.xh.business_module.bean.SynPermissionBean;
import com.xh.business_module.leave.LeaveChannelManager;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.ToastUtils;
import com.xh.hoverbtnstu.view.btn.HandsBtnView;

public class HandPermissionOnlineRule {

    private HandsBtnView handsBtnView;

    //新权限变动广播改变权限
    private ContextMessage.IMessageListener messageListener = new ContextMessage.IMessageListener() {
        @Override
        public void onMessage(String msgName, Object msgContent) {
            if ("ACTION_SYN_PERMISSION_CHANGE".equals(msgName)) {
                // The payload must be a JSON string; if parsing gives null, neither the button nor
                // the cache changes.
                SynPermissionBean bean = GsonUtil.fromJson(SynPermissionBean.class, (String) msgContent);
                if (bean != null) {
                    //老师举手开关
                    if (bean.getType() == 1) {
                        setTeaEnable(bean.isOn());
                        ToastUtils.showShort(bean.isOn() ? "举手已被开启" : "举手已被禁止");
                    }
                    //刷新一下原来的权限集
                    if (lastPermission != null) {
                        for (SynPermissionBean per : lastPermission.synPermissionBeans) {
                            if (per.getType() == bean.getType()) {
                                per.setOn(bean.isOn());
                                // Only the first entry with a matching type is updated.
                                break;
                            }
                        }
                    }
                }


            } else if ("action_syn_leave_hand_permission".equals(msgName)) {
                //取权限
                lastPermission = (LeaveChannelManager.LeaveHandPermission) msgContent;
                //是否有权限
                setPermission(lastPermission.handPermission);
                // This is the only branch that runs the refresh callback.
                if (mRefreshRunnable != null) {
                    mRefreshRunnable.run();
                }
                //老师开启禁止举手的开关
                for (SynPermissionBean per : lastPermission.synPermissionBeans) {
                    // Every entry of type 1 is applied in order, so if the set holds several, the
                    // last one decides the teacher switch.
                    if (per.getType() == 1) {
                        setTeaEnable(per.isOn());
                    }
                }
            } else if (TextUtils.equals(msgName, "ACTION_CHANGE_HANGUP_PERMISSION")) {
                //判断是否有权限使用
                setPermission(ClassRoomPermissionManager.getInstance().getSwitchInfo().isShowHangUp());
            }
        }
    };

    public void setTeaEnable(boolean enable) {
        handsBtnView.teaSetEnable(enable);
    }

    /**
     * Replaced whole by each full permission set and patched in place by single changes.
     */
    private LeaveChannelManager.LeaveHandPermission lastPermission;//上一次的结果集

    private Runnable mRefreshRunnable;

    public HandPermissionOnlineRule(HandsBtnView handsBtnView, Runnable runnable) {
        this.handsBtnView = handsBtnView;
        mRefreshRunnable = runnable;
        ContextMessage.addMessageListener(messageListener);
        //取默认权限
        ClassSwitchInfo switchInfo = ClassRoomPermissionManager.getInstance().getSwitchInfo();
        LeaveChannelManager.LeaveHandPermission leaveHandPermission = new LeaveChannelManager.LeaveHandPermission(
                switchInfo.isShowHangUp(),
                switchInfo.isShowLeave(),
                switchInfo.isShowScreenView(),
                switchInfo.isShowEmoji()
        );
        // Note that the hand permission is used as the starting value.
        setPermission(leaveHandPermission.handPermission);
    }

    public void setPermission(boolean p) {
        handsBtnView.setHasPermission(p);
    }

    public void clearAll() {
        ContextMessage.removeMessageListener(messageListener);
    }
}
