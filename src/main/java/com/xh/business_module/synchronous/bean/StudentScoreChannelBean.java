/*
 * Immutable score record: the constructor fixes task id, student id and final score, and the three
 * getters only read them back, since there are no setters.
 */
package com.xh.business_module.synchronous.bean;

/**
 * Final score the teacher gave to student stuId on a task.
 */
public class StudentScoreChannelBean {
    private String taskId;
    private int stuId;
    private int finalScore;

    public StudentScoreChannelBean(String taskId, int stuId, int finalScore) {
        this.taskId = taskId;
        this.stuId = stuId;
        this.finalScore = finalScore;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getStuId() {
        return stuId;
    }

    public int getFinalScore() {
        return finalScore;
    }

}
