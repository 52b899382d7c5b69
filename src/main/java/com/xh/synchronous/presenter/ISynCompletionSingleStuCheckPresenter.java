/*
 * Declares a presenter for checking one student's completion answers. Its network calls take a
 * task id and a teacher flag, plus a position or mark. Success gets the answer sheet, local
 * material and word length, and failure gets a code and two strings.
 */
package com.xh.synchronous.presenter;

import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.tea.completion.bean.responsebean.CompletionAnswerSheetBean;
import com.xh.xhcore.common.base.IBasePresenter;

import java.util.List;

public interface ISynCompletionSingleStuCheckPresenter extends IBasePresenter {
    void getStuTaskSuccess(CompletionAnswerSheetBean answerSheetBean, MaterialInfoEntity localMaterialData, int localWordLength);

    void getStuTaskFailed(int code, String msg, String message);

    List<String> getCurrentTeaAnswer(int singleStudentPosition);

    void getSingleStuAnswerFromNet(String taskId, int position, boolean isTeacher);

    void getNetData(boolean isTeacher, String taskId, int mark);
}
