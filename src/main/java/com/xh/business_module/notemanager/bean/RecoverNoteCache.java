/*
 * Carries what is needed to redraw one page's notes. taskId, pageNo, centerPageNo, handWrite and
 * the two draft flags can be set here. teaAreaWidth and teaAreaHeight have getters only, so they
 * stay 0 unless filled from outside this class.
 */
package com.xh.business_module.notemanager.bean;

/**
 * Notes of page pageNo of a task to restore on screen (handWrite), normal or draft; centerPageNo is the
 * page shown; teaAreaWidth/Height the teacher's writing area the notes were taken in.
 */
public class RecoverNoteCache {
    private String taskId;
    private int pageNo;
    private int centerPageNo;
    private String handWrite;
    /**
     * draftStatus and hasDraft are separate flags; nothing here keeps them consistent with each
     * other.
     */
    private boolean draftStatus;
    private boolean hasDraft;
    /**
     * Read-only here and 0 when never filled, so a caller that divides by them must handle 0.
     */
    private int teaAreaWidth;
    private int teaAreaHeight;

    public RecoverNoteCache() {
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getCenterPageNo() {
        return centerPageNo;
    }

    public void setCenterPageNo(int centerPageNo) {
        this.centerPageNo = centerPageNo;
    }

    public String getHandWrite() {
        return handWrite;
    }

    public void setHandWrite(String handWrite) {
        this.handWrite = handWrite;
    }

    public int getTeaAreaWidth() {
        return teaAreaWidth;
    }

    public int getTeaAreaHeight() {
        return teaAreaHeight;
    }

    public boolean isDraftStatus() {
        return draftStatus;
    }

    public void setDraftStatus(boolean draftStatus) {
        this.draftStatus = draftStatus;
    }

    public boolean isHasDraft() {
        return hasDraft;
    }

    public void setHasDraft(boolean hasDraft) {
        this.hasDraft = hasDraft;
    }
}
