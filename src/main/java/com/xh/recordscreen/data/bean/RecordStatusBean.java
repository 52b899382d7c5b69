/*
 * Mostly write-only holder: every field has a setter, but only createOn, classroomName,
 * changeStatus and queueNumber can be read back, and toString prints just videoId, classroomName
 * and the two queue fields.
 */
package com.xh.recordscreen.data.bean;

/**
 * One server-side recording and its composition state, as GetRecordStatusTask reads it.
 * changeStatus: 3 queued (queueNumber is the place), 2 composing, anything else done.
 */
public class RecordStatusBean {

    private String videoId;
    /**
     * Held as a long here, unlike the int userId of RecordResponse, so ids beyond the int range
     * fit.
     */
    private long userId;
    /**
     * createTime has only a setter, so readers of this bean go by createOn instead.
     */
    private long createTime;
    private long createOn;
    private String classroomId;
    private String classroomName;
    private String taskId;
    private String taskName;
    private String audioUrl;
    /**
     * Three separate urls are kept (audio, video and media), and none of them can be read through
     * a getter.
     */
    private String videoUrl;
    private String mediaUrl;
    private int timeLength;
    private int status;
    private int changeStatus;
    /**
     * Has meaning only while changeStatus is 3; it stays 0 when the data gives none, so a queued
     * item with no number reads as place 0.
     */
    private int queueNumber;

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getCreateOn() {
        return createOn;
    }

    public void setCreateOn(long createOn) {
        this.createOn = createOn;
    }

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }

    public String getClassroomName() {
        return classroomName;
    }

    public void setClassroomName(String classroomName) {
        this.classroomName = classroomName;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public void setTimeLength(int timeLength) {
        this.timeLength = timeLength;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getChangeStatus() {
        return changeStatus;
    }

    public void setChangeStatus(int changeStatus) {
        this.changeStatus = changeStatus;
    }

    public int getQueueNumber() {
        return queueNumber;
    }

    public void setQueueNumber(int queueNumber) {
        this.queueNumber = queueNumber;
    }

    @Override
    public String toString() {
        return "RecordStatusBean{videoId='" + videoId + "', classroomName='" + classroomName + "', changeStatus="
                + changeStatus + ", queueNumber=" + queueNumber + '}';
    }
}
