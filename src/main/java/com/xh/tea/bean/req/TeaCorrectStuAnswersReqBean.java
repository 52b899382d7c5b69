/*
 * Request body carrying a task id and the list of teacher reply entries used to mark student
 * answers.
 */
package com.xh.tea.bean.req;

import java.util.ArrayList;
import java.util.List;

/**
 * 教师端批改学生提交的答案的请求bean
 */
public class TeaCorrectStuAnswersReqBean extends BaseTeaReqBean {

    private List<TeacherReplyReqBean> replyList;

    /**
     * The getter and setter use the CorrectStuAnswerBeanList name but read and write replyList; a
     * null list gives a new empty list that is not stored.
     */
    public List<TeacherReplyReqBean> getCorrectStuAnswerBeanList() {
        if (replyList == null) {
            return new ArrayList<>();
        }
        return replyList;
    }

    public void setCorrectStuAnswerBeanList(List<TeacherReplyReqBean> list) {
        this.replyList = list;
    }

    public TeaCorrectStuAnswersReqBean(String taskId, List<TeacherReplyReqBean> replyList) {
        super(taskId);
        this.replyList = replyList;
    }

    @Override
    public String toString() {
        // The log label and list key printed here differ from the class and field names, so search
        // logs for these strings.
        return "StuCorrectStuAnswersReqBean{" + "mCorrectStuAnswerBeanList=" + replyList
                + ", taskId='" + taskId + '\'' + ", userId=" + userId + ", desktopId='" + desktopId
                + '\'' + ", classroomId='" + classroomId + '\'' + '}';
    }
}
