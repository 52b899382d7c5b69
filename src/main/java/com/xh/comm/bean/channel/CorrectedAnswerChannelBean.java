/*
 * Holds a corrected answer for one student on one task: the inherited task id, a student id and
 * one reply list item from the teacher reply request bean.
 */
package com.xh.comm.bean.channel;

import com.xh.tea.bean.req.TeacherReplyReqBean;

/**
 * 功能描述 ：批改后答案数据通道
 */

public class CorrectedAnswerChannelBean extends BaseChannelBean {
    private int stuId;
    /**
     * Stored by reference. getReplyListBean returns this same object, so any change a receiver
     * makes to it also shows in this bean.
     */
    private TeacherReplyReqBean.ReplyListBean replyListBean;

    public CorrectedAnswerChannelBean(String taskId, int stuId, TeacherReplyReqBean.ReplyListBean replyListBean) {
        super(taskId);
        this.stuId = stuId;
        this.replyListBean = replyListBean;
    }

    public TeacherReplyReqBean.ReplyListBean getReplyListBean() {
        return replyListBean;
    }

    public void setReplyListBean(TeacherReplyReqBean.ReplyListBean replyListBean) {
        this.replyListBean = replyListBean;
    }

    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    /**
     * Reads the protected base fields directly, so a null taskId prints as null here, while
     * getTaskId would give an empty string.
     */
    @Override
    public String toString() {
        return "CorrectedAnswerChannelBean{" +
                "stuId=" + stuId +
                ", replyListBean=" + replyListBean +
                ", taskId='" + taskId + '\'' +
                ", isSynMaterial=" + isSynMaterial +
                ", isDraft=" + isDraft +
                '}';
    }
}
