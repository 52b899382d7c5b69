/*
 * Bundles the state of one page for saving: the page number, the main and draft handwriting
 * strings, a change flag for each, the sync-pause flag, a taskId, and a width and height. The
 * change flags are plain booleans with no link to the strings, so setting a handwriting string
 * does not mark it changed. Every accessor reads or writes its field directly.
 */
package com.xh.business_module.notemanager.bean;

public class StopSyncSaveParamBean {
    /** 当前页码 */
    private int curentPage;
    /** 正文笔迹 */
    private String handleWrite;
    /** 草稿笔迹 */
    private String draftHandleWrite;
    /** 笔记是否变化暨  改页是否有改动 */
    private boolean noteHasChange;
    /** 草稿是否变化*/
    private boolean noteDraftHasChange;
    /** 是否暂停云笔记同步*/
    private boolean isStopSync;
    /** 任务id*/
    private String taskId;
    /** 宽度*/
    private int width;
    /**
     * Like width, height takes any int with no range check and reads 0 until set.
     */
    private int height;

    public int getCurentPage() {
        return curentPage;
    }

    public void setCurentPage(int curentPage) {
        this.curentPage = curentPage;
    }

    public String getHandleWrite() {
        return handleWrite;
    }

    public void setHandleWrite(String handleWrite) {
        this.handleWrite = handleWrite;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * noteHasChange and noteDraftHasChange are independent, so one can be true while the other is
     * false.
     */
    public boolean isNoteHasChange() {
        return noteHasChange;
    }

    public void setNoteHasChange(boolean noteHasChange) {
        this.noteHasChange = noteHasChange;
    }

    public boolean isStopSync() {
        return isStopSync;
    }

    public void setStopSync(boolean stopSync) {
        isStopSync = stopSync;
    }

    public String getDraftHandleWrite() {
        return draftHandleWrite;
    }

    public void setDraftHandleWrite(String draftHandleWrite) {
        this.draftHandleWrite = draftHandleWrite;
    }

    public boolean isNoteDraftHasChange() {
        return noteDraftHasChange;
    }

    public void setNoteDraftHasChange(boolean noteDraftHasChange) {
        this.noteDraftHasChange = noteDraftHasChange;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
