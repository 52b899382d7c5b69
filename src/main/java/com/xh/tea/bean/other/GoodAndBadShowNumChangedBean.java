/*
 * Carries one like or hand-raise count change for a task: the task id, which of the two actions it
 * concerns and whether that action succeeded, all set by the constructor and changeable through
 * setters.
 */
package com.xh.tea.bean.other;

/**
 * 点赞和举手抢答更新数量
 */
public class GoodAndBadShowNumChangedBean {
    private String taskId;
    // 是否点赞或者抢答
    private boolean isGoodShow;
    // 点赞或者抢答 操作是否成功了
    private boolean isConfirm;

    public GoodAndBadShowNumChangedBean(String taskId, boolean isGoodShow, boolean isConfirm) {
        this.taskId = taskId;
        this.isGoodShow = isGoodShow;
        this.isConfirm = isConfirm;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public boolean isGoodShow() {
        return isGoodShow;
    }

    public void setGoodShow(boolean goodShow) {
        isGoodShow = goodShow;
    }

    public boolean isConfirm() {
        return isConfirm;
    }

    public void setConfirm(boolean confirm) {
        isConfirm = confirm;
    }
}
