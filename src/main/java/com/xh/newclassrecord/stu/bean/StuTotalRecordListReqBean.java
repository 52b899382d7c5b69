/*
 * Immutable ids for fetching a student's whole record list. TotalStuClassRecordModel inserts them
 * into the URL in the order studentId, classroomId, desktopId, taskId, which differs from the
 * constructor order, and logs this toString with each request.
 */
package com.xh.newclassrecord.stu.bean;

/**
 * 请求参数：学生端获取课堂记录总览列表
 */
public class StuTotalRecordListReqBean {
    private String classroomId;
    private String desktopId;
    private String studentId;
    private String taskId;

    public StuTotalRecordListReqBean(String classroomId, String desktopId, String studentId, String taskId) {
        this.classroomId = classroomId;
        this.desktopId = desktopId;
        this.studentId = studentId;
        this.taskId = taskId;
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

    @Override
    public String toString() {
        return "StuTotalRecordListReqBean{classroomId='" + classroomId + "', desktopId='" + desktopId
                + "', studentId='" + studentId + "', taskId='" + taskId + "'}";
    }
}
