/*
 * Identifies the target of one request by classroom, desktop and task id. The teacher comment,
 * correction and mark request beans each embed one of these alongside their own payload. All three
 * fields stay null until set.
 */
package com.xh.pdf.http.bean.req;

/**
 * describe: IPdf批量任务附带的
 */
public class CloudBeanReqExtras {

    private String classroomId;
    private String desktopId;
    private String taskId;

    public String getClassroomId() {
        return classroomId;
    }

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }

    public String getDesktopId() {
        return desktopId;
    }

    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
