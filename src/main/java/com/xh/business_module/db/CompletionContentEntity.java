/*
 * Holds the content of one question, as the comment below says: its index, text and task id, plus
 * count, rightCount, answerCount and accuracy, stored as given. It also acts as a multi-type list
 * item whose type is eachRowNum. The class never relates its numbers to each other, so accuracy is
 * not computed from rightCount and count here. A caller that changes one must keep the others
 * consistent.
 */
package com.xh.business_module.db;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 题目内容
 */
public class CompletionContentEntity implements MultiItemEntity {
    /**
     * This is a boxed Long, so it can be null, unlike the int fields.
     */
    private Long id;
    private int index;
    private String content;
    private int count;
    private int rightCount;
    private int answerCount;
    private String taskId;
    /**
     * Stored exactly as passed or set. No method here derives it from rightCount, count or
     * answerCount.
     */
    private int accuracy;
    private int eachRowNum;
    private String extend;

    /**
     * Returns eachRowNum, so items with different eachRowNum values are reported as different view
     * types.
     */
    @Override
    public int getItemType() {
        return eachRowNum;
    }

    /**
     * The argument order differs from the answer entities: taskId comes after answerCount, and
     * eachRowNum is ninth. Swapping int arguments still compiles.
     */
    public CompletionContentEntity(Long id, int index, String content, int count, int rightCount, int answerCount, String taskId, int accuracy, int eachRowNum,String extend) {
        this.id = id;
        this.index = index;
        this.content = content;
        this.count = count;
        this.rightCount = rightCount;
        this.answerCount = answerCount;
        this.taskId = taskId;
        this.accuracy = accuracy;
        this.eachRowNum = eachRowNum;
        this.extend=extend;
    }

    /**
     * All numbers start at 0 and id, content, taskId and extend start at null until set.
     */
    public CompletionContentEntity() {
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getRightCount() {
        return rightCount;
    }

    public void setRightCount(int rightCount) {
        this.rightCount = rightCount;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }

    public int getEachRowNum() {
        return eachRowNum;
    }

    public void setEachRowNum(int eachRowNum) {
        this.eachRowNum = eachRowNum;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    /**
     * Leaves extend out, so two objects that differ only in extend print the same.
     */
    @Override
    public String toString() {
        return "CompletionContentEntity{" +
                "id=" + id +
                ", index=" + index +
                ", content='" + content + '\'' +
                ", count=" + count +
                ", rightCount=" + rightCount +
                ", answerCount=" + answerCount +
                ", taskId='" + taskId + '\'' +
                ", accuracy=" + accuracy +
                ", eachRowNum=" + eachRowNum +
                '}';
    }
}
