/*
 * Fetches answer detail and student name lists for a choice task through ChoiceDetailAnswerModel,
 * which calls back into this presenter. Each callback forwards its result to the view only while a
 * view is attached.
 */
package com.xh.tea.choice.choice.presenter.impl;

import com.xh.common.util.NetWorkCheckHelper;
import com.xh.tea.choice.bean.responsebean.ChoiceDetailAnswerDataBean;
import com.xh.tea.choice.bean.responsebean.ChoiceStudentNameDataBean;
import com.xh.tea.choice.choice.model.IChoiceDetailAnswerModel;
import com.xh.tea.choice.choice.model.impl.ChoiceDetailAnswerModel;
import com.xh.tea.choice.choice.presenter.IChoiceDetailAnswerPresenter;
import com.xh.tea.choice.choice.ui.IChoiceDetailAnswerView;
import com.xh.xhcore.common.base.XhBasePresenter;

public class ChoiceDetailAnswerPresenter extends XhBasePresenter<IChoiceDetailAnswerView>
        implements IChoiceDetailAnswerPresenter {

    /**
     * Created in the constructor with this presenter as the callback target, so model results
     * return through the success and failure methods below.
     */
    private IChoiceDetailAnswerModel mDetailModel;

    public ChoiceDetailAnswerPresenter() {

        mDetailModel = new ChoiceDetailAnswerModel(this);
    }


    /**
     * With no network, the progress indicator is hidden and no request is made.
     */
    public void getSelectDetail(String taskId, int nameSpellId) {
        if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
            mView.hideProgress();
            return;
        }
        mDetailModel.getSelectDetail(taskId, nameSpellId);
    }

    /**
     * Passes the name, commit-state and order filters straight to the model, with no network check
     * first.
     */
    public void getStudentNames(String taskId, int nameSpellId, int commitState, int isOrder) {
        mDetailModel.getStudentNames(taskId, nameSpellId, commitState, isOrder);
    }

    /**
     * Lets the model drive the progress indicator without holding a view reference; the call is
     * skipped when no view is attached.
     */
    @Override
    public void showProgress() {
        if (mView != null) {
            mView.showProgress();
        }
    }

    @Override
    public void hideProgress() {
        if (mView != null) {
            mView.hideProgress();
        }
    }

    @Override
    public void getSelectDetailSuccess(ChoiceDetailAnswerDataBean choiceSelectionDetailBeanBean) {

        if (mView != null) {
            mView.getSelectDetailSuccess(choiceSelectionDetailBeanBean);
        }
    }

    /**
     * The code and message are joined with no separator, so code 500 with message "error" shows as
     * "500error".
     */
    @Override
    public void getSelectDetailFailed(int errorCode, String errorMessage) {
        if (mView != null) {
            mView.showToast(errorCode + errorMessage);
        }
    }

    @Override
    public void getStudentNamesSuccess(ChoiceStudentNameDataBean choiceStudentNamesBean) {

        if (mView != null) {
            mView.getStudentNamesSuccess(choiceStudentNamesBean);
        }
    }

    @Override
    public void getStudentNamesFailed(int errorCode, String errorMessage) {
        if (mView != null) {
            mView.getStudentNamesFiled(errorCode, errorMessage);
        }

    }
}
