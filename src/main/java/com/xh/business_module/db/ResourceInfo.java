/*
 * Holds one resource record in mutable fields: an id, a name, a zip address, a local path, a
 * download path, a creation time, a type, an extension string, a queue position, a conversion
 * status and a task id. Values come in through the eight-argument constructor or the setters and
 * go out through the getters. Nothing is checked or derived, so a null or out-of-range value is
 * stored exactly as given.
 */
package com.xh.business_module.db;

public class ResourceInfo {

    /**
     * Only setNumberInLine writes this field; the eight-argument constructor leaves it at 0.
     */
    private int numberInLine;

    /**
     * Like numberInLine, only its setter writes it, so a constructed instance reads 0 until
     * setConvertStatus runs.
     */
    private int convertStatus;

    /**
     * 任务ID
     */
    private String taskId;

    public int getNumberInLine() {
        return numberInLine;
    }

    public void setNumberInLine(int numberInLine) {
        this.numberInLine = numberInLine;
    }

    public int getConvertStatus() {
        return convertStatus;
    }

    public void setConvertStatus(int convertStatus) {
        this.convertStatus = convertStatus;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * id
     */
    private String sourceId;

    /**
     * 资源名称
     */
    private String name;

    /**
     * 资源zip文件地址
     */
    private String zipUrl;

    /**
     * 创建的日期
     */
    private long createTime;

    /**
     * 作业的类型
     */
    private int type;

    /**
     * 资源的本地存储路径
     */
    private String localPath;

    /**
     * 扩展字段
     */
    private String extend;

    /*
     * 下载的Zip文件的地址
     */
    private String downloadFilePath;

    /**
     * Fills the eight descriptive fields only. numberInLine and convertStatus stay 0 and taskId
     * stays null until their setters are called.
     */
    public ResourceInfo(String sourceId, String name, String zipUrl, long createTime,
            int type, String localPath, String extend, String downloadFilePath) {
        this.sourceId = sourceId;
        this.name = name;
        this.zipUrl = zipUrl;
        this.createTime = createTime;
        this.type = type;
        this.localPath = localPath;
        this.extend = extend;
        this.downloadFilePath = downloadFilePath;
    }

    /**
     * Leaves every int and long at 0 and every String null, so a caller must set fields through
     * the setters before reading them.
     */
    public ResourceInfo() {
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDownloadFilePath() {
        return downloadFilePath;
    }

    public void setDownloadFilePath(String downloadFilePath) {
        this.downloadFilePath = downloadFilePath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    /**
     * Prints all eleven fields, including the three that the eight-argument constructor skips. A
     * null String prints inside its quotes, so an unset name appears as name='null'.
     */
    @Override
    public String toString() {
        return "ResourceInfo{" +
                "sourceId='" + sourceId + '\'' +
                ", name='" + name + '\'' +
                ", zipUrl='" + zipUrl + '\'' +
                ", createTime=" + createTime +
                ", type=" + type +
                ", localPath='" + localPath + '\'' +
                ", extend='" + extend + '\'' +
                ", convertStatus=" + convertStatus +
                ", numberInLine=" + numberInLine +
                ", downloadFilePath='" + downloadFilePath + '\'' +
                ", taskId='" + taskId + '\'' +
                '}';
    }
}
