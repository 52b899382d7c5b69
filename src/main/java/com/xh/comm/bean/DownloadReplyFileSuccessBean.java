/*
 * Immutable event that names a task and the student ids whose correction files finished
 * downloading. The list is stored exactly as passed in, not copied.
 */
package com.xh.comm.bean;

import java.util.List;

/**
 * All correction files of a task were downloaded, for the students stuIds (null = all).
 */
public class DownloadReplyFileSuccessBean {
    private String taskId;
    private List<Integer> stuIds;

    public DownloadReplyFileSuccessBean(String taskId, List<Integer> stuIds) {
        this.taskId = taskId;
        this.stuIds = stuIds;
    }

    public String getTaskId() {
        return taskId;
    }

    public List<Integer> getStuIds() {
        return stuIds;
    }

}
