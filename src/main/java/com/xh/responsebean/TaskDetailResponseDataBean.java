/*
 * Groups a long t, a ClassDetailResponseDataBean, three TaskDetail lists (teaChangeList,
 * teaChangeListOfDeleted and page), a list of TaskDetailOperResponseBean and an OpocStuDetail.
 * Each sits behind a getter and setter with no logic. The class extends BaseResBean itself, so it
 * carries whatever that base holds in addition to these fields.
 */
package com.xh.responsebean;

import com.xh.business_module.db.TaskDetail;
import com.xh.common.base.BaseResBean;

import java.util.ArrayList;

public class TaskDetailResponseDataBean extends BaseResBean{
    /**
     * t is a primitive long, so when never set it reads as 0 rather than null.
     */
    private long t;
    private ClassDetailResponseDataBean classroomDetail;
    private ArrayList<TaskDetail> teaChangeList;
    private ArrayList<TaskDetailOperResponseBean> changeList;
    private ArrayList<TaskDetail> teaChangeListOfDeleted;
    private ArrayList<TaskDetail> page;

    /**
     * Lists are handed out by reference, so a caller that modifies a returned list modifies the
     * list the bean holds; each list is null until set.
     */
    public ArrayList<TaskDetail> getTeaChangeList() {
        return teaChangeList;
    }

    public void setTeaChangeList(ArrayList<TaskDetail> teaChangeList) {
        this.teaChangeList = teaChangeList;
    }

    public ArrayList<TaskDetailOperResponseBean> getChangeList() {
        return changeList;
    }

    public void setChangeList(ArrayList<TaskDetailOperResponseBean> changeList) {
        this.changeList = changeList;
    }

    public ArrayList<TaskDetail> getPage() {
        return page;
    }

    public void setPage(ArrayList<TaskDetail> page) {
        this.page = page;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    public ClassDetailResponseDataBean getClassroomDetail() {
        return classroomDetail;
    }

    public void setClassroomDetail(ClassDetailResponseDataBean classroomDetail) {
        this.classroomDetail = classroomDetail;
    }

    public ArrayList<TaskDetail> getTeaChangeListOfDeleted() {
        return teaChangeListOfDeleted;
    }

    public void setTeaChangeListOfDeleted(ArrayList<TaskDetail> teaChangeListOfDeleted) {
        this.teaChangeListOfDeleted = teaChangeListOfDeleted;
    }

    private OpocStuDetail opocStuDetail;



    public OpocStuDetail getOpocStuDetail() {
        return opocStuDetail;
    }

    public void setOpocStuDetail(OpocStuDetail opocStuDetail) {
        this.opocStuDetail = opocStuDetail;
    }
}
