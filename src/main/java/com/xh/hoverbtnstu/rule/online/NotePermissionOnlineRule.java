/*
 * Decides whether the note button is usable from two inputs: the teacher's note permission (type 7
 * in permission messages) and whether the class is in sync or comment mode. The button is
 * disabled, and NoteManager is told to hide, only when the class is syncing without that
 * permission. Permission messages arrive through ContextMessage and sync state through
 * OnSyncStatusHelper, and each update reruns refreshEnableStatus. The separate hasPermission flag
 * is set once from the switch info's note setting. clearAll removes both listeners.
 */
package com.xh.hoverbtnstu.rule.online;

import android.util.Log;

import com.xh.business_module.autority.ClassRoomPermissionManager;
import com.xh.business_module.bean.SynPermissionBean;
import com.xh.business_module.leave.LeaveChannelManager;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.communits.OnSyncStatusHelper;
import com.xh.hoverbtnstu.view.btn.NoteBtnView;
import com.xh.notestu.NoteManager;

/**
 * 悬浮按钮规则，笔记权限
 */
public class NotePermissionOnlineRule {
    private final static String TAG = "NotePermissionPercentRu";

    private NoteBtnView noteBtnView;
    /**
     * Both flags start false, so before any message arrives the button counts as enabled.
     */
    private boolean isPermissionEnable;
    private boolean isSync;

    private Runnable mRefreshRunnable;
    private LeaveChannelManager.LeaveHandPermission lastPermission;

    public NotePermissionOnlineRule(NoteBtnView noteBtnView, Runnable runnable) {
        this.noteBtnView = noteBtnView;
        this.mRefreshRunnable = runnable;
        ContextMessage.addMessageListener(messageListener);
        OnSyncStatusHelper.getInstance().addSyncStatusListener(mSyncStatusListener);
        setPermission(ClassRoomPermissionManager.getInstance().getSwitchInfo().isShowNote());
    }

    public void refreshEnableStatus() {
        Log.d(TAG, "refreshEnableStatus: isPermissionEnable: " + isPermissionEnable + " isSync: " + isSync);
        boolean hasPermission = true;
        // E.g. permission off and sync on disables the button; permission off while not syncing,
        // or permission on in any state, leaves it enabled.
        if (!isPermissionEnable && isSync) {
            hasPermission = false;
        }
        if(!hasPermission){
            // Hiding runs on every refresh that disables the button, not only on the first one.
            NoteManager.getInstance().hide();
        }
        noteBtnView.setPermissionEnable(hasPermission);
        noteBtnView.teaSetEnable(hasPermission);
    }

    private OnSyncStatusHelper.OnSyncStatusListener mSyncStatusListener = new OnSyncStatusHelper.OnSyncStatusListener() {
        @Override
        public void synState(OnSyncStatusHelper.SynState synState) {
            super.synState(synState);
            // Only SYN and COMMENT count as syncing; every other state lets the note button
            // through.
            isSync = (synState == OnSyncStatusHelper.SynState.SYN ||
                    synState == OnSyncStatusHelper.SynState.COMMENT);
            refreshEnableStatus();
        }

        @Override
        public void isSync(boolean isSync) {

        }
    };

    private ContextMessage.IMessageListener messageListener = new ContextMessage.IMessageListener() {
        @Override
        public void onMessage(String action, Object object) {
            if ("ACTION_SYN_PERMISSION_CHANGE".equals(action)) {
                SynPermissionBean synPermissionBean = GsonUtil.fromJson(SynPermissionBean.class, (String) object);
                if (null != synPermissionBean) {
                    if (synPermissionBean.getType() == 7) {
                        isPermissionEnable = synPermissionBean.isOn();
                        refreshEnableStatus();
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
            } else if ("action_syn_leave_hand_permission".equals(action)) {
                // The cached set is patched by later single change messages; the refresh callback
                // runs before the type 7 flag from this set is applied.
                lastPermission = (LeaveChannelManager.LeaveHandPermission) object;
                if (mRefreshRunnable != null) {
                    mRefreshRunnable.run();
                }

                for (SynPermissionBean item : lastPermission.synPermissionBeans) {
                    if (item.getType() == 7) {
                        isPermissionEnable = item.isOn();
                        refreshEnableStatus();
                    }
                }
            }
        }
    };

    public void setPermission(boolean hasPermission) {
        noteBtnView.setHasPermission(hasPermission);
    }

    public void clearAll() {
        ContextMessage.removeMessageListener(messageListener);
        OnSyncStatusHelper.getInstance().removeSyncStatusListener(mSyncStatusListener);
    }
}
