/*
 * Holds the teacher-to-student sync state: which activities allow sync, whether the keep-sync
 * service runs, and which task and tool are being synced. resetKeepSync works on the current
 * foreground activity. During class it starts the keep-sync service and clears task info when the
 * page is not on the sync list; after class it ends sync and stops the service. Task and tool info
 * live in static fields and are mirrored into one shared Heartbeat. The static isRecoverAction
 * checks decide which socket actions may be recovered.
 */
package com.xh.business_module.desktophelper;

import android.text.TextUtils;

import com.xh.business_module.bean.Heartbeat;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.bean.SynStuFeedbackToTeaBean;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.log.HLog;
import com.xh.common.log.ZhLog;
import com.xh.communits.OnSyncStatusHelper;

import java.util.ArrayList;
import java.util.Arrays;

public class KeepSyncManager {

    private volatile static KeepSyncManager instance;
    /**
     * 连续强制同步 s ws通道
     */
    private boolean keepSyncStatus = false;
    /**
     * A single object shared by every call; the setters change it in place, and getHeartbeatInfo
     * returns this same object.
     */
    private static Heartbeat heartbeat = new Heartbeat();

    /**
     * Holds simple class names, compared against getSimpleName of the foreground activity.
     */
    private ArrayList<String> syncClass = new ArrayList<>();

    /**
     * 同步可修改状态
     *
     * @return
     */
    public boolean isKeepSyncStatus() {
        return keepSyncStatus;
    }

    public void setKeepSyncStatus(boolean keepSyncStatus) {
        this.keepSyncStatus = keepSyncStatus;
    }

    /**
     * 获取可以同步的activity类名
     *
     * @return
     */
    public ArrayList<String> getSyncClass() {
        return syncClass;
    }

    public static KeepSyncManager getInstance() {
        if (null == instance) {
            synchronized (KeepSyncManager.class) {
                if (null == instance) {
                    instance = new KeepSyncManager();
                }
            }
        }
        return instance;
    }

    /**
     * 设置可以同步的activity类名
     *
     * @param classes
     */
    public void setSyncActivityNames(String... classes) {
        // Replaces the whole list; calling with no arguments leaves it empty, so no page counts as
        // syncable.
        syncClass.clear();
        if (null != classes && classes.length > 0) {
            syncClass.addAll(Arrays.asList(classes));
        }
    }

