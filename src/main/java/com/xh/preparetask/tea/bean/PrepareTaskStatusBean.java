/*
 * Holds one prepare-task status update: an int status code plus the task and sync-task ids, local
 * course and PDF paths, the last-read message id, material images and flags. It is what
 * PrepareTaskStatusHelper.doReadingStatus hands to every registered listener. Each constructor
 * fills a different subset of fields, and whatever it skips keeps the Java default of null, 0 or
 * false until a setter runs. Readers should null-check any field their kind of update does not
 * supply.
 */
package com.xh.preparetask.tea.bean;

import com.xh.business_module.db.MaterialInfoDetailEntity;

import java.util.List;

public class PrepareTaskStatusBean {
    /**
     * Plain int with no range check; any value passed to a constructor or setStatus is kept as is.
     */
    private int status;
    private String synTaskId;
    private String taskId;
    private String synCourseLocalPath;
    private String synCourseResourseId;
    private String pdfLocalPath;
    private String lastReadingMsgId;//最后阅读消息ID
    private List<MaterialInfoDetailEntity> materialInfoDetailEntities;//预习课资料图片数据

    // 资料类型
    private int materialType;

    //是否有休息
    private boolean hasRest;

    public String getSynTaskId() {
        return synTaskId;
    }

    public void setSynTaskId(String synTaskId) {
        this.synTaskId = synTaskId;
    }

    /**
     * Sets only status; every id, path and list stays null, materialType stays 0 and hasRest stays
     * false.
     */
    public PrepareTaskStatusBean(int status) {
        this.status = status;
    }

    /**
     * Carries the course path and resource id but leaves taskId, pdfLocalPath, lastReadingMsgId
     * and the material list null and materialType 0.
     */
    public PrepareTaskStatusBean(int status, String synTaskId, String synCourseLocalPath, String synCourseResourseId) {
        this.status = status;
        this.synTaskId = synTaskId;
        this.synCourseLocalPath = synCourseLocalPath;
        this.synCourseResourseId = synCourseResourseId;
    }

    /**
     * Note the argument order: synCourseResourseId comes before pdfLocalPath, and
     * synCourseLocalPath is not set here.
     */
    public PrepareTaskStatusBean(int status, String synTaskId, String taskId, String synCourseResourseId, String pdfLocalPath, String lastReadingMsgId,int materialType) {
        this.status = status;
        this.synTaskId = synTaskId;
        this.taskId = taskId;
        this.synCourseResourseId = synCourseResourseId;
        this.pdfLocalPath = pdfLocalPath;
        this.lastReadingMsgId = lastReadingMsgId;
        this.materialType = materialType;
    }

    /**
     * Image-material variant: no resource id or paths, which stay null. No constructor sets
     * hasRest; only setHasRest does.
     */
    public PrepareTaskStatusBean(int currentStatus, String synTaskId, String taskId, String lastReadingMsgId, List<MaterialInfoDetailEntity> materialInfoDetailEntities, int materialType) {
        this.status = currentStatus;
        this.synTaskId = synTaskId;
        this.taskId = taskId;
        this.lastReadingMsgId = lastReadingMsgId;
        this.materialInfoDetailEntities = materialInfoDetailEntities;
        this.materialType = materialType;
    }

    public boolean isHasRest() {
        return hasRest;
    }

    public void setHasRest(boolean hasRest) {
        this.hasRest = hasRest;
    }

    public int getMaterialType() {
        return materialType;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    public String getLastReadingMsgId() {
        return lastReadingMsgId;
    }

    public void setLastReadingMsgId(String lastReadingMsgId) {
        this.lastReadingMsgId = lastReadingMsgId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSynCourseLocalPath() {
        return synCourseLocalPath;
    }

    public String getSynCourseResourseId() {
        return synCourseResourseId;
    }

    public void setSynCourseResourseId(String synCourseResourseId) {
        this.synCourseResourseId = synCourseResourseId;
    }

    public void setSynCourseLocalPath(String synCourseLocalPath) {
        this.synCourseLocalPath = synCourseLocalPath;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getPdfLocalPath() {
        return pdfLocalPath;
    }

    public void setPdfLocalPath(String pdfLocalPath) {
        this.pdfLocalPath = pdfLocalPath;
    }


    public List<MaterialInfoDetailEntity> getMaterialInfoDetailEntities() {
        return materialInfoDetailEntities;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list are
     * visible through this bean.
     */
    public void setMaterialInfoDetailEntities(List<MaterialInfoDetailEntity> materialInfoDetailEntities) {
        this.materialInfoDetailEntities = materialInfoDetailEntities;
    }

    @Override
    public String toString() {
        // Lists every field except hasRest, so that flag never shows in logs built from this
        // string.
        return "PrepareTaskStatusBean{" +
                "status=" + status +
                ", synTaskId='" + synTaskId + '\'' +
                ", taskId='" + taskId + '\'' +
                ", synCourseLocalPath='" + synCourseLocalPath + '\'' +
                ", synCourseResourseId='" + synCourseResourseId + '\'' +
                ", pdfLocalPath='" + pdfLocalPath + '\'' +
                ", lastReadingMsgId='" + lastReadingMsgId + '\'' +
                ", materialInfoDetailEntities=" + materialInfoDetailEntities +
                ", materialType=" + materialType +
                '}';
    }
}
