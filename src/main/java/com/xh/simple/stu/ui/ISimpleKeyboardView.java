/*
 * Adds no methods of its own beyond those of IBaseView.
 */
package com.xh.simple.stu.ui;

import com.xh.xhcore.common.base.IBaseView;

public interface ISimpleKeyboardView extends IBaseView {
}
