/*
 * Declares the presenter for one student's fill-in-the-blank answers: getNetData and
 * getSingleStuAnswerFromNet request data for a question and student id, results come back through
 * getStuTaskSuccess or getStuTaskFailed, and getCurrentTeaAnswer looks up correct answers by
 * position.
 */
package com.xh.business_module.synchronous.presenter;

import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.tea.completion.bean.responsebean.CompletionAnswerSheetBean;
import com.xh.xhcore.common.base.IBasePresenter;

import java.util.List;

public interface ISynCompletionSingleStuCheckPresenter extends IBasePresenter {

    void getNetData(boolean fromTea, String specifyQuestionId, int studentId);

    List<String> getCurrentTeaAnswer(int position);

    void getSingleStuAnswerFromNet(String specifyQuestionId, int studentId, boolean needFullData);

    void getStuTaskSuccess(CompletionAnswerSheetBean bean, MaterialInfoEntity material, int studentId);

    void getStuTaskFailed(int code, String msg, String tag);
}
