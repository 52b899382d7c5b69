/*
 * View contract for the crop screen; it adds nothing to IBaseView.
 */
package com.xh.stu.blank.ui;

import com.xh.xhcore.common.base.IBaseView;

public interface ICropImageView extends IBaseView {

}
