/*
 * Immutable request for one page of marked answers, identified by classroom, desk, task, teacher
 * and student.
 */
package com.xh.comm.bean.reqBean;

/**
 * Query of one page of the marked answers of a task.
 */
public class RemarkAnswerReqBean {
    private String classroomId;
    private String desktopId;
    private String taskId;
    private int teacherId;
    private int studentId;
    private int page;
    private int size;
    private int sort;

    public RemarkAnswerReqBean(String classroomId, String desktopId, String taskId, int teacherId, int studentId, int page, int size, int sort) {
        this.classroomId = classroomId;
        this.desktopId = desktopId;
        this.taskId = taskId;
        this.teacherId = teacherId;
        this.studentId = studentId;
        // page, size and sort are stored as given, without bounds checks, so the caller decides
        // the page base and the sort codes.
        this.page = page;
        this.size = size;
        this.sort = sort;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getPage() {
        return page;
    }

    public int getSort() {
        return sort;
    }

}
