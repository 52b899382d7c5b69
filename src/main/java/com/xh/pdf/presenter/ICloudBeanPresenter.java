/*
 * Extends IPdfPresenter with one extra teardown method, onDestroy.
 */
package com.xh.pdf.presenter;

public interface ICloudBeanPresenter extends IPdfPresenter {

    void onDestroy();

}
