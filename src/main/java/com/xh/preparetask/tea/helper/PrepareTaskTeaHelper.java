/*
 * Singleton facade that forwards task lookups to TaskDetailDaoHelper. The list queries read their
 * desktop id from ClassRoomConfig at call time, so results follow whatever classroom is current.
 */
package com.xh.preparetask.tea.helper;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;

import java.util.List;

public class PrepareTaskTeaHelper {
    private static PrepareTaskTeaHelper prepareTaskTeaHelper;

    private PrepareTaskTeaHelper() {
    }

    /**
     * Lazily creates the one instance under a class lock, re-checking null inside so two first
     * callers still end with one object.
     */
    public static PrepareTaskTeaHelper getInstance() {
        if (prepareTaskTeaHelper == null) {
            synchronized (PrepareTaskTeaHelper.class) {
                if (prepareTaskTeaHelper == null) {
                    prepareTaskTeaHelper = new PrepareTaskTeaHelper();
                }
            }
        }
        return prepareTaskTeaHelper;
    }
    /**
     * 根据任务ID，获取数据
     */
    public TaskDetail getCurrTask(String  taskId) {
        return TaskDetailDaoHelper.getInstance().queryTaskDetailById(taskId);
    }

    /**
     * 查询视频的数据
     */
    public List<TaskDetail> getPrepareVideoTasks(){
        return TaskDetailDaoHelper.getInstance().queryVideoTaskList(ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId());
    }

    /**
     * 查询pdf的数据
     */
    public List<TaskDetail> getPreparePdfTasks(){
        return TaskDetailDaoHelper.getInstance().queryPdfTaskList(ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId());
    }

    /**
     * Unlike the video and PDF queries, this one keys on the prepare desktop id rather than the
     * begin desktop id.
     */
    public List<TaskDetail> getResourceTypeTask(){
        return TaskDetailDaoHelper.getInstance().getResourceTypeTask(ClassRoomConfig.getInstance().getPrepareClassRoomDeskTopId());
    }
}
