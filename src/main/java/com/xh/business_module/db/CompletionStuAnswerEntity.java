/*
 * Holds one student's answer, as the comment below says: task id, index, answer text, student id,
 * isRight, isUpload, answer count and extend. It acts as a multi-type list item whose type is
 * eachRowNum. Its fields and constructor order match CompletionAnswerEntity, and it adds a
 * toString that prints all ten fields. No method checks or links the values.
 */
package com.xh.business_module.db;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 学生答案
 */
public class CompletionStuAnswerEntity implements MultiItemEntity {
    /**
     * This is a boxed Long, so it can be null before one is assigned, while the int fields default
     * to 0.
     */
    private Long id;
    private int index;
    private String taskId;
    private String answer;
    private int stuId;
    /**
     * Stored as an int. The class gives its values no meaning, and the same holds for isUpload.
     */
    private int isRight;
    private int eachRowNum;
    private int isUpload;
    private int answerCount;
    private String extend;

    /**
     * Returns eachRowNum, so changing eachRowNum moves this item to another view type.
     */
    @Override
    public int getItemType() {
        return eachRowNum;
    }

    /**
     * The argument order is the same as CompletionAnswerEntity's: eachRowNum is seventh and extend
     * last. Swapped ints still compile.
     */
    public CompletionStuAnswerEntity(Long id, int index, String taskId, String answer, int stuId, int isRight, int eachRowNum, int isUpload, int answerCount, String extend) {
        this.id = id;
        this.index = index;
        this.taskId = taskId;
        this.answer = answer;
        this.stuId = stuId;
        this.isRight = isRight;
        this.eachRowNum = eachRowNum;
        this.isUpload = isUpload;
        this.answerCount = answerCount;
        this.extend = extend;
    }

    /**
     * Every field keeps its default (null or 0) until a setter runs.
     */
    public CompletionStuAnswerEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public int getIsRight() {
        return isRight;
    }

    public void setIsRight(int isRight) {
        this.isRight = isRight;
    }

    public int getEachRowNum() {
        return eachRowNum;
    }

    public void setEachRowNum(int eachRowNum) {
        this.eachRowNum = eachRowNum;
    }

    public int getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    /**
     * Prints the answer text and extend along with the ids, so any log using this string shows the
     * student's answer.
     */
    @Override
    public String toString() {
        return "CompletionStuAnswerEntity{" +
                "id=" + id +
                ", index=" + index +
                ", taskId='" + taskId + '\'' +
                ", answer='" + answer + '\'' +
                ", stuId=" + stuId +
                ", isRight=" + isRight +
                ", eachRowNum=" + eachRowNum +
                ", isUpload=" + isUpload +
                ", answerCount=" + answerCount +
                ", extend='" + extend + '\'' +
                '}';
    }
}
