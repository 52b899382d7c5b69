/*
 * Provides static helpers for preparation-tool events. Three of them send a PREPARE_TOOL_CLASS_SYN
 * message through ContextMessage, each with a new task module. classSynFinish closes the desktop
 * activity when two task IDs differ. A single static OnActiveListener slot receives the calls to
 * activeExitSyn.
 */
package com.xh.business_module.division_class;

import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.ContextMessage;

/**
 * 工具栏事件管理类
 */

public class PrePareToolManager {

    /**
     * 通知课堂互动准备开始
     *
     * @param taskId 任务Id
     * @param isSyn
     */
    public static final void prepareSynStatus(String taskId, boolean isSyn) {
        ContextMessage.sendMsg(PrePareToolAction.PREPARE_TOOL_CLASS_SYN, new PrePareToolAction.PrePareToolTaskModule(taskId, isSyn));
    }

    /**
     * Sends exactly what prepareSynStatus(taskId, false) sends; prepareSynFinish below does the
     * same.
     */
    public static final void prePareSubjectStatus(String taskId) {
        ContextMessage.sendMsg(PrePareToolAction.PREPARE_TOOL_CLASS_SYN, new PrePareToolAction.PrePareToolTaskModule(taskId, false));
    }

    public static final void prepareSynFinish(String taskId) {
        ContextMessage.sendMsg(PrePareToolAction.PREPARE_TOOL_CLASS_SYN, new PrePareToolAction.PrePareToolTaskModule(taskId, false));
    }

    public static final void classSynFinish(BaseActivity activity,
                                            PrePareToolAction.PrePareToolTaskModule prePareToolTaskModule,
                                            String taskId) {
        // Finishes the activity only when taskId is non-null and differs from the module's ID; a
        // null taskId or a matching ID does nothing. The module must be non-null whenever taskId
        // is non-null.
        if (taskId != null && !taskId.equals(prePareToolTaskModule.getTaskId())) {
            AppManager.getAppManager().finishOnlyDeskTopActivity(true);
        }
    }

    /**
     * Holds only one listener: each setActiveListener call replaces the previous one, and passing
     * null detaches it.
     */
    private static OnActiveListener activeListener;

    //退出错误的同堂挂件
    public static void activeExitSyn(boolean isSyn) {
        // Does nothing when no listener is set.
        if (activeListener!=null){
            activeListener.activeExit(isSyn);
        }
    }

    public static void setActiveListener(OnActiveListener listener){
        activeListener = listener;
    }


    public interface OnActiveListener{
        public void activeExit(boolean isSyn);
    }
}
