/*
 * Header row for the signed or unsigned section of a multi-type list; it keeps that section's
 * student count and always reports item type 100.
 */
package com.xh.online_module.tea.sign.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class StudentSignTitle implements MultiItemEntity {
    public static final int STUDENT_SIGN_STATUS_TITLE = 100;
    /**
     * Shared static headers, one per sign status. Their counts are mutable, so every user of these
     * instances sees and changes the same count.
     */
    public static final StudentSignTitle SINGED_TITLE = new StudentSignTitle(StudentSignInfo.SIGN_STATUS_SIGNED);
    public static final StudentSignTitle NOT_SINGED_TITLE = new StudentSignTitle(StudentSignInfo.SIGN_STATUS_NOT_SIGNED);

    private int mStudentCount; // 学生人数
    private int mStatus; // 状态，【已签到】或者【未签到】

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
     * Clamps at zero, so decrementing an empty section leaves 0 instead of -1.
     */
    public void decrementCount() {
        mStudentCount--;
        if (mStudentCount < 0) {
            mStudentCount = 0;
        }
    }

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
        return STUDENT_SIGN_STATUS_TITLE;
    }
}
