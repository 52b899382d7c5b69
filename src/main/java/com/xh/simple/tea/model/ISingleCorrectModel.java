package com.xh.simple.tea.model;

import com.xh.comm.bean.reqBean.QuerySingleAnswerReqBean;
import com.xh.tea.bean.req.StartModifyReqBean;

/**
 * description：单个学生批改 Model层接口
 */
public interface ISingleCorrectModel {
    /**
     * 启动改/评页面
     *
     * @param reqBean 请求参数
     */
    void startSingleModify(StartModifyReqBean reqBean);

    /**
     * 查询单个学生的作答信息
     *
     * @param queryBean 查询bean
     */
    void querySingleStudentAnswer(QuerySingleAnswerReqBean queryBean);
}
