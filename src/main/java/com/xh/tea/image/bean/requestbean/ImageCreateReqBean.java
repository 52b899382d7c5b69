/*
 * Request body for creating image material: it carries a list of material detail entities plus an
 * optional task id, task type, PPT flag and source-material type, on top of what BaseTaskReqBean
 * holds. Each constructor fills only some fields, and the rest keep Java defaults (null for the
 * list and task id, 0 for the ints) until a setter changes them.
 */
package com.xh.tea.image.bean.requestbean;

import com.xh.business_module.bean.BaseTaskReqBean;
import com.xh.business_module.db.MaterialInfoDetailEntity;

import java.util.List;

/**
 * 图片创建请求实体
 */
public class ImageCreateReqBean extends BaseTaskReqBean {
    private List<MaterialInfoDetailEntity> images;
    private String taskId;
    /**
     * No constructor sets this, so it stays 0 unless setTaskType is called.
     */
    private int taskType;
    private int isFromPPT;
    private int fromMaterialType;
    private int defaultAllowSubmit;

    /**
     * Used when the images belong to a known task; isFromPPT and fromMaterialType stay 0 here.
     */
    public ImageCreateReqBean(List<MaterialInfoDetailEntity> images, String taskId) {
        this.images = images;
        this.taskId = taskId;
    }

    public int getFromMaterialType() {
        return fromMaterialType;
    }

    public void setFromMaterialType(int fromMaterialType) {
        this.fromMaterialType = fromMaterialType;
    }

    public ImageCreateReqBean(List<MaterialInfoDetailEntity> images) {
        this.images = images;
    }

    public ImageCreateReqBean(List<MaterialInfoDetailEntity> images, int defaultAllowSubmit) {
        this.images = images;
        this.defaultAllowSubmit = defaultAllowSubmit;
    }

    public ImageCreateReqBean(String classroomId, String desktopId, int userId, List<MaterialInfoDetailEntity> images, int isFromPPT, int fromMaterialType) {
        this.images = images;
        this.isFromPPT = isFromPPT;
        this.fromMaterialType = fromMaterialType;
    }

    public List<MaterialInfoDetailEntity> getImages() {
        return images;
    }

    public void setImages(List<MaterialInfoDetailEntity> images) {
        this.images = images;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getIsFromPPT() {
        return isFromPPT;
    }

    public void setIsFromPPT(int isFromPPT) {
        this.isFromPPT = isFromPPT;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }
}
