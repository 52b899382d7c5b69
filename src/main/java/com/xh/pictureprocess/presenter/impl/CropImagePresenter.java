/*
 * Crop presenter bound to ICropImageView; it adds no behaviour beyond the base presenter.
 */
package com.xh.pictureprocess.presenter.impl;

import com.xh.pictureprocess.presenter.ICropImagePresenter;
import com.xh.pictureprocess.ui.ICropImageView;
import com.xh.xhcore.common.base.XhBasePresenter;

public class CropImagePresenter extends XhBasePresenter<ICropImageView> implements ICropImagePresenter {
}
