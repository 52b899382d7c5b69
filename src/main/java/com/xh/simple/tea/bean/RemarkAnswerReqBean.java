/*
 * Paged request parameters for the remarked answer list. All eight values are fixed in the
 * constructor and there are no setters, so a new page or sort order needs a new instance.
 */
package com.xh.simple.tea.bean;

/**
 * description：查询标注（批阅）学生作答列表的请求参数，分页
 */
public class RemarkAnswerReqBean {

    private String classroomId;
    private String desktopId;
    private String taskId;
    private int teacherId;
    private int userId;
    private int page;
    private int size;
    /**
     * 0：默认排序，1：点赞排序
     */
    private int sort;

    /**
     * The argument order matters: teacherId comes before userId and page before size, all plain
     * ints, so swapped values still compile.
     */
    public RemarkAnswerReqBean(String classroomId, String desktopId, String taskId, int teacherId, int userId, int page, int size, int sort) {
        this.classroomId = classroomId;
        this.desktopId = desktopId;
        this.taskId = taskId;
        this.teacherId = teacherId;
        this.userId = userId;
        this.page = page;
        this.size = size;
        this.sort = sort;
    }

    public String getClassroomId() {
        return classroomId;
    }

    public String getDesktopId() {
        return desktopId;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public int getPage() {
        return page;
    }

    /**
     * Returns whatever was passed in; the constructor does not restrict sort to the two listed
     * values.
     */
    public int getSort() {
        return sort;
    }

    @Override
    public String toString() {
        return "RemarkAnswerReqBean{" +
                "classroomId='" + classroomId + '\'' +
                ", desktopId='" + desktopId + '\'' +
                ", taskId='" + taskId + '\'' +
                ", teacherId=" + teacherId +
                ", userId=" + userId +
                ", page=" + page +
                ", size=" + size +
                ", sort=" + sort +
                '}';
    }
}
