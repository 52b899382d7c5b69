/*
 * Minimal presenter for the class package screen. It creates its model with itself as the callback
 * target. On an error it hides the shared progress dialog and shows the message as a short toast.
 */
package com.xh.smartclassstu.homepage.presenter.impl;

import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.util.ToastUtils;
import com.xh.smartclassstu.homepage.model.impl.ClassPackageModel;
import com.xh.smartclassstu.homepage.presenter.IClassPackagePresenter;
import com.xh.smartclassstu.homepage.ui.IClassPackageView;
import com.xh.xhcore.common.base.XhBasePresenter;

public class ClassPackagePresenter extends XhBasePresenter<IClassPackageView> implements IClassPackagePresenter {
    private final IClassPackageView classPackageView;
    private final ClassPackageModel classPackageModel;

    public ClassPackagePresenter(IClassPackageView classPackageView) {
        this.classPackageView = classPackageView;
        classPackageModel = new ClassPackageModel(this);
    }

    @Override
    public void callBackHasError(int code, String msg) {
        CommonDialogHelper.getInstance().hideProgress();
        ToastUtils.showShort(msg);
    }


    /**
     * Reports whether the base class's mView is null.
     */
    public boolean mViewIsNull() {
        if (mView == null) {
            return true;
        }
        return false;
    }

}
