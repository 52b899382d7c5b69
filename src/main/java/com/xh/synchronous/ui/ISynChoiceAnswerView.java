/*
 * Callbacks for a choice-question answer screen beyond IBaseView: score figures, a page of student
 * topic answers with its current page, material info, and notices for a deleted task or a failed
 * load.
 */
package com.xh.synchronous.ui;

import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.tea.choice.bean.TeaStudentTopicAnswerInfo;
import com.xh.xhcore.common.base.IBaseView;

import java.util.List;

/**
 * Description:选择题解答题界面UI接口
 */
public interface ISynChoiceAnswerView extends IBaseView {
    void showStuScore(int recordScore, int totalScore, int timeScore);
    void setChoiceData(List<TeaStudentTopicAnswerInfo> dataList, int currentPage);
    void showMaterialInfo(MaterialInfoEntity materialInfo);
    void showTaskDeleted();
    void showGetTaskFailed();
}
