/*
 * Presenter for the crop screen, bound to ICropImageView; all its behavior comes from
 * XhBasePresenter.
 */
package com.xh.stu.blank.presenter.impl;

import com.xh.stu.blank.presenter.ICropImagePresenter;
import com.xh.stu.blank.ui.ICropImageView;
import com.xh.xhcore.common.base.XhBasePresenter;

public class CropImagePresenter extends XhBasePresenter<ICropImageView> implements ICropImagePresenter {


}
