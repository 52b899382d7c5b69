/*
 * Holds the state that the aside dispatchers share: the current task id, the asides belonging to
 * that task, and the last time passed to onTimeUpdate. init rebuilds the list, and subclasses read
 * from it and remove played asides.
 */
package com.xh.calendar_aside;

import android.text.TextUtils;

import com.xh.business_module.db.TaskDetail;
import com.xh.calendar_sed.bean.ClassroomAsideDetailBean;
import com.xh.common.log.HLog;

import java.util.ArrayList;
import java.util.List;

public class TaskAsideDispatcher {

    protected String taskId;
    /**
     * Cleared and refilled rather than replaced, so getAsideDetailBeans always returns the same
     * list object.
     */
    private final List<ClassroomAsideDetailBean> asideDetailBeans = new ArrayList<>();
    private long time;

    List<ClassroomAsideDetailBean> getAsideDetailBeans() {
        return asideDetailBeans;
    }

    public long getTime() {
        return time;
    }

    public void init(TaskDetail taskDetail, List<ClassroomAsideDetailBean> beans) {
        // taskDetail must be non-null; a null beans list leaves the aside list empty.
        taskId = taskDetail.getTaskId();
        asideDetailBeans.clear();
        if (beans != null) {
            for (ClassroomAsideDetailBean bean : beans) {
                if (bean == null) {
                    continue;
                }
                if (TextUtils.equals(bean.getTaskId(), taskDetail.getTaskId())) {
                    asideDetailBeans.add(bean);
                }
            }
        }
        HLog.d("TaskAsideDispatcher", "taskId: " + taskId + "beans:" + asideDetailBeans.toString());
    }

    public void onTimeUpdate(long time) {
        this.time = time;
    }

}
