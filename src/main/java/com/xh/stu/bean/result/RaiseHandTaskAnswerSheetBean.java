/*
 * Plain mutable holder for an answer sheet record. Every field is read and written only through
 * its getter and setter pair, with no checks or conversions, and the class has no behaviour of its
 * own. RaiseHandTaskDataBean holds one instance as its answerSheet. Until they are set, the int
 * fields read as 0 and the id strings and materialId read as null.
 */
package com.xh.stu.bean.result;

public class RaiseHandTaskAnswerSheetBean {

    private String answerSheetId;
    private String taskId;
    /**
     * Declared as Object, so it keeps whatever value type is assigned; callers must check or cast
     * before using it.
     */
    private Object materialId;
    private int teacherId;
    private int isShowResult;
    private int totalCount;
    private int positive;
    private int negative;
    private int voteStatus;

    public String getAnswerSheetId() {
        return answerSheetId;
    }

    public void setAnswerSheetId(String answerSheetId) {
        this.answerSheetId = answerSheetId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public Object getMaterialId() {
        return materialId;
    }

    public void setMaterialId(Object materialId) {
        this.materialId = materialId;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public int getIsShowResult() {
        return isShowResult;
    }

    public void setIsShowResult(int isShowResult) {
        this.isShowResult = isShowResult;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getPositive() {
        return positive;
    }

    public void setPositive(int positive) {
        this.positive = positive;
    }

    public int getNegative() {
        return negative;
    }

    public void setNegative(int negative) {
        this.negative = negative;
    }

    public int getVoteStatus() {
        return voteStatus;
    }

    public void setVoteStatus(int voteStatus) {
        this.voteStatus = voteStatus;
    }
}
