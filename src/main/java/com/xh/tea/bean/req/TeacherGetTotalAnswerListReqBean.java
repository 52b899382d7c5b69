/*
 * Extends the common teacher request, whose taskId, classroomId, desktopId and userId come from
 * BaseTeaReqBean, with paging, a filter and a sort order.
 */
package com.xh.tea.bean.req;

/**
 * Query of one page of the students' answers of a task (filterType, sort).
 */
public class TeacherGetTotalAnswerListReqBean extends BaseTeaReqBean {
    private int page;
    private int size;
    private int filterType;
    private int sort;

    public int getPage() {
        return page;
    }

    public int getSort() {
        return sort;
    }

    /**
     * The four-argument form leaves filterType at 0.
     */
    public TeacherGetTotalAnswerListReqBean(String taskId, int page, int size, int sort) {
        super(taskId);
        this.page = page;
        this.size = size;
        this.sort = sort;
    }

    /**
     * Delegates to the four-argument constructor first and then sets filterType, so both forms
     * share the same paging and sort setup.
     */
    public TeacherGetTotalAnswerListReqBean(String taskId, int page, int size, int filterType, int sort) {
        this(taskId, page, size, sort);
        this.filterType = filterType;
    }

    /**
     * Exposes the inherited userId under a teacher name; the two always return the same value.
     */
    public int getTeacherId() {
        return userId;
    }

    @Override
    public String toString() {
        return "TeacherGetTotalAnswerListReqBean{" +
                "taskId='" + taskId + '\'' +
                ", classroomId='" + classroomId + '\'' +
                ", desktopId='" + desktopId + '\'' +
                ", userId=" + userId +
                ", page=" + page +
                ", size=" + size +
                ", filterType=" + filterType +
                ", sort=" + sort +
                '}';
    }
}
