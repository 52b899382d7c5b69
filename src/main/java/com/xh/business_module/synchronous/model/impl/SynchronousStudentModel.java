/*
 * Keeps a reference to its presenter but defines no operations; the interface it implements is
 * empty, so nothing here calls the presenter.
 */
package com.xh.business_module.synchronous.model.impl;

import com.xh.business_module.synchronous.model.ISynchronousStudentModel;
import com.xh.business_module.synchronous.presenter.ISynchronousStudentPresenter;

public class SynchronousStudentModel implements ISynchronousStudentModel {
    /**
     * Assigned in the constructor and never read in this class.
     */
    private ISynchronousStudentPresenter mPresenter;

    public SynchronousStudentModel(ISynchronousStudentPresenter mPresenter) {
        this.mPresenter = mPresenter;
    }
}
