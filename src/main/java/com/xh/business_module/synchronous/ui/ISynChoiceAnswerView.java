/*
 * Callbacks a presenter makes on the synchronized choice-question answer screen: load failures,
 * deleted tasks, answer data by type, material info, sending data to students, and one student's
 * score as select and correct counts.
 */
package com.xh.business_module.synchronous.ui;

import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.tea.choice.bean.TeaStudentTopicAnswerInfo;
import com.xh.xhcore.common.base.IBaseView;

import java.util.List;

public interface ISynChoiceAnswerView extends IBaseView {

    void showGetTaskFailed();

    void showTaskDeleted();

    void sendDataToStudent(int whichTime);

    void setChoiceData(List<TeaStudentTopicAnswerInfo> choiceAnswerInfoList, int type);

    void showMaterialInfo(MaterialInfoEntity materialInfoEntity);

    /**
     * 显示学生的得分
     *
     * @param stuUserId 学生用户id
     */
    void showStuScore(int stuUserId, int selectTimeNum, int correctTimeNum);
}
