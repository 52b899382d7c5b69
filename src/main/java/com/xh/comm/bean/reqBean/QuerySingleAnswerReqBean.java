/*
 * Mutable request holder for querying one student's answer: the constructor sets all nine fields
 * at once, setters can change any of them later, and toString prints every field for logging.
 */
package com.xh.comm.bean.reqBean;

/**
 * 描述:
 * 查询指定一个学生的答案
 */
public class QuerySingleAnswerReqBean {
    /**
     * The three string identifiers are stored as given, with no null or empty check here or in the
     * setters.
     */
    private String classroomId;
    private String desktopId;
    private String taskId;
    /**
     * These are primitive ints, so they can never be null; a caller with no value to send has to
     * pass a number such as 0.
     */
    private int teacherId;
    private int stuId;
    private int fromId;
    private int filter;
    private int sort;
    private int next;

    /**
     * Six int parameters sit in a row (teacherId, stuId, fromId, filter, sort, next), so two
     * swapped arguments still compile. Check call sites against this order.
     */
    public QuerySingleAnswerReqBean(String classroomId, String desktopId, String taskId, int teacherId, int stuId, int fromId, int filter, int sort, int next) {
        this.classroomId = classroomId;
        this.desktopId = desktopId;
        this.taskId = taskId;
        this.teacherId = teacherId;
        this.stuId = stuId;
        this.fromId = fromId;
        this.filter = filter;
        this.sort = sort;
        this.next = next;
    }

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

    public int getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public int getFromId() {
        return fromId;
    }

    public void setFromId(int fromId) {
        this.fromId = fromId;
    }

    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public int getFilter() {
        return filter;
    }

    public void setFilter(int filter) {
        this.filter = filter;
    }

    public int getNext() {
        return next;
    }

    public void setNext(int next) {
        this.next = next;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    @Override
    public String toString() {
        // Prints next before sort, which is the reverse of the constructor order, so read log
        // lines by their labels.
        return "QuerySingleAnswerReqBean{" +
                "classroomId='" + classroomId + '\'' +
                ", desktopId='" + desktopId + '\'' +
                ", taskId='" + taskId + '\'' +
                ", teacherId=" + teacherId +
                ", stuId=" + stuId +
                ", fromId=" + fromId +
                ", filter=" + filter +
                ", next=" + next +
                ", sort=" + sort +
                '}';
    }
}
