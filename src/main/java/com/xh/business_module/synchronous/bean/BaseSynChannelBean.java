/*
 * Base holder for a synchronisation channel message that names a task by string id and a student
 * by int id; StuAskNewestDataBean builds on it.
 */
package com.xh.business_module.synchronous.bean;

public class BaseSynChannelBean {
    private String taskId;
    private int stuId;

    public BaseSynChannelBean(String taskId, int stuId) {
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
