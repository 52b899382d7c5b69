/*
 * A mutable holder that ties a task id and an answer card id to a teacher-side state and a
 * student-side state. The fields are public and also have getters and setters, so either style of
 * access changes the same values.
 */
package com.xh.answersheet.common.bean;

public class AnswerStateBean {


    public enum StuState{
        //未定义状态
        NONE,
        //学生上传完成
        HAVE_COMMIT_END,
        //学生未上传答案
        NOT_COMMIT
    }
    public enum TeaState{
        //未定义状态
        NONE,
        /**
         * HAVE is the only teacher state besides NONE.
         */
        HAVE,
    }


    public AnswerStateBean() {

    }

    public String taskId;

    /**
     * Both states default to NONE rather than null, so a new bean reads as undetermined until a
     * setter runs.
     */
    public TeaState teaState = TeaState.NONE;

    public StuState stuState  = StuState.NONE;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public TeaState getTeaState() {
        return teaState;
    }

    public void setTeaState(TeaState teaState) {
        this.teaState = teaState;
    }

    public StuState getStuState() {
        return stuState;
    }

    public void setStuState(StuState stuState) {
        this.stuState = stuState;
    }

    public String getAnswerCardId() {
        return answerCardId;
    }

    public void setAnswerCardId(String answerCardId) {
        this.answerCardId = answerCardId;
    }

    /**
     * Stays null until set, like taskId.
     */
    public String answerCardId;

}
