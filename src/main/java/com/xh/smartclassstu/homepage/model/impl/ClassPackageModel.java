/*
 * Stores the class package presenter that created it; it has no request logic of its own.
 */
package com.xh.smartclassstu.homepage.model.impl;

import com.xh.smartclassstu.homepage.model.IClassPackageModel;
import com.xh.smartclassstu.homepage.presenter.IClassPackagePresenter;

public class ClassPackageModel implements IClassPackageModel {
    public IClassPackagePresenter classPackagePresenter;

    public ClassPackageModel(IClassPackagePresenter classListPresenter) {
        this.classPackagePresenter = classListPresenter;
    }
}
