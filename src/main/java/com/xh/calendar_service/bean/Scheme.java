/*
 * One entry in a calendar's scheme list, identified by task id, task type and index. getTaskDetail
 * resolves it to a TaskDetail: for type 26 it builds one in memory, and for other types it queries
 * stored details by id. getMonitorContext maps the task type to a label string.
 */
package com.xh.calendar_service.bean;

import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;

public class Scheme {

    private String taskId;
    /*任务类型，如 13 签到、26 护眼、10/24 微课*/
    private int taskType;

    /**
     * Paired with taskId by CalendarBean.changeTaskStatus to tell apart entries that share a task
     * id; isSignStart tests it for 0.
     */
    private int index;


    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    private boolean needUploadProgress;

    public boolean isNeedUploadProgress() {
        return needUploadProgress;
    }

    public void setNeedUploadProgress(boolean needUploadProgress) {
        this.needUploadProgress = needUploadProgress;
    }

    /**
     * The type-26 result is a new object built on every call, not a stored one.
     */
    public TaskDetail getTaskDetail() {
        if (taskType == 26) {
            TaskDetail taskDetail = new TaskDetail();
            taskDetail.setTaskType(26L);
            taskDetail.setMemo("护眼");
            return taskDetail;
        }
        return TaskDetailDaoHelper.getInstance().queryTaskDetailById(taskId);
    }


    /**
     * Type-13 details are left as they are. For type 26 the flag lands on the fresh object from
     * getTaskDetail, which nothing else holds.
     */
    public void changeShowStatus() {
        TaskDetail taskDetail = getTaskDetail();
        if (null != taskDetail) {
            if (taskDetail.getTaskType() != 13L) {
                taskDetail.setShowStatus(1);
            }
        }

    }

    public boolean isNotRestoreType() {
        return taskType == 26;
    }

    @Override
    public String toString() {
        return "Scheme{" +
                "taskId='" + taskId + '\'' +
                ", taskType='" + taskType + '\'' +
                ", index=" + index +
                '}';
    }

    public boolean isSignStart() {
        return index == 0;
    }

    /**
     * Unlisted types fall through to a fixed undefined-type label.
     */
    public String getMonitorContext() {
        if (taskType == 13) {
            return "进入签到";
        } else if (taskType == 26) {
            return "进入护眼";
        } else if (taskType == 10 || taskType == 24) {
            return "进入微课播放";
        } else if (taskType == 23) {
            return "进入问答";
        } else if (taskType == 18) {
            return "进入云豆作业";
        } else if (taskType == 2) {
            return "进入图片材料";
        } else if (taskType == 3) {
            return "进入白板材料";
        } else if (taskType == 8) {
            return "进入ppt材料";
        } else if (taskType == 14) {
            return "进入pdf材料";
        } else if (taskType == 11) {
            return "进入word材料";
        } else if (taskType == 1) {
            return "进入world材料";
        } else if (taskType == 4) {
            return "进入音频材料";
        }else {
            return "未定义类型";
        }
    }
}
