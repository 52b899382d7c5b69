/*
 * Presenter for the keyboard answer view; it only binds the view type through XhBasePresenter and
 * adds no behaviour of its own.
 */
package com.xh.simple.stu.presenter.impl;

import com.xh.simple.stu.presenter.ISimpleKeyboardPresenter;
import com.xh.simple.stu.ui.ISimpleKeyboardView;
import com.xh.xhcore.common.base.XhBasePresenter;

public class SimpleKeyboardPresenter extends XhBasePresenter<ISimpleKeyboardView> implements ISimpleKeyboardPresenter {

    public SimpleKeyboardPresenter() {
    }

}
