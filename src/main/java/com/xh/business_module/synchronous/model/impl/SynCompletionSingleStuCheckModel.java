/*
 * Requests one student's completion-task answers from the CompletionTaskNetManager singleton and
 * hands the outcome to the presenter. On success the answer sheet, material info and material id
 * are forwarded together. On failure the page index, message and raw result pass through
 * unchanged.
 */
package com.xh.business_module.synchronous.model.impl;

import com.xh.business_module.bean.BaseTaskDetailReqBean;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.synchronous.model.ISynCompletionSingleStuCheckModel;
import com.xh.business_module.synchronous.presenter.ISynCompletionSingleStuCheckPresenter;
import com.xh.common.manager.CompletionTaskNetManager;
import com.xh.tea.completion.bean.responsebean.CompletionAnswerSheetBean;

public class SynCompletionSingleStuCheckModel implements ISynCompletionSingleStuCheckModel {
    /**
     * Target of both callbacks, fixed at construction.
     */
    private ISynCompletionSingleStuCheckPresenter mPresenter;

    public SynCompletionSingleStuCheckModel(ISynCompletionSingleStuCheckPresenter mPresenter) {
        this.mPresenter = mPresenter;
    }

    /**
     * 获取学生提交答案的作答情况
     */
    @Override
    public void getStuTaskDetail(BaseTaskDetailReqBean reqBean) {
        // Uses the student variant of the manager call; the second argument is always false here.
        CompletionTaskNetManager.getInstance().getStuCompletionTaskDetail(reqBean, false,
                new CompletionTaskNetManager.TaskDetailListener() {
                    @Override
                    public void onGetTeaTaskSuccess(CompletionAnswerSheetBean completionAnswerSheetBean, MaterialInfoEntity materialInfoEntity, int materialId) {
                        mPresenter.getStuTaskSuccess(completionAnswerSheetBean, materialInfoEntity, materialId);
                    }

                    @Override
                    public void onGetTeaTaskFailed(int pageIndex, String msg, String result) {
                        mPresenter.getStuTaskFailed(pageIndex, msg, result);
                    }
                });
    }
}
