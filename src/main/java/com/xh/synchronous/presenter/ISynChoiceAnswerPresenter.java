/*
 * Declares a choice answer presenter. getNetData takes an online flag, a correct count, a student
 * id, a question count and a teacher flag. Student and teacher results each have success and
 * failure methods.
 */
package com.xh.synchronous.presenter;

import com.xh.tea.choice.bean.newresponsebean.ChoiceNewTaskDetailBean;
import com.xh.xhcore.common.base.IBasePresenter;

public interface ISynChoiceAnswerPresenter extends IBasePresenter {
    void getStuChoiceTaskSuccess(ChoiceNewTaskDetailBean bean);


    void getStuChoiceTaskFailed(int status, String message, String exception);

    void getTeaChoiceTaskSuccess(ChoiceNewTaskDetailBean bean);

    void getTeaChoiceTaskFailed(int status, String message, String exception);
    void getNetData(boolean isOnLine, int correctNumber, String studentId, int questionNumber, boolean isTeacher);
}
