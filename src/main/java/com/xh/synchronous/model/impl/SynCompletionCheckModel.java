/*
 * Fetches the teacher's completion-task detail through the CompletionTaskNetManager singleton and
 * forwards the result to the presenter. On success, the answer sheet, its material entity and the
 * material type go through unchanged. On failure, the code and both messages are forwarded.
 */
package com.xh.synchronous.model.impl;

import com.xh.business_module.bean.BaseTaskDetailReqBean;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.synchronous.model.ISynCompletionCheckModel;
import com.xh.common.manager.CompletionTaskNetManager;
import com.xh.synchronous.presenter.ISynCompletionCheckPresenter;
import com.xh.tea.completion.bean.responsebean.CompletionAnswerSheetBean;

/**
 * Loads the class-wide completion task detail of the sync screen through CompletionTaskNetManager
 * (not saved to the database) and reports to the presenter.
 */
public class SynCompletionCheckModel implements ISynCompletionCheckModel {
    private ISynCompletionCheckPresenter mPresenter;

    public SynCompletionCheckModel(ISynCompletionCheckPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void getCompletionTaskDetail(BaseTaskDetailReqBean reqBean) {
        // The false argument is the manager's flag that keeps this result out of the database.
        CompletionTaskNetManager.getInstance().getTeaCompletionTaskDetail(reqBean, false, new CompletionTaskNetManager.TaskDetailListener() {
            @Override
            public void onGetTeaTaskSuccess(CompletionAnswerSheetBean bean, MaterialInfoEntity materialInfoEntity, int materialType) {
                // The material entity and type come from the manager and are passed on as is, so
                // the presenter can build the material panel.
                mPresenter.getCompletionTaskSuccess(bean, materialInfoEntity, materialType);
            }

            @Override
            public void onGetTeaTaskFailed(int code, String msg, String httpMsg) {
                mPresenter.getTaskDetailFailed(code, msg, httpMsg);
            }
        });
    }
}
