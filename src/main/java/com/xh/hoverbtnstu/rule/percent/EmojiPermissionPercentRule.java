/*
 * Sets the doubt, happy and emoji buttons and the split view from two inputs: a permission flag
 * and a teacher-enable flag. The constructor registers a ContextMessage listener and seeds
 * permission from the classroom switch info's emoji flag. Broadcast messages then update either
 * input. The last LeaveHandPermission is cached so that later single changes can be written into
 * it. clearAll unregisters the listener.
 */
package com.xh.hoverbtnstu.rule.percent;

import com.xh.business_module.autority.ClassRoomPermissionManager;
import com.xh.business_module.autority.ClassSwitchInfo;
import com.xh.business_module.bean.SynPermissionBean;
import com.xh.business_module.leave.LeaveChannelManager;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.hoverbtnstu.view.btn.DoubtBtnView;
import com.xh.hoverbtnstu.view.btn.EmojiBtnView;
import com.xh.hoverbtnstu.view.btn.HappyBtnView;
import com.xh.hoverbtnstu.view.btn.SplitView;

/**
 * 更新按钮类型相关规则
 *
 * <p>
 * 1.表情权限，老师开关和管理员开关的联合。
 */

public class EmojiPermissionPercentRule {

    private DoubtBtnView mDoubtBtnView;
    private HappyBtnView mHappyBtnView;
    private EmojiBtnView mEmojiBtnView;
    private SplitView mSplitView;
    private Runnable mRefreshRunnable;
    /**
     * Null until an action_syn_leave_hand_permission message arrives. Later change messages patch
     * its synPermissionBeans list in place.
     */
    private LeaveChannelManager.LeaveHandPermission lastPermission;

    public EmojiPermissionPercentRule(DoubtBtnView doubtBtnView, HappyBtnView happyBtnView, EmojiBtnView emojiBtnView, SplitView splitView, Runnable refreshRunnable) {
        this.mDoubtBtnView = doubtBtnView;
        this.mHappyBtnView = happyBtnView;
        this.mEmojiBtnView = emojiBtnView;
        this.mSplitView = splitView;
        this.mRefreshRunnable = refreshRunnable;

        ContextMessage.addMessageListener(messageListener);
        setPermission(ClassRoomPermissionManager.getInstance().getSwitchInfo().isShowEmoji());
    }


    /**
     * The split view is left out here, so it follows only permission, not teacher enable.
     */
    public void setTeaEnable(boolean isEnable) {
        mDoubtBtnView.teaSetEnable(isEnable);
        mHappyBtnView.teaSetEnable(isEnable);
        mEmojiBtnView.teaSetEnable(isEnable);
    }

    public void setPermission(boolean hasPermission) {
        mDoubtBtnView.setHasPermission(hasPermission);
        mHappyBtnView.setHasPermission(hasPermission);
        mEmojiBtnView.setHasPermission(hasPermission);
        mSplitView.setHasPermission(hasPermission);
    }

    private ContextMessage.IMessageListener messageListener = new ContextMessage.IMessageListener() {
        @Override
        public void onMessage(String flag, Object object) {

            if ("ACTION_SYN_PERMISSION_CHANGE".equals(flag)) {
                // Expects a JSON string payload. A type 5 change sets teacher enable on the three
                // buttons at once. For a change of any type, the first matching entry in the
                // cached permission takes the new on value. For example, a type 5 change to off
                // disables the buttons and sets the cached type 5 entry off.
                SynPermissionBean data = GsonUtil.fromJson(SynPermissionBean.class, (String) object);
                if (data != null) {
                    if (data.getType() == 5) {
                        setTeaEnable(data.isOn());
                    }

                    if (lastPermission != null) {
                        for (SynPermissionBean item : lastPermission.synPermissionBeans) {
                            if (item.getType() == data.getType()) {
                                item.setOn(data.isOn());
                                break;
                            }
                        }
                    }
                }

            } else if ("action_syn_leave_hand_permission".equals(flag)) {
                // Permission comes from emojiPermission, then the refresh runs, then each type 5
                // entry sets teacher enable. If several type 5 entries exist, the last one wins.
                lastPermission = (LeaveChannelManager.LeaveHandPermission) object;

                setPermission(lastPermission.emojiPermission);
                if (mRefreshRunnable != null) {
                    mRefreshRunnable.run();
                }

                for (SynPermissionBean bean : lastPermission.synPermissionBeans) {
                    if (bean.getType() == 5) {
                        setTeaEnable(bean.isOn());
                    }
                }
            } else if ("action_change_emoji_permission".equals(flag)) {
                // Re-reads the shared switch info instead of using the message payload.
                ClassSwitchInfo switchInfo = ClassRoomPermissionManager.getInstance().getSwitchInfo();
                setPermission(switchInfo.isShowEmoji());
            }
        }
    };

    public void clearAll() {
        ContextMessage.removeMessageListener(messageListener);
    }
}
