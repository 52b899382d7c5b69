/*
 * Presenter for the student info layout. It connects the student sync view to a model and adds no
 * methods of its own.
 */
package com.xh.business_module.synchronous.presenter.impl;

import com.xh.business_module.synchronous.model.ISynchronousStudentModel;
import com.xh.business_module.synchronous.model.impl.SynchronousStudentModel;
import com.xh.business_module.synchronous.presenter.ISynchronousStudentPresenter;
import com.xh.business_module.synchronous.ui.ISynchronousStudentView;
import com.xh.xhcore.common.base.XhBasePresenter;

/**
 * 学生信息布局
 */
public class SynStuPresenter extends XhBasePresenter<ISynchronousStudentView> implements ISynchronousStudentPresenter {

    /**
     * Assigned once, in the constructor.
     */
    private ISynchronousStudentModel mModel;

    public SynStuPresenter() {
        // The model receives this presenter so it can report results back through it.
        mModel = new SynchronousStudentModel(this);
    }
}
