/*
 * Plain holder with a setter for every field but getters only for what the playback list reads
 * (createTime, name, mediaUrl and type); the other fields are only ever written.
 */
package com.xh.recordscreen.data.bean;

/**
 * One recording of the classroom as GetRecordListTask reads it. type 1 is an mp4 (played at once),
 * any other type a cwp micro-lesson (downloaded, then previewed).
 */
public class RecordResponse {

    private String videoId;
    private int userId;
    /**
     * RecordListActivity passes this to DateFormat.format, which reads it as milliseconds since
     * the epoch.
     */
    private long createTime;
    private String classroomId;
    private String name;
    private String mediaUrl;
    private int timeLength;
    private int status;
    private int changeStatus;
    /**
     * RecordListActivity tests it against 1 alone, so 0, 2 or any other value takes the
     * download-and-preview path and shows the cwp label.
     */
    private int type;

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMediaUrl() {
        return mediaUrl;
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

    public void setChangeStatus(int changeStatus) {
        this.changeStatus = changeStatus;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
