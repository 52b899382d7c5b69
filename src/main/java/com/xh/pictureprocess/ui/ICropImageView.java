/*
 * View contract for a crop screen; it adds nothing to the base view.
 */
package com.xh.pictureprocess.ui;

import com.xh.xhcore.common.base.IBaseView;

public interface ICropImageView extends IBaseView {
}
