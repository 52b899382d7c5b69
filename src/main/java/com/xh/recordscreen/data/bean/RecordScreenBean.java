/*
 * Mutable record of one local recording: every field except id has a getter and a setter, so
 * status and progress can be changed in place on the same object, and toString prints the fields
 * worth logging.
 */
package com.xh.recordscreen.data.bean;

/**
 * One local recording (a row of the RecordScreenBean table, see RecordScreenDbHelper).
 * status: 0 saved, 1 uploading, 2 paused, 3 upload failed, 4 uploaded, 5 reporting, 6 reported,
 * 7 report failed. type: 1 mp4 screen recording, 2 cwp micro-lesson.
 */
public class RecordScreenBean {

    /**
     * Written through setId but never read back except by toString.
     */
    private int id;
    private int position;
    /**
     * Stored as a whole number next to status; the bean does no range check, so any value that is
     * set is kept.
     */
    private int progress;
    private int status;
    private String name;
    /**
     * Held as text, not as a number, so no sum or comparison is done on it here.
     */
    private String size;
    /**
     * time and createTime are two separate long fields; this bean never derives one from the
     * other.
     */
    private long time;
    private String filePath;
    private String videoUrl;
    private String taskId;
    private String taskName;
    private long createTime;
    /**
     * A second path beside filePath; nothing in this bean links the two.
     */
    private String tempPath;
    private int type;

    public void setId(int id) {
        this.id = id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getTempPath() {
        return tempPath;
    }

    public void setTempPath(String tempPath) {
        this.tempPath = tempPath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Leaves out position, size, time, taskId, taskName, createTime and tempPath, so a logged
        // line does not show them.
        return "RecordScreenBean{id=" + id + ", status=" + status + ", progress=" + progress + ", name='" + name
                + "', filePath='" + filePath + "', videoUrl='" + videoUrl + "', type=" + type + '}';
    }
}
