/*
 * A plain holder that pairs a student's score with the task, parent task and classroom it belongs
 * to, through getters and setters.
 */
package com.xh.commbean;

public class AnswerCardStuScoreMessageBean {


    private String taskId;
    /**
     * Held as a float, so fractional scores such as 7.5 are carried as given.
     */
    private float score;

    private String parentTaskId;

    private String classroomId;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getParentTaskId() {
        return parentTaskId;
    }

    public void setParentTaskId(String parentTaskId) {
        this.parentTaskId = parentTaskId;
    }

    public String getClassroomId() {
        return classroomId;
    }

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }
}
