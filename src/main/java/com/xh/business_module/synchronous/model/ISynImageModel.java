/*
 * Declares three void requests: material info for an id, one student's answer, and a teacher's
 * collection list.
 */
package com.xh.business_module.synchronous.model;

import com.xh.comm.bean.reqBean.QuerySingleAnswerReqBean;
import com.xh.tea.bean.req.CollectListReqBean;

public interface ISynImageModel {

    void getMaterial(String materialInfoId, boolean isCollect, int materialId);

    void getSingleStudentAnswer(QuerySingleAnswerReqBean reqBean);

    void getCollectListByTea(CollectListReqBean reqBean);
}
