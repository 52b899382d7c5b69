/*
 * Declares the ask-question model calls: submitting questions for a classroom task and fetching
 * one page of notes.
 */
package com.xh.new_wenda.stu.model;

import com.xh.new_wenda.stu.bean.req.AskQuestionReqBean;
import com.xh.new_wenda.stu.bean.req.QueryNotesListReqBean;

public interface IStudentAskQuestionModel {
    /**go to ask question*/
    void goToAskQuestion(String classroomTaskId, AskQuestionReqBean questionReqBean);

    /**查询一页笔记列表*/
    void queryOnePageNoteList(QueryNotesListReqBean queryNotesListReqBean);
}
