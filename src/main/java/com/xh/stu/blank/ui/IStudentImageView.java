/*
 * Callbacks the student image presenter uses to talk to its screen. submitAnswer receives answers
 * built from screenshots, and uploadHandWritingFileSuccess receives uploaded file URLs. The other
 * methods cover answer state, edit state, temporary answer saving and request interception.
 */
package com.xh.stu.blank.ui;

import com.xh.stu.bean.request.SubmitAnswersReqBean;
import com.xh.xhcore.common.base.IBaseView;

import java.util.List;

public interface IStudentImageView extends IBaseView {
    void getAnswerShots(boolean isTotalWorkDelete);

    void submitAnswer(List<SubmitAnswersReqBean.AnswerQuestionParam.StudentAnswer> studentAnswer);
    void setNewStuAnswerData(String answer, int index, int offlineQuestionType,boolean modifyAnswer);
    void setNewImageData(String filePath);
    void showTaskDeleted();

    void changeEditState(boolean canEdit);

    boolean checkAnswerIsEmpty();

    void uploadHandWritingFileSuccess(List<String> urlList);

    void saveLocalTempAnswer();
    void prepareTempAnswerBean();
    boolean isRequestIntercept(boolean showToast);
}
