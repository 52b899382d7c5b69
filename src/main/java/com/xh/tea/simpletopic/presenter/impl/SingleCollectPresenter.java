/*
 * Presenter for the single-collect view, bound to ISingleCollectView through XhBasePresenter, with
 * no members of its own.
 */
package com.xh.tea.simpletopic.presenter.impl;

import com.xh.tea.simpletopic.presenter.ISingleCollectPresenter;
import com.xh.tea.simpletopic.ui.ISingleCollectView;
import com.xh.xhcore.common.base.XhBasePresenter;

public class SingleCollectPresenter extends XhBasePresenter<ISingleCollectView> implements ISingleCollectPresenter {
}
