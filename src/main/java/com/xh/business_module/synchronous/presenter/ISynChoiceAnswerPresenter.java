/*
 * Declares the presenter contract for the choice-question answer screen: getNetData starts a
 * fetch, and the model reports back through teacher-side or student-side success and failure
 * callbacks, each failure carrying an error code, message and subject.
 */
package com.xh.business_module.synchronous.presenter;

import com.xh.tea.choice.bean.newresponsebean.ChoiceNewTaskDetailBean;
import com.xh.xhcore.common.base.IBasePresenter;

public interface ISynChoiceAnswerPresenter extends IBasePresenter {

    /**
     * 获取网络数据
     * @param fromTea
     */
    void getNetData(boolean fromTea,int role, String specifyQuestionId,int lastTimeStudentId,boolean isSortByPercent);

    /**
     * 老师端获取网络数据
     * @param bean
     */
    void getTeaChoiceTaskSuccess(ChoiceNewTaskDetailBean bean);

    void getTeaChoiceTaskFailed(int code, String msg, String subject);

    /**
     * 学生端获取网络数据
     * @param bean
     */
    void getStuChoiceTaskSuccess(ChoiceNewTaskDetailBean bean);

    void getStuChoiceTaskFailed(int code, String msg, String subject);

}
