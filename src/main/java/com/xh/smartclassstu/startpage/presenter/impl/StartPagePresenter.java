/*
 * Creates its model with itself as the callback target, forwards the screen's start-up and role
 * requests to it, and turns the model's results into view calls. Each result callback returns
 * early when the inherited view is null, so a late response after the screen detaches makes no
 * view call.
 */
package com.xh.smartclassstu.startpage.presenter.impl;

import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.util.ToastUtils;
import com.xh.communits.FilterItemsAbilitiesHelper;
import com.xh.smartclassstu.startpage.model.IStartPageModel;
import com.xh.smartclassstu.startpage.model.impl.StartPageModel;
import com.xh.smartclassstu.startpage.presenter.IStartPagePresenter;
import com.xh.smartclassstu.startpage.ui.IStartPageView;
import com.xh.xhcore.common.base.XhBasePresenter;

/**
 * Keeps its own view reference from the constructor and also uses the base mView; the success
 * callback checks mView before using the former.
 */
public class StartPagePresenter extends XhBasePresenter<IStartPageView> implements IStartPagePresenter {

    private IStartPageView startPageView;
    private IStartPageModel startPageModel;

    public StartPagePresenter(IStartPageView iStartPageView) {
        this.startPageView = iStartPageView;
        startPageModel = new StartPageModel(this);
    }

    @Override
    public void startUp() {
        startPageModel.startUp();
    }

    @Override
    public void startPageCallBackSuccess(boolean presentByDate) {
        // Class and subject info is requested before the view check, so it is fetched even when
        // the view is already gone.
        FilterItemsAbilitiesHelper.getInstance().requestSubjectOrClassInfo(null);
        if (mViewIsNull()) {
            return;
        }
        startPageView.callBackSuccess(presentByDate);
    }

    @Override
    public void startPageHasError(int code,String msg) {
        if (mViewIsNull()) {
            return;
        }
        startPageView.callBackHasError(code,msg);
    }

    public boolean mViewIsNull() {
        return mView == null;
    }

    @Override
    public void setCurrentRole(boolean asSuperRole) {
        // Progress is shown before the request goes out; only the failure callback hides it again.
        CommonDialogHelper.getInstance().showProgress(false);
        startPageModel.setCurrentRole(asSuperRole);
    }

    @Override
    public void setCurrentRoleSuccess() {
        // Unlike the other callbacks, this one calls the inherited mView directly.
        if (!mViewIsNull()) mView.setRoleSuccess();
    }

    @Override
    public void setCurrentRoleFailed(int code, String msg) {
        if (mViewIsNull()) {
            return;
        }
        // Shows the server or network message and hides the progress shown by setCurrentRole; the
        // view gets no call, so nothing moves on to the home screen.
        ToastUtils.showShort(msg);
        CommonDialogHelper.getInstance().hideProgress();
    }
}
