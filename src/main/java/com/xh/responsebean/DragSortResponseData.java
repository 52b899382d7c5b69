/*
 * Pairs a task id with the index that task holds after a drag reorder.
 */
package com.xh.responsebean;

/**
 * New position (index) of a task after a drag sort.
 */
public class DragSortResponseData {
    private String taskId;
    private int index;

    public String getTaskId() {
        return taskId;
    }

    public int getIndex() {
        return index;
    }

}
