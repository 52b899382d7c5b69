package com.xh.tea.completion.teacher.presenter;

import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.common.bean.StudentAnswerInfo;
import com.xh.tea.completion.bean.responsebean.CompletionAnswerSheetBean;
import com.xh.tea.completion.bean.responsebean.CompletionSingle;
import com.xh.xhcore.common.base.IBasePresenter;

import java.util.ArrayList;
import java.util.List;

public interface ICompletionCheckPresenter extends IBasePresenter {
    /**
     * 获取教师端任务详情
     * @param completionTaskId
     */
    void getTaskDetail(String completionTaskId);


    /**
     * 获取教师端任务详情成功
     * @param bean
     * @param provideTaskType
     */
    void getTaskSuccess(CompletionAnswerSheetBean bean,MaterialInfoEntity mMaterialInfo,int provideTaskType);

    /**
     * 获取教师端任务详情失败
     * @param code
     * @param errorMsg
     * @param errorType
     */
    void getTaskDetailFailed(int code, String errorMsg, String errorType);

    /**
     *  获取学生答题情况
     * @param desktopId
     * @param isFinish
     */
    void getStudentAnswer(String desktopId, boolean isFinish);

    /**
     * 请求获取学生答案成功
     */
    void getStuAnswerSuccess(boolean isFinish);

    /**
     * 获取当前课堂的关联信息
     */
    void getCurrentRelation();

    /**
     * 批改试题并上传批改结果（联网）
     * @param getuiMsgId
     */
    void setCorrectAnswer(String getuiMsgId);

    /**
     * 批改试题并上传批改结果（离线）
     * @param taskId
     * @param isObjectiveFinished
     * @param getuiMsgId
     * @param formatType
     */
    void setAttachDetail(String taskId, boolean isObjectiveFinished, String getuiMsgId, int formatType);

    /**
     * 设置答案成功
     */
    void setAnswerSuccess();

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
     * 生成阅卷结果
     */
    void setRevising(String taskId);

    /**
     * 阅卷成功
     */
    void setRevisingSuccess();

    /**
     * 阅卷失败
     */
    void setRevisingFailed(int result, String message, String time);

    /**
     * Forces students in the given classroom to hand in their answers.
     */
    void doForceHandIn(String classRoomId);

    /**
     * 判断所有单选题是否做完了
     * @param formatEntityList
     */
    boolean checkSetAnswerFinish(List<CompletionSingle> formatEntityList);

    /**
     * 获取未做完的学生列表
     */
    ArrayList<StudentAnswerInfo> getUnFinishStuList();

    /**
     * 获取已做完的学生列表
     */
    ArrayList<StudentAnswerInfo> getFinishStuList();
}
