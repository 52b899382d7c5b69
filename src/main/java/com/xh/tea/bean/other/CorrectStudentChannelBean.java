/*
 * Plain mutable pair of a String task id and an int student id; it reads no shared config and has
 * no parcel support.
 */
package com.xh.tea.bean.other;

public class CorrectStudentChannelBean {
    private String taskId;
    private int stuId;

    public CorrectStudentChannelBean(String taskId, int stuId) {
        this.taskId = taskId;
        this.stuId = stuId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }
}
