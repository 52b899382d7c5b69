/*
 * Declares the presenter for checking fill-in-the-blank answers: getNetData or
 * getTeaCompletionTaskDetail starts a fetch, the model answers through getCompletionTaskSuccess or
 * getTaskDetailFailed, and getCurrentTeaAnswer then returns stored correct answers by question
 * position.
 */
package com.xh.business_module.synchronous.presenter;

import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.tea.completion.bean.responsebean.CompletionAnswerSheetBean;
import com.xh.xhcore.common.base.IBasePresenter;

import java.util.List;

public interface ISynCompletionCheckPresenter extends IBasePresenter {
    /**
     * 获取填空题任务详情
     */
    void getNetData(boolean fromTea,String specifyQuestionId);

    void getTeaCompletionTaskDetail(String specifyQuestionId, boolean fromTea);

    List<String> getCurrentTeaAnswer(int position);

    void getCompletionTaskSuccess(CompletionAnswerSheetBean bean, MaterialInfoEntity material, int lastTimeStudentId);

    void getTaskDetailFailed(int code, String msg, String tag);
}
