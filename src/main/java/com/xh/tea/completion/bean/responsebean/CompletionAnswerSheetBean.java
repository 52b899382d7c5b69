/*
 * Holds one answer sheet as it arrives in responses: the list of per-blank CompletionSingle
 * entries, plus the sheet's scores, timing values and status flags. It has no logic; each field is
 * read and written through a plain getter and setter. CompletionGetStuAnswerBean and
 * CompletionTaskDetailBean both nest it.
 */
package com.xh.tea.completion.bean.responsebean;

import java.util.List;

public class CompletionAnswerSheetBean {
    /**
     * Stays null until setQuestions runs or a deserializer fills it, so code walking the sheet
     * must handle null as well as an empty list.
     */
    private List<CompletionSingle> questions;// 学生答题答案
    private int score;
    private int time;
    private int totalCount;
    /**
     * Held as a long, like createTime and nowTime, while time and costTime are ints; arithmetic
     * that mixes them is done in long.
     */
    private long endTime;
    /**
     * Being an int, it cannot keep a fractional proportion, so any ratio must already arrive as a
     * whole number.
     */
    private int ranking;//排名 回答正确的比例
    private int costTime;// 花费的时间
    private long createTime;
    private long nowTime;
    //true:学生端需要将数据设置上 ;老师端不需要设置答案
    private boolean setAnswer;
    private boolean corrected;//是否纠错过
    /**
     * Like every boolean here, it stays false when nothing sets it.
     */
    private boolean needModify;
    private String taskId;
    private String className;
    private int style;
    private boolean submited; // 是否已经提交过
    /**
     * CompletionCreateDialogFrament always requests 1 point per blank when it creates a task.
     */
    private int points;// 每个空格最多得多少分
    private boolean allSubmited;// 班级中是否所有学生都已经提交作业了
    private boolean modifyStart; // 纠错是否开始
    /**
     * The creation dialog sends 1 to 4 for the same-named request field. Each CompletionSingle
     * carries its own eachRowNum, which it uses as its list item type.
     */
    private int eachRowNum;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public boolean isSetAnswer() {
        return setAnswer;
    }

    public void setSetAnswer(boolean setAnswer) {
        this.setAnswer = setAnswer;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getNowTime() {
        return nowTime;
    }

    public void setNowTime(long nowTime) {
        this.nowTime = nowTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public List<CompletionSingle> getQuestions() {
        return questions;
    }

    public void setQuestions(List<CompletionSingle> questions) {
        this.questions = questions;
    }

    public boolean isModifyStart() {
        return modifyStart;
    }

    public void setModifyStart(boolean modifyStart) {
        this.modifyStart = modifyStart;
    }

    public int getEachRowNum() {
        return eachRowNum;
    }

    public void setEachRowNum(int eachRowNum) {
        this.eachRowNum = eachRowNum;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public boolean isCorrected() {
        return corrected;
    }

    public void setCorrected(boolean corrected) {
        this.corrected = corrected;
    }

    public boolean isNeedModify() {
        return needModify;
    }

    public void setNeedModify(boolean needModify) {
        this.needModify = needModify;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public int getCostTime() {
        return costTime;
    }

    public void setCostTime(int costTime) {
        this.costTime = costTime;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public boolean isSubmited() {
        return submited;
    }

    public void setSubmited(boolean submited) {
        this.submited = submited;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public boolean isAllSubmited() {
        return allSubmited;
    }

    public void setAllSubmited(boolean allSubmited) {
        this.allSubmited = allSubmited;
    }
}
