/*
 * Plain mutable holder with one getter and setter per field and no other logic; setters store
 * values as given, nulls included. Each record pairs a local path with a remote address for both
 * the video and the cwp file, alongside upload progress, status, list position and creation time.
 */
package com.xh.microclass.mp4.data.bean;

/**
 * 微课（录制的mp4及其cwp）的上传记录，一行数据库记录
 */
public class MicroClassBean {

    /**
     * 数据库编号
     */
    private int id;
    /**
     * 唯一标识
     */
    private String uniqueId;
    /**
     * 排序位置
     */
    private int position;
    /**
     * 上传进度 0..100
     */
    private int progress;
    /**
     * 上传状态
     */
    private int status;
    /**
     * 文件名字
     */
    private String name;
    /**
     * 文件大小（显示用文字）
     */
    private String size;
    /**
     * 时长
     */
    private long time;
    /**
     * cwp本地路径
     */
    private String cwpPath;
    /**
     * cwp远程路径
     */
    private String cwpUrl;
    /**
     * 视频本地路径
     */
    private String videoPath;
    /**
     * 视频远程路径
     */
    private String videoUrl;
    /**
     * 创建时间
     */
    private long createTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    /**
     * position only orders records; nothing in this class keeps it unique.
     */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * The setter does not clamp the value, so the 0..100 range is kept only by callers.
     */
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

    /**
     * size is already formatted text, so it cannot be compared or summed as a number.
     */
    public void setSize(String size) {
        this.size = size;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getCwpPath() {
        return cwpPath;
    }

    public void setCwpPath(String cwpPath) {
        this.cwpPath = cwpPath;
    }

    public String getCwpUrl() {
        return cwpUrl;
    }

    public void setCwpUrl(String cwpUrl) {
        this.cwpUrl = cwpUrl;
    }

    /**
     * The local paths and the remote addresses are independent fields, so a record can hold a
     * local video path while videoUrl is still null.
     */
    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
