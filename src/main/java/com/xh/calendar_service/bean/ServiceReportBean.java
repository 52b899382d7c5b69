/*
 * Carries one upload report: task position counters, point and task identifiers, timing values and
 * the report payload as a JSON string in reportContent. The typed CalendarProgressBean is not
 * stored independently but derived from reportContent whenever getReportBean is called, so writers
 * set the string and readers get the parsed object. UploadHelper passes instances of it to its
 * listeners.
 */
package com.xh.calendar_service.bean;

import com.xh.common.util.GsonUtil;

public class ServiceReportBean {

    /**
     * Holds the result of the last getReportBean parse or the last setReportBean call, whichever
     * came later.
     */
    private CalendarProgressBean reportBean;
    private long effectiveTime;
    private int type;
    private long classroomUseTime;//教室使用时间
    private String reportContent;// 这个接口上报时候需要的接口数据
    private boolean classroomEnd;
    private int allTaskCount;
    private int nowTaskIndex;
    private String nowTaskName;

    private String taskId;
    private String pointId;
    private String pointType;
    private String taskDetail;
    private boolean signIn;

    private int taskType;

    public ServiceReportBean() {
    }

    /**
     * Fills only the point and task detail fields. Numbers stay 0, flags stay false and the other
     * strings stay null until their setters are called.
     */
    public ServiceReportBean(String pointId, String pointType, String taskDetail) {
        this.pointId = pointId;
        this.pointType = pointType;
        this.taskDetail = taskDetail;

    }

    /**
     * Parses reportContent again through GsonUtil on every call and stores the result in
     * reportBean before returning it, so reportContent must be set first. What comes back for a
     * null or malformed string is decided by GsonUtil.
     */
    public CalendarProgressBean getReportBean() {
        reportBean = GsonUtil.fromJson(CalendarProgressBean.class, reportContent);
        return reportBean;
    }

    /**
     * The value only lasts until the next getReportBean call, which replaces it with a fresh parse
     * of reportContent.
     */
    public void setReportBean(CalendarProgressBean reportBean) {
        this.reportBean = reportBean;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getClassroomUseTime() {
        return classroomUseTime;
    }

    public void setClassroomUseTime(long classroomUseTime) {
        this.classroomUseTime = classroomUseTime;
    }

    public String getReportContent() {
        return reportContent;
    }

    public void setReportContent(String reportContent) {
        this.reportContent = reportContent;
    }

    public long getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(long effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public int getAllTaskCount() {
        return allTaskCount;
    }

    public void setAllTaskCount(int allTaskCount) {
        this.allTaskCount = allTaskCount;
    }

    public int getNowTaskIndex() {
        return nowTaskIndex;
    }

    public void setNowTaskIndex(int nowTaskIndex) {
        this.nowTaskIndex = nowTaskIndex;
    }

    public String getNowTaskName() {
        return nowTaskName;
    }

    public void setNowTaskName(String nowTaskName) {
        this.nowTaskName = nowTaskName;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public String getPointType() {
        return pointType;
    }

    public void setPointType(String pointType) {
        this.pointType = pointType;
    }

    public String getTaskDetail() {
        return taskDetail;
    }

    public void setTaskDetail(String taskDetail) {
        this.taskDetail = taskDetail;
    }

    public boolean isSignIn() {
        return signIn;
    }

    public void setSignIn(boolean signIn) {
        this.signIn = signIn;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public boolean isClassroomEnd() {
        return classroomEnd;
    }

    public void setClassroomEnd(boolean classroomEnd) {
        this.classroomEnd = classroomEnd;
    }

    /**
     * Reads the reportBean field directly rather than through getReportBean, so printing never
     * triggers a parse and shows the last cached value, which may be null. signIn, classroomEnd
     * and taskType are not printed.
     */
    @Override
    public String toString() {
        return "ServiceReportBean{" +
                "reportBean=" + reportBean +
                ", effectiveTime=" + effectiveTime +
                ", type=" + type +
                ", classroomUseTime=" + classroomUseTime +
                ", reportContent='" + reportContent + '\'' +
                ", allTaskCount=" + allTaskCount +
                ", nowTaskIndex=" + nowTaskIndex +
                ", nowTaskName='" + nowTaskName + '\'' +
                ", taskId='" + taskId + '\'' +
                ", pointId='" + pointId + '\'' +
                ", pointType='" + pointType + '\'' +
                ", taskDetail='" + taskDetail + '\'' +
                '}';
    }
}
