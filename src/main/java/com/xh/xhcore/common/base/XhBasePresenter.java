/*
 * Presenter base that holds a single view reference of type V. Calling attach again replaces the
 * stored view.
 */
package com.xh.xhcore.common.base;

/**
 * Base presenter: holds the view between {@link #attach} and {@link #detach}. The base activity
 * and fragment attach it right after initPresenter() and detach it when they are destroyed, so
 * mView is null before attach and after detach.
 */
public class XhBasePresenter<V> implements IBasePresenter {

    /**
     * Code that runs after detach sees null here and has to check for it.
     */
    protected V mView;

    public XhBasePresenter() {
    }

    public void attach(V view) {
        this.mView = view;
    }

    public void detach() {
        this.mView = null;
    }
}
