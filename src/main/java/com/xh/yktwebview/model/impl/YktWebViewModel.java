/*
 * Model that YktWebViewPresenter constructs with itself as the argument and keeps as a presenter
 * reference; its createImageTask override contains no statements.
 */
package com.xh.yktwebview.model.impl;

import com.xh.yktwebview.model.IYktWebViewModel;
import com.xh.yktwebview.presenter.IYktWebViewPresenter;

public class YktWebViewModel implements IYktWebViewModel {
    private IYktWebViewPresenter pptDisplayPresenter;

    public YktWebViewModel(IYktWebViewPresenter pptDisplayPresenter) {
        this.pptDisplayPresenter = pptDisplayPresenter;
    }


    @Override
    public void createImageTask(String url) {
    }
}
