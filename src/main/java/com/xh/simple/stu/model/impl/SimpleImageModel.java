/*
 * Keeps the presenter given at construction and sends no requests of its own.
 */
package com.xh.simple.stu.model.impl;

import com.xh.simple.stu.model.ISimpleImageModel;
import com.xh.simple.stu.presenter.ISimpleImagePresenter;

/**
 * 简单作答
 * 图片作答
 */
public class SimpleImageModel implements ISimpleImageModel {

    private ISimpleImagePresenter mPresenter;

    public SimpleImageModel(ISimpleImagePresenter presenter) {
        mPresenter = presenter;
    }
}
