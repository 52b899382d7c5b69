/*
 * Carries one quick-write status message: a status code, ids for the task, the current quick write
 * and its parent, timing values, submission and class head counts, a single-answer flag, a
 * teacher-side width and height, and a transparency flag. Each field has a plain getter and setter
 * with no checks, and toString prints every field for logging.
 */
package com.xh.quickhandwrite.common;

public class QuickStatustMsgBean {
    /**
     * These are the values for quickStatus, but setQuickStatus accepts any int, so nothing keeps
     * the field within 0 to 5.
     */
    public static final int QUICK_STATUS_OPEN = 0;
    public static final int QUICK_STATUS_CLOSE = 1;
    public static final int QUICK_STATUS_PAUSE = 2;
    public static final int QUICK_STATUS_RESUME = 3;
    public static final int QUICK_STATUS_UPDATE_PROGRESS = 4;
    public static final int QUICK_STATUS_CHANGE_BG = 5;

    /**
     * Defaults to 0, which equals QUICK_STATUS_OPEN until a setter runs.
     */
    private int quickStatus;
    private String parentQuickWriteId; //父速写id
    private String quickWriteId; //当前速写id
    private String taskId; //任务id
    /**
     * No unit is fixed for consumeTime, startTime or currentTime; their setters store the long
     * exactly as given.
     */
    private long consumeTime; //速写用时
    private long startTime; //速写开始时间
    private long currentTime;

    /**
     * Starts as true, unlike the other boolean field, so a freshly built bean reads as
     * transparent.
     */
    private boolean isTransparent = true;//是否透明

    /**
     * The two counts are stored independently; nothing here keeps totalSubmitNum at or below
     * totalClassNum.
     */
    private int totalSubmitNum;//总提交人数
    private int totalClassNum;//总班级人数

    private boolean isSingle;//是否单人作答
    /**
     * The teacher-side size is stored as raw ints with no unit or range check, and both values
     * default to 0.
     */
    private int teaWidth; //教师端宽度
    private int teaHeight;//教师端高度

    public String getParentQuickWriteId() {
        return parentQuickWriteId;
    }

    public void setParentQuickWriteId(String parentQuickWriteId) {
        this.parentQuickWriteId = parentQuickWriteId;
    }

    public int getTeaWidth() {
        return teaWidth;
    }

    public void setTeaWidth(int teaWidth) {
        this.teaWidth = teaWidth;
    }

    public int getTeaHeight() {
        return teaHeight;
    }

    public void setTeaHeight(int teaHeight) {
        this.teaHeight = teaHeight;
    }

    public boolean isSingle() {
        return isSingle;
    }

    public void setSingle(boolean single) {
        isSingle = single;
    }

    public int getTotalSubmitNum() {
        return totalSubmitNum;
    }

    public void setTotalSubmitNum(int totalSubmitNum) {
        this.totalSubmitNum = totalSubmitNum;
    }

    public int getTotalClassNum() {
        return totalClassNum;
    }

    public void setTotalClassNum(int totalClassNum) {
        this.totalClassNum = totalClassNum;
    }

    public int getQuickStatus() {
        return quickStatus;
    }

    public void setQuickStatus(int quickStatus) {
        this.quickStatus = quickStatus;
    }

    public String getQuickWriteId() {
        return quickWriteId;
    }

    public void setQuickWriteId(String quickWriteId) {
        this.quickWriteId = quickWriteId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public long getConsumeTime() {
        return consumeTime;
    }

    public void setConsumeTime(long consumeTime) {
        this.consumeTime = consumeTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public boolean isTransparent() {
        return isTransparent;
    }

    public void setTransparent(boolean transparent) {
        isTransparent = transparent;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    /**
     * Prints all thirteen fields, with quickStatus as its number, e.g. quickStatus=4 for a
     * progress update.
     */
    @Override
    public String toString() {
        return "QuickStatustMsgBean{" +
                "quickStatus=" + quickStatus +
                ", parentQuickWriteId='" + parentQuickWriteId + '\'' +
                ", quickWriteId='" + quickWriteId + '\'' +
                ", taskId='" + taskId + '\'' +
                ", consumeTime=" + consumeTime +
                ", startTime=" + startTime +
                ", currentTime=" + currentTime +
                ", isTransparent=" + isTransparent +
                ", totalSubmitNum=" + totalSubmitNum +
                ", totalClassNum=" + totalClassNum +
                ", isSingle=" + isSingle +
                ", teaWidth=" + teaWidth +
                ", teaHeight=" + teaHeight +
                '}';
    }
}
