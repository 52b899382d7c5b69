/*
 * Vote request that adds an int isVote to a BaseStuReqBean; toString reads the inherited taskId,
 * userId, desktopId and classroomId fields directly.
 */
package com.xh.tea.bean.req;

import com.xh.stu.bean.request.BaseStuReqBean;

public class PostVoteReqBean extends BaseStuReqBean {

    /**
     * Package-private, so same-package code can read it without the getter.
     */
    int isVote;

    public PostVoteReqBean(String taskId, int isVote) {
        super(taskId);
        this.isVote = isVote;
    }

    public int getIsVote() {
        return isVote;
    }

    public void setIsVote(int isVote) {
        this.isVote = isVote;
    }

    @Override
    public String toString() {
        return "PostVoteReqBean{" +
                "isVote=" + isVote +
                ", taskId='" + taskId + '\'' +
                ", userId=" + userId +
                ", desktopId='" + desktopId + '\'' +
                ", classroomId='" + classroomId + '\'' +
                '}';
    }
}
