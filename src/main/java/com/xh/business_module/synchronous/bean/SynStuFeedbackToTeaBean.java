/*
 * Message body for a student's report on a task. The three-argument constructor fixes taskId,
 * stuId and teaId, while stuIds stays null until setStuIds runs. teaId has no getter.
 */
package com.xh.business_module.synchronous.bean;

/**
 * A student (stuId) reports to teacher teaId on a synchronized task; stuIds lists several students.
 */
public class SynStuFeedbackToTeaBean {
    private String taskId;
    private int stuId;
    private int teaId;
    private String stuIds;

    /**
     * Leaves taskId and stuIds null and both ids at 0, and only stuIds can be filled afterwards.
     */
    public SynStuFeedbackToTeaBean() {
    }

    public SynStuFeedbackToTeaBean(String taskId, int stuId, int teaId) {
        this.taskId = taskId;
        this.stuId = stuId;
        this.teaId = teaId;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getStuId() {
        return stuId;
    }

    public String getStuIds() {
        return stuIds;
    }

    public void setStuIds(String stuIds) {
        this.stuIds = stuIds;
    }

}
