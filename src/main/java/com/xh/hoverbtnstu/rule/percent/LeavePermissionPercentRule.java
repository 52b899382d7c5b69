/*
 * Keeps the message button's permission flag and teacher-enable flag in step with classroom
 * permission broadcasts. The constructor registers a ContextMessage listener and seeds the
 * permission from the current switch info; clearAll unregisters it. A single permission change,
 * sent as a JSON string, sets the teacher flag when its type is 2 and patches the cached full
 * configuration. A full configuration object replaces that cache, sets the permission, runs the
 * refresh callback and applies its type-2 entries. A leave-permission change re-reads the switch
 * info.
 */
package com.xh.hoverbtnstu.rule.percent;

import android.text.TextUtils;

import com.xh.business_module.autority.ClassRoomPermissionManager;
import com.xh.business_module.autority.ClassSwitchInfo;
import com.xh.business_module.bean.SynPermissionBean;
import com.xh.business_module.leave.LeaveChannelManager;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.hoverbtnstu.view.btn.MessageBtnView;

/**
 * 留言按钮权限判断
 */

public class LeavePermissionPercentRule {

    private MessageBtnView mMessageBtnView;

    private Runnable mRefreshRunnable;

    //保存最新的权限配置

    private LeaveChannelManager.LeaveHandPermission lastPermission;

    public LeavePermissionPercentRule(MessageBtnView mMessageBtnView, Runnable mRefreshRunnable) {
        this.mMessageBtnView = mMessageBtnView;
        this.mRefreshRunnable = mRefreshRunnable;
        //注册消息监听
        ContextMessage.addMessageListener(messageListener);
        //设置默认权限
        setPermission(ClassRoomPermissionManager.getInstance().getSwitchInfo().isShowLeave());
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor registers it, even though it is declared below.
     */
    private ContextMessage.IMessageListener messageListener = new ContextMessage.IMessageListener() {
        @Override
        public void onMessage(String action, Object object) {

            if ("ACTION_SYN_PERMISSION_CHANGE".equals(action)) {
                // The payload for this action must be a String; any other type throws
                // ClassCastException at this cast.
                String data = (String) object;
                SynPermissionBean synPermissionBean = GsonUtil.fromJson(SynPermissionBean.class, data);
                // A payload that does not parse leaves both the button and the cache untouched.
                if (synPermissionBean != null) {
                    if (synPermissionBean.getType() == 2) {
                        //同步留言按钮enable的状态
                        setTeaEnable(synPermissionBean.isOn());
                    }
                    // Until the first full configuration arrives the cache is null and patching is
                    // skipped. After that, only the first cached entry with the same type gets the
                    // new on value.
                    if (lastPermission != null) {
                        for (SynPermissionBean synPermissionBean1 : lastPermission.synPermissionBeans) {
                            if (synPermissionBean1.getType() == synPermissionBean.getType()) {

                                synPermissionBean1.setOn(synPermissionBean.isOn());
                                break;
                            }
                        }
                    }
                }
                return;
            }

            if ("action_syn_leave_hand_permission".equals(action)) {
                //获取到最新的权限配置
                lastPermission = (LeaveChannelManager.LeaveHandPermission) object;
                // The permission is applied before the refresh callback runs, while the
                // teacher-enable flag is applied after it.
                setPermission(lastPermission.leavePermission);
                if (mRefreshRunnable != null)
                    mRefreshRunnable.run();
                // Every type-2 entry is applied in turn, so with duplicates the last one wins.
                // With none, the teacher flag keeps its previous value.
                for (SynPermissionBean synPermissionBean : lastPermission.synPermissionBeans) {
                    //如果当前的这个权限限制变了，就刷新
                    if (synPermissionBean.getType() == 2) {
                        setTeaEnable(synPermissionBean.isOn());
                    }
                }
                return;
            }
            //留言权限配置发生改变，则更新留言按钮的权限
            if (TextUtils.equals(action, "ACTION_CHANGE_LEAVE_PERMISSION")) {
                // This path reads the global switch info instead of the message payload, so the
                // payload is ignored.
                ClassSwitchInfo switchInfo = ClassRoomPermissionManager.getInstance().getSwitchInfo();
                setPermission(switchInfo.isShowLeave());
                return;
            }
        }
    };

    /**
     * 设置老师权限
     */
    public void setTeaEnable(boolean enable) {
        // Teacher control is passed to the button separately from setPermission; the button
        // combines the two itself.
        mMessageBtnView.teaSetEnable(enable);
    }

    /**
     * 设置最终显示
     */
    public void setPermission(boolean enable) {
        mMessageBtnView.setHasPermission(enable);
    }


    /**
     * Call this when the rule is discarded; otherwise the listener stays registered and keeps
     * updating the button.
     */
    public void clearAll() {
        ContextMessage.removeMessageListener(messageListener);
    }
}
