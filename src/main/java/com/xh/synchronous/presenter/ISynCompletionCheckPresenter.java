/*
 * Declares a completion check presenter. Its task methods take a task id, and the success method
 * gets the answer sheet, local material data and word count. getCurrentTeaAnswer returns answers
 * by position.
 */
package com.xh.synchronous.presenter;

import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.tea.completion.bean.responsebean.CompletionAnswerSheetBean;
import com.xh.xhcore.common.base.IBasePresenter;

import java.util.List;

public interface ISynCompletionCheckPresenter extends IBasePresenter {
    void getCompletionTaskSuccess(CompletionAnswerSheetBean bean, MaterialInfoEntity
            localMaterialData, int localWordNum);

    void getTaskDetailFailed(int status, String message, String exception);

    void getTeaCompletionTaskDetail(String taskId, boolean isSingle);

    void getNetData(boolean isTeacher, String taskId);

    List<String> getCurrentTeaAnswer(int position);

}
