/*
 * Mutable holder for a report request with the same identifiers, teaAreaHeight, teaAreaWidth and
 * pages list as CollectReportRequestBean, plus a float teaScale. Each accessor reads or writes one
 * field with no validation, so strings and the list stay null and numbers stay zero until set.
 */
package com.xh.business_module.notemanager.bean;

import java.util.ArrayList;

public class ReportRequestBean {
    private String classroomId;
    private String desktopId;
    private String taskId;
    private int userId;
    private String favoId;
    private int teaAreaHeight;
    private int teaAreaWidth;
    /**
     * A float stored beside the two integer area sizes; it reads 0.0f when never set.
     */
    private float teaScale;
    /**
     * Each entry is a ReportRequestPagesBean giving a page index, an asyncHandwritingUrl and draft
     * details; the list is held by reference, not copied.
     */
    private ArrayList<ReportRequestPagesBean> pages;

    public String getClassroomId() {
        return classroomId;
    }

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }

    public String getDesktopId() {
        return desktopId;
    }

    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public ArrayList<ReportRequestPagesBean> getPages() {
        return pages;
    }

    public void setPages(ArrayList<ReportRequestPagesBean> pages) {
        this.pages = pages;
    }

    public int getTeaAreaHeight() {
        return teaAreaHeight;
    }

    public void setTeaAreaHeight(int teaAreaHeight) {
        this.teaAreaHeight = teaAreaHeight;
    }

    public int getTeaAreaWidth() {
        return teaAreaWidth;
    }

    public void setTeaAreaWidth(int teaAreaWidth) {
        this.teaAreaWidth = teaAreaWidth;
    }

    public float getTeaScale() {
        return teaScale;
    }

    public void setTeaScale(float teaScale) {
        this.teaScale = teaScale;
    }

    public String getFavoId() {
        return favoId;
    }

    public void setFavoId(String favoId) {
        this.favoId = favoId;
    }
}
