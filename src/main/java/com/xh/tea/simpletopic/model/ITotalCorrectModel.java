/*
 * Contract for the teacher's marking screen. Its operations send replies to all answers, switch
 * the final score on or off, fetch a page of student answers (in two forms) and start a
 * modification.
 */
package com.xh.tea.simpletopic.model;

import com.xh.comm.bean.reqBean.RemarkAnswerReqBean;
import com.xh.tea.bean.req.BaseTeaReqBean;
import com.xh.tea.bean.req.StartModifyReqBean;
import com.xh.tea.bean.req.TeacherGetTotalAnswerListReqBean;
import com.xh.tea.bean.req.TeacherReplyReqBean;

public interface ITotalCorrectModel {

    void sendAllReply(TeacherReplyReqBean teacherReplyReqBean);

    /**
     * The flag selects between opening and closing the final score.
     */
    void openOrCloseFinalScore(boolean doOpen,BaseTeaReqBean baseTeaReqBean);


    /**
     * 拉取一页简单题学生答案
     */
    void queryOnePageRemarkStudentAnswerList(RemarkAnswerReqBean reqBean);

    void queryOnePageStudentAnswerList(TeacherGetTotalAnswerListReqBean reqBean);

    void startModify(StartModifyReqBean reqBean);
}
