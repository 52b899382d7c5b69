/*
 * Holds the state of a resource download and a synchronised classroom task in one mutable bean. It
 * carries a progress status, the teacher desktop size and scale, task, desktop and resource ids,
 * several flags, and an attached recording-sync object. Every field is reached through a plain
 * getter and setter that store the value unchanged, with no checks and no derived values.
 */
package com.xh.business_module.pushmsgservice;

import com.xh.commbean.RecordSoundSyncBean;

public class PptProgressBean {
    /**
     * Status codes: 0 to 2 cover the download stage, and 3 and 4 cover the decode stage; because
     * status is a plain int, any other value can still be stored.
     */
    public static final int STATUS_DOWNLOAD_BEGIN = 0;
    public static final int STATUS_DOWNLOAD_FINSH = 1;
    public static final int STATUS_DOWNLOAD_ERROR = 2;
    public static final int STATUS_DECODE_BEGIN = 3;
    public static final int STATUS_DECODE_FINSH = 4;

    /**
     * Read and written as a plain int alongside the STATUS_ constants, and kept separate from
     * taskStatus.
     */
    private int status;

    private boolean isFromDot;

    //老师桌面尺寸  学生端根据此宽高进行换算
    private int teaAreaWidth;
    private int teaAreaHeight;

    private int originTotalNumber;
    /**
     * Stored exactly as given; the bean enforces no range such as 0 to 100.
     */
    private int downLoadProgress;
    private String taskId;
    private String subTaskId;
    private String wordsGroupId;
    private String deskTopId;
    private String resourceId;

    /**
     * An int code with no constants defined in this bean, unlike the String ids above it.
     */
    private int resourceType;

    //抬笔缩放倍数
    private float teaScaleSize;

    /**
     * Independent of fromPrepareDeskTop; setting one never changes the other.
     */
    private boolean isFormPrepare;

    //是否是自动演示
    private boolean isAutoSyn;


    //是否同步
    private boolean isSync;


    //任务状态
    private int taskStatus;
    //录音同步实体
    private RecordSoundSyncBean recordSoundSyncBean;

    /**
     * A free-text memo that stays null until it is set.
     */
    private String taskMemo;

    /**
     * timeLength is declared below its accessors and stays 0 until set.
     */
    public int getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(int timeLength) {
        this.timeLength = timeLength;
    }

    // 录音时长
    private int timeLength;

    public boolean isAutoSyn() {
        return isAutoSyn;
    }

    public void setAutoSyn(boolean autoSyn) {
        isAutoSyn = autoSyn;
    }

    //是否从备课桌面打开同步课
    private boolean fromPrepareDeskTop;

    public boolean isFromPrepareDeskTop() {
        return fromPrepareDeskTop;
    }

    public void setFromPrepareDeskTop(boolean fromPrepareDeskTop) {
        this.fromPrepareDeskTop = fromPrepareDeskTop;
    }

    public int getOriginTotalNumber() {
        return originTotalNumber;
    }

    public void setOriginTotalNumber(int originTotalNumber) {
        this.originTotalNumber = originTotalNumber;
    }


    public boolean isFromDot() {
        return isFromDot;
    }

    public void setFromDot(boolean fromDot) {
        isFromDot = fromDot;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }


    public boolean isSync() {
        return isSync;
    }

    public void setSync(boolean sync) {
        isSync = sync;
    }


    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getSubTaskId() {
        return subTaskId;
    }

    public void setSubTaskId(String subTaskId) {
        this.subTaskId = subTaskId;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public String getWordsGroupId() {
        return wordsGroupId;
    }

    public void setWordsGroupId(String wordsGroupId) {
        this.wordsGroupId = wordsGroupId;
    }


    /**
     * Returned exactly as set, and 0 for a new bean.
     */
    public float getTeaScaleSize() {
        return teaScaleSize;
    }

    public void setTeaScaleSize(float teaScaleSize) {
        this.teaScaleSize = teaScaleSize;
    }

    public String getDeskTopId() {
        return deskTopId;
    }

    public void setDeskTopId(String deskTopId) {
        this.deskTopId = deskTopId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDownLoadProgress() {
        return downLoadProgress;
    }

    public void setDownLoadProgress(int downLoadProgress) {
        this.downLoadProgress = downLoadProgress;
    }


    public int getTeaAreaHeight() {
        return teaAreaHeight;
    }

    public void setTeaAreaHeight(int teaAreaHeight) {
        this.teaAreaHeight = teaAreaHeight;
    }

    /**
     * Width and height have separate setters, and nothing keeps them consistent with each other.
     */
    public int getTeaAreaWidth() {
        return teaAreaWidth;
    }

    public void setTeaAreaWidth(int teaAreaWidth) {
        this.teaAreaWidth = teaAreaWidth;
    }

    public boolean isFormPrepare() {
        return isFormPrepare;
    }

    public void setFormPrepare(boolean formPrepare) {
        isFormPrepare = formPrepare;
    }

    /**
     * The setter keeps the given reference itself, so changes made to that object are visible
     * through this bean.
     */
    public RecordSoundSyncBean getRecordSoundSyncBean() {
        return recordSoundSyncBean;
    }

    public void setRecordSoundSyncBean(RecordSoundSyncBean recordSoundSyncBean) {
        this.recordSoundSyncBean = recordSoundSyncBean;
    }

    public String getTaskMemo() {
        return taskMemo;
    }

    public void setTaskMemo(String taskMemo) {
        this.taskMemo = taskMemo;
    }
}
