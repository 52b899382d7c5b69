/*
 * One student row in the class record score list, with view type 0. Fields are protected, and only
 * score and status have setters.
 */
package com.xh.classrecord.common.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 课堂记录里一个学生的得分：status 1 为已评分
 */
public class StuScoreInfo implements MultiItemEntity {
    protected int stuId;
    protected String stuName;
    /**
     * Boxed, so a missing score can be null, which is distinct from a score of 0.
     */
    protected Integer score;
    protected int status;
    protected boolean answered;

    public int getStuId() {
        return stuId;
    }

    public String getStuName() {
        return stuName;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Has no setter; it is filled at parse time or by a subclass.
     */
    public boolean isAnswered() {
        return answered;
    }

    /**
     * 与 StuScoreInfoAdapter.TYPE_COME 一致
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
