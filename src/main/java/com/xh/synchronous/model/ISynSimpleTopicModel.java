/*
 * Declares three void requests. Two of them take an isTeacher flag, queryMaterialTask also takes
 * synStuId, and the single-answer query sends its parameters in a QuerySingleAnswerReqBean.
 */
package com.xh.synchronous.model;

import com.xh.comm.bean.reqBean.QuerySingleAnswerReqBean;
import com.xh.tea.bean.req.CollectListReqBean;

/**
 * Requests of the synced simple-topic screen; results go to the presenter.
 */
public interface ISynSimpleTopicModel {
    void getCollectListByTea(CollectListReqBean collectListReqBean);

    void queryMaterialTask(String taskId, boolean isTeacher, int synStuId);

    void querySingleStudentAnswer(boolean isTeacher, QuerySingleAnswerReqBean singleAnswerReqBean);
}
