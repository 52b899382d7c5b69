/*
 * Holds an attendClass count or flag together with a list of TaskDetail records. The list stays
 * null and attendClass stays 0 until set, and getTasks returns the stored list itself.
 */
package com.xh.responsebean;

import com.xh.business_module.db.TaskDetail;

import java.util.ArrayList;

public class AttentSignDataResponseBean {

    private int attendClass;
    private ArrayList<TaskDetail> tasks;
    public ArrayList<TaskDetail> getTasks() {
        return tasks;
    }

    public void setTasks(ArrayList<TaskDetail> tasks) {
        this.tasks = tasks;
    }
    public int getAttendClass() {
        return attendClass;
    }

    public void setAttendClass(int attendClass) {
        this.attendClass = attendClass;
    }



}
