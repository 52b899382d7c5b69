/*
 * Presenter contract for checking one student's answers. CompletionSingleStuCheckModel reports its
 * results through setAnswerSuccess, setAnswerFailed, getStuAnswerSuccess and
 * getSingleStuAnswerFailed.
 */
package com.xh.tea.completion.teacher.presenter;

import com.xh.tea.completion.bean.responsebean.CompletionGetStuAnswerBean;
import com.xh.tea.completion.bean.responsebean.CompletionSingle;
import com.xh.xhcore.common.base.IBasePresenter;

import java.util.List;

public interface ICompletionSingleStuCheckPresenter extends IBasePresenter {
    /**
     * 批改试题并上传批改结果（联网）
     * @param getuiMsgId
     */
    void setNetCorrectAnswer(String getuiMsgId);


    /**
     * 设置当前老师的答案
     * @param index
     */
    void setCurrentTeaAnswer(int index, List<String> teaAnswer);

    /**
     * 获取教师的当前所选答案
     * @param index
     */
    List<String> getCurrentTeaAnswer(int index);

    /**
     * 设置答案成功
     */
    void setAnswerSuccess();

    /**
     * 设置答案的失败回调
     * @param msg
     * @param activityStatus
     */
    void setAnswerFailed(int code, String msg, String activityStatus);

    /**
     * 判断所有单选题是否做完了
     * @param formatEntityList
     */
    boolean checkSetAnswerFinish(List<CompletionSingle> formatEntityList);

    /**
     * 正在获取所学生答案
     * @param taskId
     * @param stuId
     */
    void getSingleStuAnswer(String taskId, int stuId);

    /**
     * 设置讲解情况传递给学生
     * @param formatEntityList
     */
    void setStuCorrectAnswer(List<CompletionSingle> formatEntityList);

    void setCorrectAnswer(List<CompletionSingle> list);

    /**
     * CompletionSingleStuCheckModel calls this only after the response code is 200 and its data is
     * non-null.
     */
    void getStuAnswerSuccess(CompletionGetStuAnswerBean answerBean);

    /**
     * Receives both the code and message of a non-200 or empty response and those of a transport
     * error, so the code may come from either source.
     */
    void getSingleStuAnswerFailed(int code, String msg);
}
