/*
 * Declares three void requests for short-answer topics: material info, one student's submitted
 * answer, and a teacher's collection list.
 */
package com.xh.business_module.synchronous.model;

import com.xh.comm.bean.reqBean.QuerySingleAnswerReqBean;
import com.xh.tea.bean.req.CollectListReqBean;

public interface ISynSimpleTopicModel {
    /**
     * 获取简答题的材料信息
     */
    void getMaterialTask(String materialInfoId, boolean isCollect, int materialId);

    /**
     * 查询单个学生提交的答案
     */
    void getSingleStudentAnswer(QuerySingleAnswerReqBean reqBean);

    /**
     * 获取收藏列表
     */
    void getCollectListByTea(CollectListReqBean reqBean);
}
