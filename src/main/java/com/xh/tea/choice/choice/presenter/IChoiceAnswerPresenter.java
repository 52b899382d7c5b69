/*
 * Callbacks and request methods for the teacher's choice-answer screen, fed by ChoiceAnswerModel.
 * Task detail arrives through getChoiceTaskSuccess or getTaskFailed. Setting the correct answer
 * reports through setAnswerSuccess or getFailed. One student's answer arrives through
 * getSingleStuAnswerSuccess or getSingleStuAnswerFailed. Each failure callback takes a code, a
 * message and a third error string.
 */
package com.xh.tea.choice.choice.presenter;

import com.xh.stu.choice.bean.responsebean.ChoiceStuSingleAnswerBean;
import com.xh.tea.choice.bean.TeaStudentTopicAnswerInfo;
import com.xh.tea.choice.bean.newresponsebean.ChoiceNewTaskDetailBean;
import com.xh.xhcore.common.base.IBasePresenter;

import java.util.List;

/**
 * Description 选择答案显示
 */
public interface IChoiceAnswerPresenter extends IBasePresenter {
    /**
     * 选择题老师分页，选择题老师端获取任务详情请求成功
     *
     * @param taskDetailBean
     */
    void getChoiceTaskSuccess(ChoiceNewTaskDetailBean taskDetailBean);

    /**
     * 选择题老师分批,选择题老师端获取任务详情请求失败
     */
    void getTaskFailed(int code, String httpCode, String errorMsg);

    /**
     * 获取选择题的所有答案:
     */
    void getTaskDetail(String taskId);

    /**
     * Takes only a task id, while the model's setCorrectAnswer takes a ChoiceTeaSetAnswerReqBean.
     */
    void setCorrectAnswer(String taskId);

    /**
     * 设置答案:失败
     *  code-http错误状态码;
     * @code-msg:服务端返回的错误提示信息;
     */
    void getFailed(int code, String msg, String errorMsg);


    void setAnswerSuccess();



    /**
     * 查看题的正确答案
     */
    void setAttachDetail(String contentDetail, boolean isCorrect, String fileType, int num);

    boolean checkTopicIsFinish(List<TeaStudentTopicAnswerInfo> stuAnswerList);

    /**
     * 获取老师手动设置学生答案
     */
    void getSingleStuAnswer(String taskId, int topicId, boolean isPad);
    /**
     * 老师获取学生答案成功
     */
    void getSingleStuAnswerSuccess(ChoiceStuSingleAnswerBean answerBean);

    /**
     * 老师获取学生答案失败
     */
    void getSingleStuAnswerFailed(int code, String msg, String errorMsg);





}
