package com.xh.tea.bean.req;

/**
 * The teacher invites student stuId to correct answers of the task.
 */
public class InviteStuCorrectReqBean extends BaseTeaReqBean {
    private int stuId;

    public InviteStuCorrectReqBean(String taskId, int stuId) {
        super(taskId);
        this.stuId = stuId;
    }
}
