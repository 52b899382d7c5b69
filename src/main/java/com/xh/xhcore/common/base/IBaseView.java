/*
 * Presenters call these three methods, and each screen decides how the progress indicator and the
 * toast are shown.
 */
package com.xh.xhcore.common.base;

/**
 * The view side of the MVP pairs: what a presenter may ask of any screen.
 */
public interface IBaseView {

    /**
     * Shows the progress indicator; a first argument "false" makes it non-cancelable.
     */
    void showProgress(String... args);

    void hideProgress();

    void showToast(String message);
}
