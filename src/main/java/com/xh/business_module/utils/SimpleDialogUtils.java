/*
 * Wraps the shared CommonDialogHelper singleton in one-, or two-button dialogs. Each method
 * configures the same helper in one chain: title, message, button texts and click callback, then
 * shows it. The one-button variants are shown with showSingleDialog at a width of 360dp converted
 * to pixels. The two-button variants use show(cancelable). A null message is always replaced by an
 * empty string. Button clicks are forwarded to the caller's OnRetryListener or DialogCallback only
 * when that listener is non-null.
 */
package com.xh.business_module.utils;

import com.xh.common.dialog.CommonDialogHelper;
import com.xh.xhcore.common.util.DensityUtil;

/**
 * 弹框工具类
 *
 */
public class SimpleDialogUtils {

    /**
     * 显示带"确定"按钮的对话框
     */
    public void showConfirmDialog(String message, boolean cancelable, final OnRetryListener listener) {
        //显示对话框
        CommonDialogHelper.getInstance().setTitle("")
                .setMsgContent(message != null ? message : "")
                .setFirstButtonText("确定")
                .setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {
                        // Calls showProgress(false) on the helper before handing control to the
                        // caller's listener.
                        CommonDialogHelper.getInstance().showProgress(false);
                        if (listener != null) {
                            listener.onReTry();
                        }
                    }

                    @Override
                    public void secButtonClick() {
                    }
                })
                .showSingleDialog(DensityUtil.dp2px(360), cancelable);
    }

    /**
     * 显示带"重试"按钮的对话框
     */
    public void showRetryDialog(String message, boolean cancelable, final OnRetryListener listener) {
        //显示对话框
        CommonDialogHelper.getInstance().setTitle("")
                .setMsgContent(message != null ? message : "")
                .setFirstButtonText("重试")
                .setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
                    // Same flow as the confirm dialog; only the button text differs.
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
                .showSingleDialog(DensityUtil.dp2px(360), cancelable);
    }

    /**
     * Unlike the message, the title and button text are passed through without null substitution.
     */
    public void showConfirmDialog(String title, String message, String buttonText, boolean cancelable, final OnRetryListener listener) {
        //显示对话框
        CommonDialogHelper.getInstance()
                .setTitle(title)
                .setMsgContent(message != null ? message : "")
                    .setFirstButtonText(buttonText)
                .setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
                    // This variant calls the listener directly without the showProgress(false)
                    // step the other single-button dialogs take.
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
                .showSingleDialog(DensityUtil.dp2px(360), cancelable);
    }

    /**
     * Two-button dialog with an empty title; the first and second buttons map one-to-one onto
     * DialogCallback's two methods.
     */
    public void showOptionDialog(String firstBtn,String secBtn,String message, boolean cancelable,
                                 final DialogCallback listener) {
        CommonDialogHelper.getInstance().setTitle("")
                .setMsgContent(message != null ? message : "")
                .setFirstButtonText(firstBtn)
                .setSecButtonText(secBtn)
                .setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {
                        // Both buttons call hideProgress before the callback runs.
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
                })
                .show(cancelable);
    }

    /**
     * Same as the previous two-button dialog, but with a caller-supplied title.
     */
    public void showOptionDialog(String title,String firstBtn,String secBtn,String message, boolean cancelable,
                                 final DialogCallback listener) {
        CommonDialogHelper.getInstance().setTitle(title)
                .setMsgContent(message != null ? message : "")
                .setFirstButtonText(firstBtn)
                .setSecButtonText(secBtn)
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
                })
                .show(cancelable);
    }

    /**
     * One callback shared by the confirm and retry dialogs; it fires on the single button's click.
     */
    public interface OnRetryListener {
        void onReTry();
    }

    /**
     * Callback for the two-button dialogs, one method per button.
     */
    public interface DialogCallback {
        void onFirstButtonClicked();

        void onSecondButtonClicked();
    }
}
