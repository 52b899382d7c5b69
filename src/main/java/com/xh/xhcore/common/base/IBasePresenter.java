package com.xh.xhcore.common.base;

/**
 * Marker of the MVP presenters: every presenter interface of the screens extends it, and
 * {@link XhBasePresenter} is the base class that implements them.
 */
public interface IBasePresenter {
}
