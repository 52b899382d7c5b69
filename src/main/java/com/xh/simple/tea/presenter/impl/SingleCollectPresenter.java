/*
 * Presenter for the single collect view, with no behavior beyond what XhBasePresenter provides.
 */
package com.xh.simple.tea.presenter.impl;

import com.xh.simple.tea.presenter.ISingleCollectPresenter;
import com.xh.simple.tea.ui.ISingleCollectView;
import com.xh.xhcore.common.base.XhBasePresenter;

public class SingleCollectPresenter extends XhBasePresenter<ISingleCollectView> implements ISingleCollectPresenter {

}
