/*
 * Mutable holder for one report request: identifiers for classroom, desktop, task, user and
 * favoId, an integer teaAreaHeight and teaAreaWidth, and a list of ReportRequestPagesBean page
 * entries. Each accessor reads or writes one field directly with no checks, so string fields and
 * the list stay null and the ints stay 0 until set.
 */
package com.xh.business_module.notemanager.bean;

import java.util.ArrayList;

public class CollectReportRequestBean {

    private String classroomId;
    private String desktopId;
    private String taskId;
    private int userId;
    private String favoId;
    private int teaAreaHeight;
    private int teaAreaWidth;
    /**
     * The list is kept by reference rather than copied, so changes the caller makes after setPages
     * show through getPages, which returns null if setPages was never called.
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

    public String getFavoId() {
        return favoId;
    }

    public void setFavoId(String favoId) {
        this.favoId = favoId;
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
}
