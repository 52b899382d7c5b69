/*
 * Shared by requests and replies, it carries one answer's file addresses, grading and times; most
 * fields have both a getter and a setter, so callers fill or update it in place. index and
 * cloudBeanComments have getters only, so their values come from the data the object was built
 * from and are never set here.
 */
package com.xh.pdf.http.bean.shared;

import com.xh.pdf.http.bean.res.CloudBeanCommentBean;

import java.util.List;

/**
 * One answer of a cloud bean homework: the stroke file urls of the answer, the correction
 * (modifyAnswer) and the teacher's reply, with score, comments and times.
 */
public class AnswersBean {

    private int index;
    private String answer;//答题笔迹地址
    private String modifyAnswer;//订正笔迹地址
    private String reply;//老师批改笔迹地址
    private int score;
    private boolean scoreStatus;//是否已打分
    /**
     * Comments exist here in two forms, this string and the cloudBeanComments list, and nothing
     * keeps them in step. With # as the separator, "a#b" holds two comments, so a single comment's
     * text cannot itself contain #.
     */
    private String comments;//评语，多条以#分隔
    private List<CloudBeanCommentBean> cloudBeanComments;
    private long costTime;//耗时 毫秒
    private long time;//提交时间

    public int getIndex() {
        return index;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getModifyAnswer() {
        return modifyAnswer;
    }

    public void setModifyAnswer(String modifyAnswer) {
        this.modifyAnswer = modifyAnswer;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public boolean isScoreStatus() {
        return scoreStatus;
    }

    public void setScoreStatus(boolean scoreStatus) {
        this.scoreStatus = scoreStatus;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public List<CloudBeanCommentBean> getCloudBeanComments() {
        return cloudBeanComments;
    }

    public long getCostTime() {
        return costTime;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
