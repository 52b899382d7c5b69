/*
 * Singleton entry point for the leave-message and hand-raise features on both roles. Students
 * register the socket receiver with initStuListener and get the floating panel from initStu.
 * Teachers register their receiver with initTea, which also requests the permission sync when
 * allowed. clearStu and clearStuListener undo the two student steps separately.
 */
package com.xh.business_module.leave;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.xhcore.common.http.strategy.LogUtils;

public class LeaveHandManager {

    private LeaveHandManager() {
    }

    private final String TAG = LeaveHandManager.class.getSimpleName();
    /**
     * Read once, when the singleton is built.
     */
    private final boolean isSmartApp = RoleJudgmentHelper.getInstance().isYunKeTangApp();
    private LeaveHandLayout leaveHandLayout;

    private static volatile LeaveHandManager instance;
    private String currentActName = "";

    public String getCurrentActName() {
        return currentActName;
    }

    public static LeaveHandManager getInstance() {
        if (instance == null) {
            synchronized (LeaveHandManager.class) {
                if (instance == null) {
                    instance = new LeaveHandManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化学生接收监听
     */
    public void initStuListener() {
        StuLeaveHandReceive.getInstance().init();
    }

    /**
     * 学生端初始化
     */
    public void initStu() {
        // Both app roles checked here skip the panel entirely.
        if (isSmartApp || RoleJudgmentHelper.getInstance().isBaiFenYunApp()) {
            return;
        }
        // The layout is reused, so a repeat call shows it again with its last hand state.
        if (leaveHandLayout == null) {
            leaveHandLayout = new LeaveHandLayout();
        }
        BaseActivity activity = AppManager.getAppManager().currentActivity();
        if (activity != null) {
            leaveHandLayout.show(activity);
        } else {
            HLog.d(TAG, "activity is null!");
        }
    }

    /**
     * 老师端初始化
     */
    public void initTea(String taskId) {
        TeaLeaveHandReceive.getInstance().init();
        LogUtils.e(TAG, "同步初始化留言权限：" + ClassRoomConfig.getInstance().getTeaLeavePermission());
        // Sends the task id under syn_start_task_id only when not in that app role and the teacher
        // leave permission is on.
        if (!isSmartApp && ClassRoomConfig.getInstance().getTeaLeavePermission()) {
            //初始化留言权限
            ContextMessage.sendMsg("syn_start_task_id", taskId);
        }
    }

    private void show(BaseActivity activity) {
        if (leaveHandLayout != null) {
            leaveHandLayout.show(activity);
        }
    }

    private void hide() {
        if (leaveHandLayout != null) {
            leaveHandLayout.hide();
        }
    }

    public void clearStu() {
        // Hide runs before the reference is dropped; otherwise the panel would stay attached with
        // nothing able to remove it.
        hide();
        if (leaveHandLayout != null) {
            leaveHandLayout.clearListener();
            leaveHandLayout = null;
        }
    }

    public void clearStuListener() {
        StuLeaveHandReceive.getInstance().clearListener();
    }

    public void clearTea() {
    }

}
