/*
 * Holds one snapshot of the teacher's explanation state for hands-up: whether it is open or
 * closed, a student's play progress and id, and whether a close was forced.
 */
package com.xh.handsup.bean;

/**
 * description:老师当前 讲解 状态实体
 */
public class TutorHandsUpStateBean {

    /**
     * STATUS_CLOSE and STATUS_OPEN are the values status is meant to hold, but neither constructor
     * nor setStatus checks that.
     */
    public static final int STATUS_CLOSE = 0X01;

    public static final int STATUS_OPEN = 0X02;

    private int status;

    /**
     * Play progress of the student named by stuId.
     */
    private int stuPlayProgress;

    private int stuId;
    //是否强制关闭  默认正常关闭
    private boolean forceClose;

    /**
     * This form leaves forceClose false, which is the normal non-forced close.
     */
    public TutorHandsUpStateBean(int status, int stuPlayProgress, int stuId) {
        this.status = status;
        this.stuPlayProgress = stuPlayProgress;
        this.stuId = stuId;
    }

    /**
     * Use this form when the close must be marked as forced.
     */
    public TutorHandsUpStateBean(int status, int stuPlayProgress, int stuId, boolean forceClose) {
        this.status = status;
        this.stuPlayProgress = stuPlayProgress;
        this.stuId = stuId;
        this.forceClose = forceClose;
    }

    public boolean isForceClose() {
        return forceClose;
    }

    public void setForceClose(boolean forceClose) {
        this.forceClose = forceClose;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStuPlayProgress() {
        return stuPlayProgress;
    }

    public void setStuPlayProgress(int stuPlayProgress) {
        this.stuPlayProgress = stuPlayProgress;
    }

    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    @Override
    public String toString() {
        return "TutorHandsUpStateBean{" +
                "status=" + status +
                ", stuPlayProgress=" + stuPlayProgress +
                ", stuId=" + stuId +
                ", forceClose=" + forceClose +
                '}';
    }
}
