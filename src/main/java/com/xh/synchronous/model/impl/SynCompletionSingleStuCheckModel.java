/*
 * Loads one student's completion-task detail through the shared CompletionTaskNetManager
 * singleton. It forwards the listener's success and failure callbacks to the presenter unchanged.
 */
package com.xh.synchronous.model.impl;

import com.xh.business_module.bean.BaseTaskDetailReqBean;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.common.manager.CompletionTaskNetManager;
import com.xh.business_module.synchronous.model.ISynCompletionSingleStuCheckModel;
import com.xh.synchronous.presenter.ISynCompletionSingleStuCheckPresenter;
import com.xh.tea.completion.bean.responsebean.CompletionAnswerSheetBean;

public class SynCompletionSingleStuCheckModel implements ISynCompletionSingleStuCheckModel {
    private ISynCompletionSingleStuCheckPresenter mPresenter;

    public SynCompletionSingleStuCheckModel(ISynCompletionSingleStuCheckPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void getStuTaskDetail(BaseTaskDetailReqBean baseTaskDetailReqBean) {
        // The second argument is fixed to false for every request made from this model.
        CompletionTaskNetManager.getInstance().getStuCompletionTaskDetail(baseTaskDetailReqBean,false, new CompletionTaskNetManager.TaskDetailListener() {
            @Override
            public void onGetTeaTaskSuccess(CompletionAnswerSheetBean answerSheetBean, MaterialInfoEntity materialInfoEntity, int type) {
                // The answer sheet, material entity and type are passed through exactly as the
                // manager delivered them.
                mPresenter.getStuTaskSuccess(answerSheetBean,materialInfoEntity, type);
            }

            @Override
            public void onGetTeaTaskFailed(int code, String msg,String userPress) {
                // The failure code, message and userPress string go to the presenter untouched, so
                // the presenter handles all error display.
                mPresenter.getStuTaskFailed(code, msg,userPress);
            }
        });
    }
}
