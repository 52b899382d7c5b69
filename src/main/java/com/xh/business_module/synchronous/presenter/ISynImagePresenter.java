/*
 * Declares the presenter for image-type answers: getCollectListByTea requests the collection list
 * and getStudentAnswer requests a student's answers. The model reports back through paired success
 * and failure callbacks for the collection list, single-student answers and material, and
 * getMaterialSuccess carries the view pager position it applies to.
 */
package com.xh.business_module.synchronous.presenter;

import com.xh.business_module.db.SimpleAnswerInfoBean;
import com.xh.tea.bean.res.CollectionResBean;
import com.xh.xhcore.common.base.IBasePresenter;

import java.util.List;

public interface ISynImagePresenter extends IBasePresenter {

    /**
     * 获取学生答案数据
     */
    void getStudentAnswer(final boolean fromTea, String questionId, final int studentId, boolean isTeaCollection, final int mViewPagerPosition);

    /**
     * 收集列表数据请求成功回调
     */
    void getTeaCollectListSuccessCallBack(CollectionResBean collectionBean);

    /**
     * 收集列表数据请求失败回调
     */
    void getTeaCollectListFailedCallBack(int code, String msg);

    /**
     * 老师获取收集信息列表填充gridview数据
     * @param fromTeacher 是否是老师端
     * @param specifyQuestionId 问题Id
     * @param isTeaCollection 是否是老师收集的
     */
    void getCollectListByTea(boolean fromTeacher, String specifyQuestionId, boolean isTeaCollection);

    /**
     * 获取资源回调
     * @param position viewpage 位置
     */
    void getMaterialSuccess(int position);

    /**
     * Success callback for single-student answer data, delivered as a list of simple answer beans.
     */
    void getSingleStudentAnswerSuccess(List<SimpleAnswerInfoBean> bean);


    void getSingleStudentAnswerFailed(int code, String msg);

    /**
     * Failure counterpart of getMaterialSuccess, carrying the error code and message.
     */
    void getMaterialFailed(int code, String msg);
}
