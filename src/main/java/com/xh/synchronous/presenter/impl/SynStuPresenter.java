/*
 * Student-side synchronous presenter whose only member is a SynchronousStudentModel created with
 * this presenter. It declares no methods of its own, so everything else comes from
 * XhBasePresenter.
 */
package com.xh.synchronous.presenter.impl;

import com.xh.business_module.synchronous.model.ISynchronousStudentModel;
import com.xh.synchronous.model.impl.SynchronousStudentModel;
import com.xh.synchronous.presenter.ISynchronousStudentPresenter;
import com.xh.synchronous.ui.ISynchronousStudentView;
import com.xh.xhcore.common.base.XhBasePresenter;

public class SynStuPresenter extends XhBasePresenter<ISynchronousStudentView> implements ISynchronousStudentPresenter {

    private ISynchronousStudentModel mModel = new SynchronousStudentModel(this);

}
