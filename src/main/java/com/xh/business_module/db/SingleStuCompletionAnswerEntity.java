/*
 * Carries one student's answer record for a single task as a plain mutable holder with no
 * validation or derived values. Scalar fields come either from the sixteen-argument constructor or
 * from setters called after the empty constructor. The answer list is filled only through
 * setAnswers, so a caller that builds the record from the constructor must attach the answers as a
 * separate step.
 */
package com.xh.business_module.db;

import java.util.List;

public class SingleStuCompletionAnswerEntity {
    /**
     * Boxed Long, so unlike the other ids it can be null; toString then prints "null" for it.
     */
    private Long id; //作业id
    private int stuId;//学生id
    private String stuName;//学生姓名
    private String taskId;//任务id, 班号
    private long costTime;
    private int totalPoints;
    /**
     * The initializer only matters after the empty constructor, because the full constructor
     * overwrites it with its argument; none of the three flags is checked to stay 0 or 1.
     */
    private int isCorrected = 0;//问答题是否已经批改过,批改过就是1,否则为0
    private int needModify; //是否需要订正 1:需要,0：不需要
    private int isModified; //是否已订正  1:已订正,0：未订正
    private long createTime;
    private long endTime;
    private long nowTime;
    private String className;

    /**
     * Neither constructor sets this, so it stays null until setAnswers is called, and getAnswers
     * can return null.
     */
    private List<CompletionStuAnswerEntity> answers;
    private String extend;
    private int ranking;
    private int totalCount;

    public SingleStuCompletionAnswerEntity() {
    }

    /**
     * Sets every field except answers. Many neighbouring parameters share a type (three ints for
     * the flags, three longs for the times), so swapping two of them still compiles and silently
     * stores wrong values.
     */
    public SingleStuCompletionAnswerEntity( Long id, int stuId, String stuName, String taskId, long costTime, int totalPoints, int isCorrected, int needModify, int isModified,
                                            long createTime, long endTime, long nowTime,
                                            String className, String extend, int ranking, int totalCount) {
        this.id = id;
        this.stuId = stuId;
        this.stuName = stuName;
        this.taskId = taskId;
        this.costTime = costTime;
        this.totalPoints = totalPoints;
        this.isCorrected = isCorrected;
        this.needModify = needModify;
        this.isModified = isModified;
        this.createTime = createTime;
        this.endTime = endTime;
        this.nowTime = nowTime;
        this.className = className;
        this.extend = extend;
        this.ranking = ranking;
        this.totalCount = totalCount;
    }

    public List<CompletionStuAnswerEntity> getAnswers() {
        return answers;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through
     * getAnswers.
     */
    public void setAnswers(List<CompletionStuAnswerEntity> answers) {
        this.answers = answers;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public long getCostTime() {
        return costTime;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    public int getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(int totalPoints) {
        this.totalPoints = totalPoints;
    }

    public int getIsCorrected() {
        return isCorrected;
    }

    public void setIsCorrected(int isCorrected) {
        this.isCorrected = isCorrected;
    }

    public int getNeedModify() {
        return needModify;
    }

    public void setNeedModify(int needModify) {
        this.needModify = needModify;
    }

    public int getIsModified() {
        return isModified;
    }

    public void setIsModified(int isModified) {
        this.isModified = isModified;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public String toString() {
        // Leaves out endTime, nowTime and className, and renders answers through the list's own
        // toString, which gives "null" while unset.
        return "SingleStuCompletionAnswerEntity{" +
                "id=" + id +
                ", stuId=" + stuId +
                ", stuName='" + stuName + '\'' +
                ", taskId='" + taskId + '\'' +
                ", costTime=" + costTime +
                ", totalPoints=" + totalPoints +
                ", isCorrected=" + isCorrected +
                ", needModify=" + needModify +
                ", isModified=" + isModified +
                ", createTime=" + createTime +
                ", answers=" + answers +
                ", extend='" + extend + '\'' +
                ", ranking=" + ranking +
                ", totalCount=" + totalCount +
                '}';
    }

    /**
     * Set only by the full constructor or setEndTime, and not shown by toString.
     */
    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getNowTime() {
        return nowTime;
    }

    public void setNowTime(long nowTime) {
        this.nowTime = nowTime;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
