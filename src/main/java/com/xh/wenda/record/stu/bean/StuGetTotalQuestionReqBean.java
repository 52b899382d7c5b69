/*
 * Holds a student's request for one page of the questions in a classroom. The constructor stores
 * all eight values as given, with no null or range checks. So askAnswerId may be null here,
 * whereas the single-question bean turns null into "". The type code selects which group's
 * questions are wanted, and page and size set the paging. toString gives a one-line text for
 * logging.
 */
package com.xh.wenda.record.stu.bean;

/**
 * @Desc 请求参数 学生 学生获取课堂上所有问题接口
 * type 0 我的问答，2 同桌，4 全班  6 活动  7小组
 */
public class StuGetTotalQuestionReqBean {

    private long stuId;
    private String classroomId;
    private String desktopId;
    private String taskId;
    private String askAnswerId;
    private int type;
    private int page;  //第几页
    private int size;  //一页多少 条数

    /**
     * Arguments are not checked: a zero or negative size, or a null id, is kept as passed and only
     * the code that reads the bean will find it.
     */
    public StuGetTotalQuestionReqBean(long stuId,
                                      String classroomId, String desktopId, String taskId, String askAnswerId,
                                      int type, int page, int size) {
        this.stuId = stuId;
        this.classroomId = classroomId;
        this.desktopId = desktopId;
        this.taskId = taskId;
        // null is stored as null, so getAskAnswerId can return null and toString prints
        // askAnswerId='null'.
        this.askAnswerId = askAnswerId;
        this.type = type;
        this.page = page;
        this.size = size;
    }

    public long getStuId() {
        return stuId;
    }

    public void setStuId(long stuId) {
        this.stuId = stuId;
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

    public String getAskAnswerId() {
        return askAnswerId;
    }

    public void setAskAnswerId(String askAnswerId) {
        this.askAnswerId = askAnswerId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public String toString() {
        // The label at the start of this string is not the class name, so search logs for the
        // field values and not for the class name.
        return "TeaGetTotalQuestionListReqBean{" +
                "stuId=" + stuId +
                ", classroomId='" + classroomId + '\'' +
                ", desktopId='" + desktopId + '\'' +
                ", taskId='" + taskId + '\'' +
                ", askAnswerId='" + askAnswerId + '\'' +
                ", type=" + type +
                ", page=" + page +
                ", size=" + size +
                '}';
    }
}
