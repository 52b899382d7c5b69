/*
 * Plain record of one local file. The four-argument constructor fills type, path, url and add
 * time, while id and toDelete keep their defaults of 0 and false until their setters are called.
 */
package com.xh.filecheck.bean;

/**
 * A local file waiting for its check/upload (table "FileBean"): type, path, url and when it was added.
 */
public class FileBean {
    /**
     * Row id; stays 0 until setId assigns it.
     */
    private int id;
    private int fileType;
    private String filePath;
    private String fileUrl;
    private long addTime;
    /**
     * Has no constructor parameter; only setToDelete changes it.
     */
    private boolean toDelete;

    /**
     * No-argument form leaves every field at its default value.
     */
    public FileBean() {
    }

    public FileBean(int fileType, String filePath, String fileUrl, long addTime) {
        this.fileType = fileType;
        this.filePath = filePath;
        this.fileUrl = fileUrl;
        this.addTime = addTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public boolean isToDelete() {
        return toDelete;
    }

    public void setToDelete(boolean toDelete) {
        this.toDelete = toDelete;
    }
}
