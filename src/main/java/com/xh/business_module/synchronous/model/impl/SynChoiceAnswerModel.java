/*
 * Fetches choice-task answer details through the ChoiceTaskNetManager singleton and forwards each
 * outcome to the presenter given at construction. The teacher and student paths each build their
 * own listener. On success the listener passes the detail bean on; on failure it passes the page
 * index, message and raw result through unchanged. Neither method returns data, so callers get
 * results only through the presenter callbacks.
 */
package com.xh.business_module.synchronous.model.impl;

import com.xh.business_module.bean.BaseTaskDetailReqBean;
import com.xh.business_module.synchronous.model.ISynChoiceAnswerModel;
import com.xh.business_module.synchronous.presenter.ISynChoiceAnswerPresenter;
import com.xh.common.manager.ChoiceTaskNetManager;
import com.xh.tea.choice.bean.newresponsebean.ChoiceNewTaskDetailBean;

public class SynChoiceAnswerModel implements ISynChoiceAnswerModel {
    /**
     * Receives every result; it is set once in the constructor and used in every callback without
     * a null check.
     */
    private ISynChoiceAnswerPresenter mPresenter;

    public SynChoiceAnswerModel(ISynChoiceAnswerPresenter mPresenter) {
        this.mPresenter = mPresenter;
    }

    /**
     * 获取作答详情--老师端
     */
    @Override
    public void getChoiceTaskDetail(BaseTaskDetailReqBean bean) {
        ChoiceTaskNetManager.getInstance().
                getTeaChoiceTaskDetail(bean, new ChoiceTaskNetManager.TaskDetailListener() {
                    // The teacher bean goes straight to the presenter without being changed.
                    @Override
                    public void onGetTeaTaskSuccess(ChoiceNewTaskDetailBean teaTaskDetailBean) {
                        mPresenter.getTeaChoiceTaskSuccess(teaTaskDetailBean);
                    }

                    @Override
                    public void onGetTeaTaskFailed(int pageIndex, String msg, String result) {
                        mPresenter.getTeaChoiceTaskFailed(pageIndex, msg, result);
                    }
                });
    }

    /**
     * 获取作答详情--学生端
     */
    @Override
    public void getTaskDetail(BaseTaskDetailReqBean reqBean) {
        ChoiceTaskNetManager.getInstance().
                getStuChoiceTaskDetail(reqBean, new ChoiceTaskNetManager.TaskDetailListener() {
                    // The listener's callback names say "Tea" even on this student path; only the
                    // presenter methods called here tell the two flows apart.
                    @Override
                    public void onGetTeaTaskSuccess(ChoiceNewTaskDetailBean choiceTaskDetailBean) {
                        mPresenter.getStuChoiceTaskSuccess(choiceTaskDetailBean);
                    }

                    // Failure details reach the student-side failure method unchanged, so the
                    // presenter sees the same page index the manager reported.
                    @Override
                    public void onGetTeaTaskFailed(int pageIndex, String msg, String result) {
                        mPresenter.getStuChoiceTaskFailed(pageIndex, msg, result);
                    }
                });
    }


}
