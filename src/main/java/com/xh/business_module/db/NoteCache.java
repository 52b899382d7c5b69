/*
 * Holds one page of a task's handwriting notes as plain fields, filled by the full constructor or
 * by the empty one plus setters. It has no logic of its own, so any meaning of the values is kept
 * by the code that fills and reads it.
 */
package com.xh.business_module.db;

/**
 * A page of handwriting notes of a task: localPath is the local file, serverPath the uploaded copy;
 * uploadStatus 0 = not uploaded; noteFrom "" or "draft".
 */
public class NoteCache {
    /**
     * Boxed Long, so it can be null; the int fields start at 0 and the Strings at null when the
     * empty constructor is used.
     */
    private Long id;
    private String taskId;
    /**
     * Page within the task; with taskId it picks out one page of notes.
     */
    private int pageNo;
    private String localPath;
    private String serverPath;
    /**
     * Only 0 has a stated meaning here; any other value is set by callers through setUploadStatus
     * and passed through unchanged.
     */
    private int uploadStatus;
    private String noteFrom;
    /**
     * Extra text that this class stores and returns as given, with no rule on its content.
     */
    private String extend;

    public NoteCache(Long id, String taskId, int pageNo, String localPath, String serverPath, int uploadStatus, String noteFrom, String extend) {
        this.id = id;
        this.taskId = taskId;
        this.pageNo = pageNo;
        this.localPath = localPath;
        this.serverPath = serverPath;
        this.uploadStatus = uploadStatus;
        this.noteFrom = noteFrom;
        this.extend = extend;
    }

    public NoteCache() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getServerPath() {
        return serverPath;
    }

    public void setServerPath(String serverPath) {
        this.serverPath = serverPath;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public String getNoteFrom() {
        return noteFrom;
    }

    public void setNoteFrom(String noteFrom) {
        this.noteFrom = noteFrom;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

}
