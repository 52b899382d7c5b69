/*
 * Immutable event naming a task, a student and that student's new like count; all three values
 * come in through the constructor and only getters follow.
 */
package com.xh.simple.stu.bean;

/**
 * 消息 action_student_update_list_like_num：某个学生作答的点赞数变化，列表据此刷新
 */
public class MessageUpdateLikeNumBean {

    private String taskId;
    private int stuId;
    private int likeCount;

    public MessageUpdateLikeNumBean(String taskId, int stuId, int likeCount) {
        this.taskId = taskId;
        this.stuId = stuId;
        this.likeCount = likeCount;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getStuId() {
        return stuId;
    }

    public int getLikeCount() {
        return likeCount;
    }
}
