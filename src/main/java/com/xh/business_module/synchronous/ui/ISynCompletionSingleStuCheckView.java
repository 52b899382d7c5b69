/*
 * Callbacks for checking a single student's fill-in-the-blank answers: material info, load
 * failure, completion results with a type and refresh flag, and that student's score as select and
 * correct counts.
 */
package com.xh.business_module.synchronous.ui;

import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.tea.completion.bean.responsebean.CompletionSingle;
import com.xh.xhcore.common.base.IBaseView;

import java.util.List;

public interface ISynCompletionSingleStuCheckView extends IBaseView {

    void showMaterialInfo(MaterialInfoEntity materialInfoEntity);

    void showGetTaskFailed();

    //显示CompletionSingle数据
    void showCompletionData(List<CompletionSingle> result, int type, boolean refreshData);

    /**
     * 显示学生的得分
     *
     * @param stuUserId 学生用户id
     */
    void showStuScore(int stuUserId, int selectTimeNum, int correctTimeNum);
}
