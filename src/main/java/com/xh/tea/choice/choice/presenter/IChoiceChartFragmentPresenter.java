/*
 * Chart presenter contract: request students' answers, and student details for one position.
 */
package com.xh.tea.choice.choice.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface IChoiceChartFragmentPresenter extends IBasePresenter {

    void getStudentAnswer(String taskId);

    void getStudentInfo(String taskId, int processId, int position);

}
