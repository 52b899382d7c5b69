/*
 * Connects the feedback screen to a FeedBackModel that is built with this presenter as its
 * argument. Each request method shows a non-cancelable progress dialog and then hands the work to
 * the model. Each callback hides the dialog first. The success and config callbacks then pass the
 * result on to the attached view when one is present. An upload failure only shows its message as
 * a toast.
 */
package com.xh.feedback.presenter.impl;

import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.util.ToastUtils;
import com.xh.feedback.model.IFeedBackModel;
import com.xh.feedback.model.impl.FeedBackModel;
import com.xh.feedback.presenter.IFeedBackPresenter;
import com.xh.feedback.ui.IFeedBackView;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.List;

public class FeedBackPresenter extends XhBasePresenter<IFeedBackView> implements IFeedBackPresenter {

    private final IFeedBackModel mFeedBackModel;

    public FeedBackPresenter() {
        // The model is given this presenter and is kept for the presenter's whole lifetime.
        mFeedBackModel = new FeedBackModel(this);
    }

    @Override
    public void getChoiceQuestion(String url) {
        CommonDialogHelper.getInstance().showProgress(false);
        mFeedBackModel.getChoiceQuestion(url);
    }

    @Override
    public void uploadFile(List<String> picLists) {
        CommonDialogHelper.getInstance().showProgress(false);
        mFeedBackModel.uploadFile(picLists);
    }

    @Override
    public void doUpFileSuccess(List<String> url) {
        CommonDialogHelper.getInstance().hideProgress();
        // If mView is null the result is dropped, but the progress dialog has already been hidden.
        if (mView != null) {
            mView.doUpFileSuccess(url);
        }
    }

    @Override
    public void doUploadFileFailed(int state, String msg) {
        CommonDialogHelper.getInstance().hideProgress();
        ToastUtils.showShort(msg);
    }

    @Override
    public void choiceQuestionCallBack(boolean isSuccess, int code, String content) {
        CommonDialogHelper.getInstance().hideProgress();
        if (mView != null) {
            mView.choiceQuestionCallBack(isSuccess, code, content);
        }
    }
}
