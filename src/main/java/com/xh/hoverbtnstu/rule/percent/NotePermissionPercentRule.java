/*
 * Decides whether the note button can be used by combining two inputs: the teacher's note
 * permission, carried in synced permission type 7, and whether the class is in a synced state. A
 * ContextMessage listener updates the teacher flag from single changes or full configurations, and
 * a sync-status listener updates the sync flag. Both paths end in refreshEnableStatus, which
 * disables the button and hides the note only when the permission is off while synced. The
 * constructor registers both listeners and seeds the visibility permission from switch info;
 * clearAll removes both.
 */
package com.xh.hoverbtnstu.rule.percent;

import android.util.Log;

import com.xh.business_module.autority.ClassRoomPermissionManager;
import com.xh.business_module.autority.ClassSwitchInfo;
import com.xh.business_module.bean.SynPermissionBean;
import com.xh.business_module.leave.LeaveChannelManager;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.communits.OnSyncStatusHelper;
import com.xh.hoverbtnstu.view.btn.NoteBtnView;
import com.xh.notestu.NoteManager;

public class NotePermissionPercentRule {
    private static final String TAG = "NotePermissionPercentRu";
    private Runnable mRefreshRunnable;
    private NoteBtnView noteBtnView;
    /**
     * Stays false until the first sync-status callback arrives.
     */
    private boolean isSync;
    /**
     * Starts true, so the note stays usable until a type-7 entry turns it off.
     */
    private boolean isPermissionEnable = true;

    public NotePermissionPercentRule(NoteBtnView noteBtnView, Runnable mRefreshRunnable) {
        this.noteBtnView = noteBtnView;
        this.mRefreshRunnable = mRefreshRunnable;
        //注册消息监听
        ContextMessage.addMessageListener(messageListener);
        OnSyncStatusHelper.getInstance().addSyncStatusListener(mSyncStatusListener);
        //设置默认权限
        ClassSwitchInfo switchInfo = ClassRoomPermissionManager.getInstance().getSwitchInfo();
        // Only visibility is seeded here. refreshEnableStatus is not called, so the enable state
        // is first computed on the first matching message or sync callback.
        setPermission(switchInfo.isShowNote());
    }

    //保存最新的权限配置
    private LeaveChannelManager.LeaveHandPermission lastPermission;


    /**
     * 设置最终显示
     */
    public void setPermission(boolean enable) {
        noteBtnView.setHasPermission(enable);
    }

    /**
     * 只有在同步状态下且老师关闭了笔记权限时，笔记才不可用
     */

    public void refreshEnableStatus() {
        Log.d(TAG, "refreshEnableStatus: isPermissionEnable: " + isPermissionEnable + " isSync: " + isSync);
        // Only one of the four combinations disables. For example, isPermissionEnable=false with
        // isSync=true gives enable=false and hides the note; permission off while not synced gives
        // true.
        boolean enable = true;
        if (!this.isPermissionEnable && this.isSync) {
            enable = false;
        }
        if (!enable) {
            // The note is hidden only when disabling; turning enable back on does not reopen it.
            NoteManager.getInstance().hide();
        }
        // The same computed value goes to both the permission-enable and teacher-enable setters on
        // the button.
        noteBtnView.setPermissionEnable(enable);
        noteBtnView.teaSetEnable(enable);
    }

    private ContextMessage.IMessageListener messageListener = new ContextMessage.IMessageListener() {
        @Override
        public void onMessage(String action, Object object) {

            if ("ACTION_SYN_PERMISSION_CHANGE".equals(action)) {
                String data = (String) object;
                SynPermissionBean synPermissionBean = GsonUtil.fromJson(SynPermissionBean.class, data);
                if (synPermissionBean != null) {
                    //记录下老师对这个笔记的权限配置
                    if (synPermissionBean.getType() == 7) {
                        isPermissionEnable = synPermissionBean.isOn();
                        refreshEnableStatus();
                    }
                    // Keeps the cached configuration in line with single changes by patching the
                    // first entry of the same type; this is skipped while no full configuration
                    // has been received.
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
                // Unlike the type-2 and type-3 rules, this handler never calls setPermission from
                // the full configuration, so visibility comes only from the switch info read in
                // the constructor.
                if (mRefreshRunnable != null)
                    mRefreshRunnable.run();
                // Each type-7 entry re-runs refreshEnableStatus, so with duplicates the last
                // entry's on value decides.
                for (SynPermissionBean synPermissionBean : lastPermission.synPermissionBeans) {
                    //如果当前的这个权限限制变了，就刷新
                    if (synPermissionBean.getType() == 7) {
                        //赋值老师控制的权限，然后刷新是否enable
                        isPermissionEnable = synPermissionBean.isOn();
                        refreshEnableStatus();
                    }
                }
            }
        }
    };

    /**
     * Both registrations must be removed here, or the listeners keep driving the button and
     * NoteManager after the rule is dropped.
     */
    public void clearAll() {
        ContextMessage.removeMessageListener(messageListener);
        OnSyncStatusHelper.getInstance().removeSyncStatusListener(mSyncStatusListener);
    }


    private OnSyncStatusHelper.OnSyncStatusListener mSyncStatusListener = new OnSyncStatusHelper.OnSyncStatusListener() {
        @Override
        public void synState(OnSyncStatusHelper.SynState synState) {
            super.synState(synState);
            // Both SYN and COMMENT count as synced; any other state clears the flag and so
            // re-enables the note.
            isSync = synState == OnSyncStatusHelper.SynState.SYN || synState == OnSyncStatusHelper.SynState.COMMENT;
            refreshEnableStatus();
        }

        @Override
        public void isSync(boolean b) {

        }
    };

}
