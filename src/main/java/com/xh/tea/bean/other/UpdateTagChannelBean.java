/*
 * Holds a task id, a student id and a tag, all fixed in the constructor. tag has no getter, so
 * code here can only read the first two.
 */
package com.xh.tea.bean.other;

/**
 * The teacher marked (tag 1) or unmarked the answer of student stuId.
 */
public class UpdateTagChannelBean {
    private String taskId;
    private int stuId;
    private int tag;

    public UpdateTagChannelBean(String taskId, int stuId, int tag) {
        this.taskId = taskId;
        this.stuId = stuId;
        this.tag = tag;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getStuId() {
        return stuId;
    }

}
