/*
 * Holds the state of a quick-answer session, which is one of the four status codes below, plus the
 * session id and whether the close was forced.
 */
package com.xh.business_module.synplayer.common.bean;

/**
 * 快速答题的状态
 */
public class QuickAnswerStatusBean {

    /**
     * Status codes run from 1 to 4; nothing in this class checks that status holds one of them.
     */
    public static final int QUICK_STATUS_CLOSE = 1;
    public static final int QUICK_STATUS_OPEN = 2;
    public static final int QUICK_STATUS_HIDE = 3;
    public static final int QUICK_STATUS_FAILED = 4;
    private int status;
    private String quickAnswerId;
    /**
     * Set only through the constructor or setForceClose; it is kept separate from status.
     */
    private boolean isForceClose;

    public QuickAnswerStatusBean(int status, String quickAnswerId, boolean isForceClose) {
        this.status = status;
        this.quickAnswerId = quickAnswerId;
        this.isForceClose = isForceClose;
    }

    public boolean isForceClose() {
        return isForceClose;
    }

    public void setForceClose(boolean forceClose) {
        isForceClose = forceClose;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getQuickAnswerId() {
        return quickAnswerId;
    }

    public void setQuickAnswerId(String quickAnswerId) {
        this.quickAnswerId = quickAnswerId;
    }

    @Override
    public String toString() {
        return "QuickAnswerStatusBean{" +
                "status=" + status +
                ", quickAnswerId='" + quickAnswerId + '\'' +
                ", isForceClose=" + isForceClose +
                '}';
    }
}
