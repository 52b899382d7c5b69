/*
 * Requests completion-task answer details from the CompletionTaskNetManager singleton and relays
 * the outcome to the presenter. On success the answer sheet, material info and material id are
 * forwarded together in one call. On failure the page index, message and raw result pass through
 * unchanged.
 */
package com.xh.business_module.synchronous.model.impl;

import com.xh.business_module.bean.BaseTaskDetailReqBean;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.synchronous.model.ISynCompletionCheckModel;
import com.xh.business_module.synchronous.presenter.ISynCompletionCheckPresenter;
import com.xh.common.manager.CompletionTaskNetManager;
import com.xh.tea.completion.bean.responsebean.CompletionAnswerSheetBean;

public class SynCompletionCheckModel implements ISynCompletionCheckModel {

    /**
     * Target of both callbacks, fixed at construction.
     */
    private ISynCompletionCheckPresenter mPresenter;

    public SynCompletionCheckModel(ISynCompletionCheckPresenter mPresenter) {
        this.mPresenter = mPresenter;
    }

    /**
     * 获取完成题的作答详情
     */
    @Override
    public void getCompletionTaskDetail(BaseTaskDetailReqBean reqBean) {
        // This model passes false as the second argument on every call; the flag's meaning lies in
        // the network manager.
        CompletionTaskNetManager.getInstance().getTeaCompletionTaskDetail(reqBean, false,
                new CompletionTaskNetManager.TaskDetailListener() {
                    @Override
                    public void onGetTeaTaskSuccess(CompletionAnswerSheetBean completionAnswerSheetBean, MaterialInfoEntity materialInfoEntity, int materialId) {
                        // The three values are forwarded together, so the presenter gets the sheet
                        // and its material in one step.
                        mPresenter.getCompletionTaskSuccess(completionAnswerSheetBean, materialInfoEntity, materialId);
                    }

                    @Override
                    public void onGetTeaTaskFailed(int pageIndex, String msg, String result) {
                        mPresenter.getTaskDetailFailed(pageIndex, msg, result);
                    }
                });
    }
}
