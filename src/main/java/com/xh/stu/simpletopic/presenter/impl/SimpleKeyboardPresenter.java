/*
 * Binds the keyboard answer view to the base presenter and adds no behaviour of its own beyond a
 * log tag.
 */
package com.xh.stu.simpletopic.presenter.impl;

import com.xh.stu.simpletopic.presenter.ISimpleKeyboardPresenter;
import com.xh.stu.simpletopic.ui.ISimpleKeyboardView;
import com.xh.xhcore.common.base.XhBasePresenter;

/**
 * 功能：简单题型键盘界面
 */
public class SimpleKeyboardPresenter extends XhBasePresenter<ISimpleKeyboardView> implements ISimpleKeyboardPresenter {
    private static final String TAG = "SimpleTopicKeyboardPres";
}
