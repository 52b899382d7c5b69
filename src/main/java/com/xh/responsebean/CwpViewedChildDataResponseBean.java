/*
 * Holds a task name, an unviewed count and a list of CwpViewedChildListResponseBean entries, and
 * serves as the data payload of CwpViewedResponseBean.
 */
package com.xh.responsebean;

import java.util.ArrayList;

public class CwpViewedChildDataResponseBean {
    private String taskName;
    /**
     * Stored as sent and not derived from viewedList, so the two can differ. viewedList is null,
     * not empty, when its key is absent.
     */
    private int unViewedNumber;
    private ArrayList<CwpViewedChildListResponseBean> viewedList;

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public int getUnViewedNumber() {
        return unViewedNumber;
    }

    public void setUnViewedNumber(int unViewedNumber) {
        this.unViewedNumber = unViewedNumber;
    }

    public ArrayList<CwpViewedChildListResponseBean> getViewedList() {
        return viewedList;
    }

    public void setViewedList(ArrayList<CwpViewedChildListResponseBean> viewedList) {
        this.viewedList = viewedList;
    }
}
