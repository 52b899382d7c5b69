/*
 * Pairs the int nextTag with a list of TeacherReplyReqBean.ReplyListBean entries. It is a plain
 * holder with no parceling or serialization.
 */
package com.xh.comm.bean;

import com.xh.tea.bean.req.TeacherReplyReqBean;

import java.util.List;

public class TeacherSingleCorrectUploadBean {

    private int nextTag;
    private List<TeacherReplyReqBean.ReplyListBean> successReplyListBeanList;

    /**
     * Keeps the list by reference, so later changes made through the caller's list are visible
     * here.
     */
    public TeacherSingleCorrectUploadBean(int nextTag, List<TeacherReplyReqBean.ReplyListBean> successReplyListBeanList) {
        this.nextTag = nextTag;
        this.successReplyListBeanList = successReplyListBeanList;
    }

    public int getNextTag() {
        return nextTag;
    }

    public void setNextTag(int nextTag) {
        this.nextTag = nextTag;
    }

    public List<TeacherReplyReqBean.ReplyListBean> getSuccessReplyListBeanList() {
        return successReplyListBeanList;
    }

    public void setSuccessReplyListBeanList(List<TeacherReplyReqBean.ReplyListBean> successReplyListBeanList) {
        this.successReplyListBeanList = successReplyListBeanList;
    }
}
