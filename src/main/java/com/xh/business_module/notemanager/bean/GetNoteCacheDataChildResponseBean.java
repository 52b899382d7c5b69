/*
 * Read-only holder for one server record of saved notes. It has getters only, so nothing here sets
 * the fields; one built by the default constructor holds null, 0 and false.
 */
package com.xh.business_module.notemanager.bean;

/**
 * One saved notes page of a task on the server (asyncHandwritingUrl), normal or draft, and the
 * version of the saved notes.
 */
public class GetNoteCacheDataChildResponseBean {
    private String taskId;
    /**
     * The page of the task that this record covers.
     */
    private int index;
    private String asyncHandwritingUrl;
    private boolean draft;
    private long version;

    public String getTaskId() {
        return taskId;
    }

    public int getIndex() {
        return index;
    }

    public String getAsyncHandwritingUrl() {
        return asyncHandwritingUrl;
    }

    public long getVersion() {
        return version;
    }

    public boolean isDraft() {
        return draft;
    }
}
