/*
 * Pairs a task id with a list of SimpleUploadTempFileBean entries. It is a plain holder with no
 * parceling or serialization.
 */
package com.xh.comm.bean;

import java.util.ArrayList;

public class UploadTempStrokesFileBean {


    /**
     * 作业id
     */
    private String taskId;

    private ArrayList<SimpleUploadTempFileBean> tempStrokesBeanArrayList;


    /**
     * Stores the caller's list itself, not a copy, so changes made through either reference are
     * seen by both.
     */
    public UploadTempStrokesFileBean(String taskId, ArrayList<SimpleUploadTempFileBean> tempStrokesBeanArrayList) {
        this.taskId = taskId;
        this.tempStrokesBeanArrayList = tempStrokesBeanArrayList;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public ArrayList<SimpleUploadTempFileBean> getTempStrokesBeanArrayList() {
        return tempStrokesBeanArrayList;
    }

    public void setTempStrokesBeanArrayList(ArrayList<SimpleUploadTempFileBean> tempStrokesBeanArrayList) {
        this.tempStrokesBeanArrayList = tempStrokesBeanArrayList;
    }
}
