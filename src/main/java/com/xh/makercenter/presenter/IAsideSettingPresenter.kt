/*
 * Aside settings presenter contract, adding nothing to IBasePresenter.
 */
package com.xh.makercenter.presenter

import com.xh.xhcore.common.base.IBasePresenter

interface IAsideSettingPresenter : IBasePresenter {
}
