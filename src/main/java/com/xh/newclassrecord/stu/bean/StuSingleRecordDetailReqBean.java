/*
 * Immutable set of the five ids needed to fetch one record's detail. SingleStuClassRecordModel
 * formats them into the URL in the order studentId, classroomId, desktopId, taskId, eventId, which
 * differs from the constructor order.
 */
package com.xh.newclassrecord.stu.bean;

/**
 * 请求参数：学生端获取课堂记录单个item详情
 */
public class StuSingleRecordDetailReqBean {
    private String classroomId;
    private String desktopId;
    private String studentId;
    private String taskId;
    /**
     * eventId, together with the student id parsed to an int, is also the key under which the
     * detail is stored locally.
     */
    private String eventId;

    public StuSingleRecordDetailReqBean(String classroomId, String desktopId, String studentId, String taskId, String eventId) {
        this.classroomId = classroomId;
        this.desktopId = desktopId;
        this.studentId = studentId;
        this.taskId = taskId;
        this.eventId = eventId;
    }

    public String getClassroomId() {
        return classroomId;
    }

    public String getDesktopId() {
        return desktopId;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getEventId() {
        return eventId;
    }

    @Override
    public String toString() {
        return "StuSingleRecordDetailReqBean{classroomId='" + classroomId + "', desktopId='" + desktopId
                + "', studentId='" + studentId + "', taskId='" + taskId + "', eventId='" + eventId + "'}";
    }
}
