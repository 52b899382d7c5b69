/*
 * Immutable event carrying a task id, whether the like is now set, and the resulting like count,
 * all fixed at construction and read through getters.
 */
package com.xh.simple.stu.bean;

/**
 * 消息 action_student_update_first_head_like_num：二级页面点赞了自己的作答，一级页面头布据此刷新
 */
public class MessageUpdateSelfLikeNumBean {

    private String taskId;
    private boolean isLike;
    private int likeCount;

    public MessageUpdateSelfLikeNumBean(String taskId, boolean isLike, int likeCount) {
        this.taskId = taskId;
        this.isLike = isLike;
        this.likeCount = likeCount;
    }

    public String getTaskId() {
        return taskId;
    }

    public boolean isLike() {
        return isLike;
    }

    public int getLikeCount() {
        return likeCount;
    }
}
