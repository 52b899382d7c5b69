/*
 * Holds the note-saving state for one task and student: the list of reply index entries plus two
 * flags, isSend and isReplyChange. Per the field comments, isSend is cleared on sending and
 * changed when a file is filled in, and isReplyChange stops a repeat request when the data is
 * unified after a teacher edit.
 */
package com.xh.business_module.synchronous.bean;

import com.xh.tea.bean.req.TeacherReplyReqBean;

import java.util.List;

public class SaveSynNoteBean {
    private String taskId;
    private int stuId;
    /**
     * Package-private, so classes in this package can read or replace the list directly as well as
     * through the accessors; the getter returns the stored list itself.
     */
    List<TeacherReplyReqBean.ReplyListBean.IndexesBean> indexesBeans;

    /**
     *  发送的时候清空 填写文件的时候更改数据
     */
    private boolean isSend;
    /**
     *  点击新增笔记 点击保存以后分屏 老师改数据 统一数据的时候不再次请求
     */
    private boolean isReplyChange;

    public boolean isSend() {
        return isSend;
    }

    public void setSend(boolean send) {
        isSend = send;
    }
    public boolean isReplyChange() {
        return isReplyChange;
    }

    public void setReplyChange(boolean replyChange) {
        isReplyChange = replyChange;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public List<TeacherReplyReqBean.ReplyListBean.IndexesBean> getIndexesBeans() {
        return indexesBeans;
    }

    public void setIndexesBeans(List<TeacherReplyReqBean.ReplyListBean.IndexesBean> indexesBeans) {
        this.indexesBeans = indexesBeans;
    }

    /**
     * Leaves both flags false.
     */
    public SaveSynNoteBean(String taskId, int stuId, List<TeacherReplyReqBean.ReplyListBean.IndexesBean> indexesBeans) {
        this.taskId = taskId;
        this.stuId = stuId;
        this.indexesBeans = indexesBeans;
    }

    public SaveSynNoteBean() {
    }

    /**
     * Shows taskId, stuId and the index list; the two flags are not part of the text.
     */
    @Override
    public String toString() {
        return "SaveSynNoteBean{" +
                "taskId='" + taskId + '\'' +
                ", stuId=" + stuId +
                ", indexesBeans=" + indexesBeans +
                '}';
    }
}
