package com.xh.business_module.synchronous.presenter;

import com.xh.business_module.db.SimpleAnswerInfoBean;
import com.xh.tea.bean.res.CollectionResBean;
import com.xh.xhcore.common.base.IBasePresenter;

import java.util.List;

public interface ISynSimpleTopicPresenter extends IBasePresenter {

    /**
     * 老师获取学生的答案
     * @param fromTea 是否是老师端
     * @param specifyQuestionId 问题Id
     * @param isTeaCollection 是否是老师收集的
     */
    void getCollectStudentAnswer(boolean fromTea, String specifyQuestionId, boolean isTeaCollection);

    /**
     * 获取学生答案数据
     * @param fromTea 是否是老师端
     * @param specifyQuestionId 问题Id
     * @param studentId 学生Id
     * @param isTeaCollection 是否是老师收集的
     */
    void getSingleStudentAnswer(boolean fromTea, String specifyQuestionId, int studentId, boolean isTeaCollection);

    /**
     * 收集列表数据请求成功回调
     */
    void getTeaCollectListSuccess(CollectionResBean collectionBean);

    /**
     * 收集列表数据请求失败回调
     */
    void getTeaCollectListFailed(int code, String msg);

    void getSingleStudentAnswerSuccess(List<SimpleAnswerInfoBean> bean);

    void getSingleStudentAnswerFailed(int code, String msg);

    /**
     * Material loaded; lastTimeStudentId tells which student's answer to show next.
     */
    void getMaterialTaskSuccess(int lastTimeStudentId);

    /**
     * Failure callback of the material request, with the server code and message.
     */
    void getMaterialFailed(int code, String msg);
}
