/*
 * Holds the comments attached to one indexed item of a task within a classroom, together with the
 * classroom, task and parent task ids that locate it. It is a plain mutable bean read and written
 * only through its getters and setters.
 */
package com.xh.pdf.bean;

import com.xh.pdf.http.bean.res.CloudBeanCommentBean;

import java.util.ArrayList;
import java.util.List;

public class CloudBeanCommentsMsgBean {


    private String classroomId;
    private String taskId;
    private int index;
    private String parentTaskId;
    /**
     * Starts as an empty list, so getComments does not return null unless setComments passes null.
     * setComments stores the caller's list itself, so later changes to that list show here.
     */
    private List<CloudBeanCommentBean> comments = new ArrayList<>();

    public List<CloudBeanCommentBean> getComments() {
        return comments;
    }

    public void setComments(List<CloudBeanCommentBean> comments) {
        this.comments = comments;
    }

    public String getParentTaskId() {
        return parentTaskId;
    }

    public void setParentTaskId(String parentTaskId) {
        this.parentTaskId = parentTaskId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getClassroomId() {
        return classroomId;
    }

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }


    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
