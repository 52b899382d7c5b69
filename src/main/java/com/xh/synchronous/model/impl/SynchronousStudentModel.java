/*
 * Stores the ISynchronousStudentPresenter given at construction in a field. It declares no methods
 * other than that constructor.
 */
package com.xh.synchronous.model.impl;

import com.xh.business_module.synchronous.model.ISynchronousStudentModel;
import com.xh.synchronous.presenter.ISynchronousStudentPresenter;

public class SynchronousStudentModel implements ISynchronousStudentModel {

    private ISynchronousStudentPresenter mPresenter;

    public SynchronousStudentModel(ISynchronousStudentPresenter synchronousStudentPresenter) {
        mPresenter = synchronousStudentPresenter;
    }
}
