/*
 * Declares the callbacks a choice-answer screen receives: topic answer lists with their topic
 * type, score and ranking, material, time and points, and a task-deleted notice. It also exposes
 * getStudentAnswer for reading back the current list. ChoiceAnswerFragment implements it.
 */
package com.xh.tea.choice.choice.ui;

import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.tea.choice.bean.TeaStudentTopicAnswerInfo;
import com.xh.xhcore.common.base.IBaseView;

import java.util.List;

public interface IChoiceAnswerView extends IBaseView {
    void setChoiceData(List<TeaStudentTopicAnswerInfo> topicAnswerInfoList,
        int type);

    void setShowSetAnswerSuccess();

    List<TeaStudentTopicAnswerInfo> getStudentAnswer();

    void hideSwipRefresh();

    void showStuScore(int score, int ranking, int totalCount);

    void showMaterialInfo(MaterialInfoEntity entity);

    void getMaterialSuccess(MaterialInfoEntity entity);

    void showTimeAndPoints(int totalTime, int totalPoints);

    void showTimeConsuming(long courseTime, long timeUse, boolean status,
        long startTime);

    void showTaskDeleted();

    void showUnFinishDialog(int size);

    void refreshData();
}
