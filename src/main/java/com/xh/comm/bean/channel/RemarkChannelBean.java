/*
 * Immutable channel message: task id for BaseChannelBean, plus the tag value and the student id,
 * both fixed at construction.
 */
package com.xh.comm.bean.channel;

/**
 * A corrector marks (isTag 1) or unmarks (0) the answer of student stuId.
 */
public class RemarkChannelBean extends BaseChannelBean {
    private int isTag;
    private int stuId;

    public RemarkChannelBean(String taskId, int isTag, int stuId) {
        super(taskId);
        this.isTag = isTag;
        this.stuId = stuId;
    }

    public int getIsTag() {
        return isTag;
    }

    public int getStuId() {
        return stuId;
    }
}
