/*
 * Pairs a task id with a MaterialInfoEntity database record for sending material over the socket;
 * the entity is set separately from the id.
 */
package com.xh.business_module.synchronous.bean;

import com.xh.business_module.db.MaterialInfoEntity;

public class SocketSendMaterialBean {

    private MaterialInfoEntity materialInfoEntity;
    private String taskId;


    public SocketSendMaterialBean(){

    }

    /**
     * Sets only the task id; the entity stays null until setMaterialInfoEntity runs.
     */
    public SocketSendMaterialBean(String taskId) {
        this.taskId = taskId;
    }

    public MaterialInfoEntity getMaterialInfoEntity() {
        return materialInfoEntity;
    }

    public void setMaterialInfoEntity(MaterialInfoEntity materialInfoEntity) {
        this.materialInfoEntity = materialInfoEntity;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * Prints only taskId, so log lines do not show the material entity.
     */
    @Override
    public String toString() {
        return "SocketSendMaterialBean{" +
                "taskId='" + taskId + '\'' +
                '}';
    }
}
