/*
 * Header row for the signed, unsigned or class section of a multi-type list, with a student count
 * that changes as students move between sections. All titles share item type 100 and are told
 * apart by status.
 */
package com.xh.sign.tea.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 学生签到学生或者未签到title
 */
public class StudentSignTitle implements MultiItemEntity {
    public static final int STUDENT_SIGN_STATUS_TITLE = 100;
    /**
     * 签到状态title
     */
    public static final StudentSignTitle SINGED_TITLE = new StudentSignTitle(StudentSignInfo.SIGN_STATUS_SIGNED);
    /**
     * 未签到状态title
     */
    public static final StudentSignTitle NOT_SINGED_TITLE = new StudentSignTitle(StudentSignInfo.SIGN_STATUS_NOT_SIGNED);

    /**
     * Like the two titles above, this is one shared static instance, so its count and status are
     * seen and changed by every list that uses it.
     */
    public static final StudentSignTitle CLASS_TITLE = new StudentSignTitle(StudentSignInfo.SIGN_CLASS_TITLE);
    private int mStudentCount;
    /**
     * 如果是多班级时，标识签到状态还是班级title;
     */
    private int mStatus;

    public StudentSignTitle(int status) {
        this.mStatus = status;
    }

    public int getStudentCount() {
        return mStudentCount;
    }

    public void setStudentCount(int studentCount) {
        mStudentCount = studentCount;
    }

    /**
     * Clamped at 0, e.g. 0 drops to -1 and is reset to 0.
     */
    public void decrementCount() {
        mStudentCount--;
        //数据保护
        if (mStudentCount < 0) {
            mStudentCount = 0;
        }
    }

    /**
     * Unlike decrementCount, no bound is applied here.
     */
    public void incrementCount() {
        mStudentCount++;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    @Override
    public int getItemType() {
        // The constant 100 stays apart from the student types 0 and 1 and the class type 99.
        return STUDENT_SIGN_STATUS_TITLE;
    }
}
