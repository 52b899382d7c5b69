/*
 * Carries one student's result for a choice task as a row object. The full constructor fills every
 * column, and the empty one leaves them to the setters. Times are held as long values and counts,
 * points and ranking as int, with no checks on any of them. The session reference is kept apart
 * from the columns: it is set only through __setDaoSession, and because it is transient it is left
 * out of Java serialisation.
 */
package com.xh.business_module.db;

import com.xh.greendao.DaoSession;

/**
 * One student's result for a choice task, one row of table "single_stu_choice_answer_entity".
 */
public class SingleStuChoiceAnswerEntity {
    /**
     * Boxed, so it may be null; every other numeric field is a primitive that starts at 0.
     */
    private Long id;
    private int stuId;
    private String stuName;
    private String taskId;
    /**
     * costTime, createTime, endTime and nowTime are plain longs; their unit is not fixed by this
     * class, so writers and readers must agree on it.
     */
    private long costTime;
    private int totalPoints;
    /**
     * An int flag rather than a boolean; the class gives no meaning to its values and stores them
     * as given.
     */
    private int isCorrected;
    private long createTime;
    private long endTime;
    private long nowTime;
    /**
     * ranking and totalCount are stored as given; nothing here keeps ranking within totalCount.
     */
    private int ranking;
    private int totalCount;
    private String className;
    private String extend;
    /**
     * Not among the constructor arguments; it is set only by __setDaoSession.
     */
    private transient DaoSession daoSession;

    public SingleStuChoiceAnswerEntity(Long id, int stuId, String stuName, String taskId, long costTime, int totalPoints, int isCorrected, long createTime, long endTime, long nowTime, int ranking, int totalCount, String className, String extend) {
        this.id = id;
        this.stuId = stuId;
        this.stuName = stuName;
        this.taskId = taskId;
        this.costTime = costTime;
        this.totalPoints = totalPoints;
        this.isCorrected = isCorrected;
        this.createTime = createTime;
        this.endTime = endTime;
        this.nowTime = nowTime;
        this.ranking = ranking;
        this.totalCount = totalCount;
        this.className = className;
        this.extend = extend;
    }

    public SingleStuChoiceAnswerEntity() {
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

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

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

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    /**
     * Gives the object the session it belongs to, kept in the transient field.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
