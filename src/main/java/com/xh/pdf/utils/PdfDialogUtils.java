/*
 * Builds prompt dialogs on the shared CommonDialogHelper instance and passes button taps on to a
 * listener supplied by the caller. Each method sets up the instance returned by getInstance()
 * through one chained call: title, message, button labels and a click callback, then a show call.
 * Single-button variants end with showSingleDialog at a fixed width of 360 dp, and two-button
 * variants end with show. A null message becomes an empty string. A null listener turns a tap into
 * a no-op apart from the progress call made before it.
 */
package com.xh.pdf.utils;

import com.xh.common.dialog.CommonDialogHelper;
import com.xh.xhcore.common.util.DensityUtil;

public class PdfDialogUtils {
    /**
     * Receives the tap on the only button of the single-button dialogs, both the 重试 one and both
     * 确定 overloads.
     */
    public interface OnRetryListener {
        void onReTry();
    }

    /**
     * Single-button dialog with an empty title and a 重试 button. dismissWhenTouMian goes unchanged
     * to showSingleDialog as its second argument.
     */
    public void showRetryDialog(String tips, boolean dismissWhenTouMian, final OnRetryListener listener) {
        CommonDialogHelper.getInstance()
                .setTitle("")
                .setMsgContent(tips == null ? "" : tips)
                .setFirstButtonText("重试")
                .setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {
                        // showProgress(false) runs before the listener, so it has already run when
                        // any work the listener starts begins.
                        CommonDialogHelper.getInstance().showProgress(false);
                        if (listener != null) {
                            listener.onReTry();
                        }
                    }

                    // The dialog is shown through showSingleDialog, so nothing is done for a
                    // second button.
                    @Override
                    public void secButtonClick() {
                    }
                })
                .showSingleDialog(DensityUtil.dp2px(360.0F), dismissWhenTouMian);
    }

    /**
     * Same as showRetryDialog, including the showProgress(false) call, except that the button
     * reads 确定; onReTry is still the callback fired.
     */
    public void showConfirmDialog(String tips, boolean dismissWhenTouMian, final OnRetryListener listener) {
        CommonDialogHelper.getInstance()
                .setTitle("")
                .setMsgContent(tips == null ? "" : tips)
                .setFirstButtonText("确定")
                .setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {
                        CommonDialogHelper.getInstance().showProgress(false);
                        if (listener != null) {
                            listener.onReTry();
                        }
                    }

                    @Override
                    public void secButtonClick() {
                    }
                })
                .showSingleDialog(DensityUtil.dp2px(360.0F), dismissWhenTouMian);
    }

    /**
     * title and confirmText are passed through without the null-to-empty substitution applied to
     * tips. Unlike the other overload, a tap calls the listener without calling
     * showProgress(false) first.
     */
    public void showConfirmDialog(String title, String tips, String confirmText, boolean dismissWhenTouMian, final OnRetryListener listener) {
        CommonDialogHelper.getInstance()
                .setTitle(title)
                .setMsgContent(tips == null ? "" : tips)
                .setFirstButtonText(confirmText)
                .setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {
                        if (listener != null) {
                            listener.onReTry();
                        }
                    }

                    @Override
                    public void secButtonClick() {
                    }
                })
                .showSingleDialog(DensityUtil.dp2px(360.0F), dismissWhenTouMian);
    }
    /**
     * Callback for the two-button option dialogs, with one method for each button.
     */
    public interface DialogCallback {
        void onFirstButtonClicked();

        void onSecondButtonClicked();

    }

    /**
     * Two-button dialog with an empty title and labels from the caller. It is shown through
     * show(dismissWhenTouMian) rather than the fixed-width showSingleDialog path.
     */
    public void showOptionDialog(String firstButtonText, String secondButtonText, String tips, boolean dismissWhenTouMian, final DialogCallback listener) {
        CommonDialogHelper.getInstance()
                .setTitle("")
                .setMsgContent(tips == null ? "" : tips)
                .setFirstButtonText(firstButtonText)
                .setSecButtonText(secondButtonText)
                .setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {
                        // Both buttons call hideProgress before their callback, so progress is
                        // hidden whichever button is tapped.
                        CommonDialogHelper.getInstance().hideProgress();
                        if (listener != null) {
                            listener.onFirstButtonClicked();
                        }
                    }

                    @Override
                    public void secButtonClick() {
                        CommonDialogHelper.getInstance().hideProgress();
                        if (listener != null) {
                            listener.onSecondButtonClicked();
                        }
                    }
                }).show(dismissWhenTouMian);
    }

    /**
     * Same as the other showOptionDialog overload except that the title comes from the caller,
     * unchanged.
     */
    public void showOptionDialog(String title, String firstButtonText, String secondButtonText, String tips, boolean dismissWhenTouMian, final DialogCallback listener) {
        CommonDialogHelper.getInstance()
                .setTitle(title)
                .setMsgContent(tips == null ? "" : tips)
                .setFirstButtonText(firstButtonText)
                .setSecButtonText(secondButtonText)
                .setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {
                        CommonDialogHelper.getInstance().hideProgress();
                        if (listener != null) {
                            listener.onFirstButtonClicked();
                        }
                    }

                    @Override
                    public void secButtonClick() {
                        CommonDialogHelper.getInstance().hideProgress();
                        if (listener != null) {
                            listener.onSecondButtonClicked();
                        }
                    }
                }).show(dismissWhenTouMian);
    }
}
