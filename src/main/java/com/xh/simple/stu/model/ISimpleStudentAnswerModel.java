package com.xh.simple.stu.model;

import com.xh.comm.bean.reqBean.QuerySingleAnswerReqBean;
import com.xh.simple.stu.request.SimplePermissionReqBean;
import com.xh.stu.bean.request.StudentGetTaskDetailReqBean;

/**
 * 简单作答
 * 学生作答页：任务详情、单个学生作答、简单题权限
 */
public interface ISimpleStudentAnswerModel {

    /**
     * 查询简单题权限（拍照等）
     */
    void querySimplePermission(SimplePermissionReqBean reqBean);

    /**
     * 请求单个学生作答的答案
     *
     * @param isShow true: 入库后通知展示该学生答案；false: 只更新本地数据库
     */
    void querySingleStudentAnswer(boolean isShow, QuerySingleAnswerReqBean reqBean);

    /**
     * 学生获取任务详情（答题卡、材料、第一页作答）
     */
    void queryTaskDetail(StudentGetTaskDetailReqBean reqBean);
}
