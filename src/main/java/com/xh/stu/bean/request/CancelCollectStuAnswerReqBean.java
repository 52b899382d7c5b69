/*
 * Request to cancel a favourite, carrying the favourite-table id and the question id on top of
 * BaseTeaReqBean. Its getters map null ids to an empty string.
 */
package com.xh.stu.bean.request;

import com.xh.tea.bean.req.BaseTeaReqBean;

public class CancelCollectStuAnswerReqBean extends BaseTeaReqBean {

    /**
     * 收藏表id
     */
    private String favoId;
    /**
     * 题目id
     */
    private String homeworkId;

    /**
     * No superclass constructor is named, so BaseTeaReqBean's no-argument constructor runs before
     * these two fields are set.
     */
    public CancelCollectStuAnswerReqBean(String favoId, String homeworkId) {
        this.favoId = favoId;
        this.homeworkId = homeworkId;
    }

    public String getFavoId() {
        return favoId == null ? "" : favoId;
    }

    public void setFavoId(String favoId) {
        this.favoId = favoId;
    }

    public String getHomeworkId() {
        return homeworkId == null ? "" : homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }
}
