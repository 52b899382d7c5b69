/*
 * Relays one topic's option breakdown and pages of student names between the view and a model
 * built with this presenter. Each success or failure is passed on only while a view is attached.
 */
package com.xh.synchronous.presenter.impl;

import com.xh.common.util.NetWorkCheckHelper;
import com.xh.synchronous.model.ISynChoiceDetailAnswerModel;
import com.xh.synchronous.model.impl.SynChoiceDetailAnswerModel;
import com.xh.synchronous.presenter.ISynChoiceDetailAnswerPresenter;
import com.xh.synchronous.ui.ISynChoiceDetailAnswerView;
import com.xh.tea.choice.bean.responsebean.ChoiceDetailAnswerDataBean;
import com.xh.tea.choice.bean.responsebean.ChoiceStudentNameDataBean;
import com.xh.xhcore.common.base.XhBasePresenter;

public class SynChoiceDetailAnswerPresenter extends XhBasePresenter<ISynChoiceDetailAnswerView> implements ISynChoiceDetailAnswerPresenter {
    private ISynChoiceDetailAnswerModel mDetailModel = new SynChoiceDetailAnswerModel(this);

    /**
     * Gives the number back to the view as its decimal string, e.g. 12 becomes "12". Here mView is
     * not checked for null.
     */
    public void numberConvert(int originNumber) {
        mView.numberConvertResult(String.valueOf(originNumber));
    }


    public void getSelectDetail(String taskId, int topicIndex) {
        // With no network it hides progress and sends no request. getStudentNames below makes no
        // such check.
        if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
            mView.hideProgress();
        } else {
            mDetailModel.getSelectDetail(taskId, topicIndex);
        }
    }


    public void getStudentNames(String taskId, int topicIndex, int optionIndex, int page) {
        mDetailModel.getStudentNames(taskId, topicIndex, optionIndex, page);
    }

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
    public void getSelectDetailSuccess(ChoiceDetailAnswerDataBean dataBean) {
        if (mView != null)
            mView.getSelectDetailSuccess(dataBean);
    }

    @Override
    public void getSelectDetailFailed(int code, String message) {
        // The toast text is the code joined directly to the message, e.g. 500 and "error" give
        // "500error".
        if (mView != null)
            mView.showToast(code + message);
    }

    @Override
    public void getStudentNamesSuccess(ChoiceStudentNameDataBean dataBean) {
        if (mView != null)
            mView.getStudentNamesSuccess(dataBean);
    }

    @Override
    public void getStudentNamesFailed(int code, String message) {
        if (mView != null)
            mView.getStudentNamesFiled(code, message);
    }
}