    /**
     * 重新设置同步初始值
     */
    public void resetKeepSync() {
        try {
            //获取当前的页面的名
            BaseActivity currentActivity = AppManager.getAppManager().currentActivity();
            // With no foreground activity nothing changes, including the service state.
            if (null == currentActivity) {
                return;
            }
            String simpleName = currentActivity.getClass().getSimpleName();

            ZhLog.logNoToSave("老师同步中 simpleName:" + simpleName + " status:" + getInstance().isKeepSyncStatus() + "UpClassStateHelper.isUpClass():" + UpClassStateHelper.isUpClass() + " 重新开启心跳服务");

            if (UpClassStateHelper.isUpClass()) {
                // This method only reads keepSyncStatus and never sets it; the service is started
                // only while the flag is false.
                if (!keepSyncStatus) {
                    ZhLog.logNoToSave("老师同步中 启动");
                    //开启服务
                    StartServiceHelper.getInstance().startKeepSyncIntentService();
                } else {//表示保持同步过程中，切换页面不进行隔断
                    ZhLog.logNoToSave("老师同步中 已启动忽略");
                }
                //当前页面不在可同步列表中时，清空同步任务信息
                if (!syncClass.contains(simpleName)) {
                    setSynTaskInfo(0, null);
                }
            } else {
                ZhLog.logNoToSave("老师同步中 销毁");
                //保持同步的页面结束时，让同步去结束
                OnSyncStatusHelper.getInstance().doSyncStatus(false);
                // 关闭服务
                StartServiceHelper.getInstance().stopKeepSyncIntentServiceNew();
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so an interrupted run can leave later steps
            // undone.
            e.printStackTrace();
        }
    }


    public boolean isSyn() {
        try {

            //获取当前的页面的名
            BaseActivity currentActivity = AppManager.getAppManager().currentActivity();
            if (null == currentActivity) {
                return false;
            }

            String simpleName = currentActivity.getClass().getSimpleName();
            // Both conditions must hold, e.g. a listed page after class has ended returns false.
            if (syncClass.contains(simpleName) && UpClassStateHelper.isUpClass()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 表示是否需要恢复连接,只能恢复有些action
     *
     * @param action
     * @return
     */
    public static boolean isRecoverAction(String action) {
        // Accepts the four recoverable socket actions with no task type check; null or any other
        // action returns false.
        return TextUtils.equals(action, "action_socket_student_syn_feedback_to_teacher")
                || TextUtils.equals(action, "action_socket_notifi_teacher_ppt_has_entry")
                || TextUtils.equals(action, "action_socket_notifi_teacher_pdf_has_entry")
                || TextUtils.equals(action, "action_socket_notify_teacher_sync_has_entry");
    }

    /**
     * 获取恢复连接的用户ID或者LIST
     *
     * @param socketParams
     * @return
     */
    public static String getRecoverActionUserIds(Object socketParams) {
        // Null and any other parameter type give an empty string.
        String userIds = "";
        if (socketParams instanceof String) {
            userIds = (String) socketParams;
        } else if (socketParams instanceof SynStuFeedbackToTeaBean) {
            SynStuFeedbackToTeaBean synStuFeedbackToTeaBean = (SynStuFeedbackToTeaBean) socketParams;
            // Falls back to the single stuId when stuIds is empty, e.g. stuIds empty and stuId 5
            // give "5".
            userIds = TextUtils.isEmpty(synStuFeedbackToTeaBean.getStuIds()) ?
                    String.valueOf(synStuFeedbackToTeaBean.getStuId()) : synStuFeedbackToTeaBean.getStuIds();
        }
        return userIds;
    }

    /**
     * 表示是否需要恢复连接
     *
     * @param action   恢复连接的命令
     * @param taskType 需要恢复连接的taskType
     * @return
     */
    public static boolean isRecoverAction(String action, int taskType) {
        // Same four actions as the one-argument check, but also requires the given task type to
        // equal the current static tool type.
        return (TextUtils.equals(action, "action_socket_student_syn_feedback_to_teacher")
                || TextUtils.equals(action, "action_socket_notifi_teacher_ppt_has_entry")
                || TextUtils.equals(action, "action_socket_notifi_teacher_pdf_has_entry")
                || TextUtils.equals(action, "action_socket_notify_teacher_sync_has_entry")) && (getToolType() == taskType);
    }

    /**
     * 表示是否需要恢复连接
     *
     * @param action
     * @return
     */
    public static boolean isRecoverAction2(String action, int taskType) {
        // Like the two-argument check, but without the sync-has-entry action.
        return (TextUtils.equals(action, "action_socket_student_syn_feedback_to_teacher")
                || TextUtils.equals(action, "action_socket_notifi_teacher_ppt_has_entry")
                || TextUtils.equals(action, "action_socket_notifi_teacher_pdf_has_entry"))
                && (getToolType() == taskType);
    }


    /****************************针对stu同步相关**************************************/

    private static String synTaskId;

    public static String getSynTaskId() {
        return synTaskId;
    }

    public static void setSynTaskId(String synTaskId) {
        // Updates only the static id and leaves the heartbeat's task id unchanged, unlike
        // setSynTaskInfo.
        if (synTaskId != KeepSyncManager.synTaskId) {
            HLog.d("chf", "setSynTaskId " + synTaskId);
            KeepSyncManager.synTaskId = synTaskId;
        }
    }


    /**
     * 同步资料工具ID
     */
    private static String toolId;

    /**
     * 同步资料工具类型
     */
    private static int toolType;

    /**
     * 获取同步人信息
     *
     * @return
     */
    public static Heartbeat getHeartbeatInfo() {
        return heartbeat;
    }

    /**
     * 设置同步任务信息
     *
     * @param synTaskType 同步任务type
     * @param synTaskId   同步任务id
     */
    public static void setSynTaskInfo(int synTaskType, String synTaskId) {
        HLog.d("chf", "setSynTaskId " + synTaskId);
        // Writes the id to the static field and both the type and the id to the heartbeat, keeping
        // them aligned.
        KeepSyncManager.synTaskId = synTaskId;
        heartbeat.setTaskType(synTaskType);
        heartbeat.setTaskId(synTaskId);
    }


    /**
     * 获取同步资料工具ID
     *
     * @return
     */
    public static String getToolId() {
        return toolId;
    }

    public static int getToolType() {
        return toolType;
    }

    /**
     * 设置工具信息ID
     *
     * @param toolType
     * @param toolId
     */
    public static void setToolInfo(int toolType, String toolId) {
        // The tool type is kept both in a static field, which the recover checks compare against,
        // and in the heartbeat.
        KeepSyncManager.toolType = toolType;
        KeepSyncManager.toolId = toolId;
        heartbeat.setToolType(toolType);
        heartbeat.setToolId(toolId);
    }


    /**
     * 重置工具信息
     */
    public static void clearToolInfo() {
        // Type 0 and a null id are the cleared state; after this, a recover check passed task type
        // 0 matches.
        KeepSyncManager.toolType = 0;
        KeepSyncManager.toolId = null;
        heartbeat.setToolType(0);
        heartbeat.setToolId(null);
    }

}
