/*
 * Keeps one shared instance for showing in-school mode error prompts through the common dialog
 * helpers. One prompt offers cancel and retry and routes those clicks to a listener. The other
 * shows a single-button notice when the in-school class cannot be reached.
 */
package com.xh.business_module.schoolmode.dialog;

import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.dialog.SingleBtnDialogHelper;

public class SchoolModelTipDialog {
    /**
     * volatile with the double check in getInstance, so threads never see a partly built instance
     * and only one is created.
     */
    private static volatile SchoolModelTipDialog instance = null;

    public static SchoolModelTipDialog getInstance() {
        if (instance == null) {
            synchronized (SchoolModelTipDialog.class) {
                if (instance == null) {
                    instance = new SchoolModelTipDialog();
                }
            }
        }
        return instance;
    }

    private ChangedSchoolModeFailedDialogListener mChangedSchoolModeFailedDialogListener;

    private SchoolModelTipDialog() {
    }

    public void doChangeSchoolFailDialog(String title, String msgContent, ChangedSchoolModeFailedDialogListener listener) {
        // Stored in a field that is read at click time, so the listener from the most recent call
        // receives clicks.
        this.mChangedSchoolModeFailedDialogListener = listener;
        CommonDialogHelper.getInstance().setTitle(title)
                .setMsgContent(msgContent)
                .setFirstButtonText("取消")
                .setSecButtonText("重试")
                .setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {
                        if (null != mChangedSchoolModeFailedDialogListener) {
                            mChangedSchoolModeFailedDialogListener.onClickCancel();
                        }
                    }

                    @Override
                    public void secButtonClick() {
                        if (null != mChangedSchoolModeFailedDialogListener) {
                            mChangedSchoolModeFailedDialogListener.onClickOnceAgain();
                        }
                    }
                }).show(false);
    }

    public void showUnEnableDialog(){
        SingleBtnDialogHelper.getInstance()
                .setMsgContent("当前网络无法访问该校内课堂")
                .setSecButtonText("确定")
                .setCallBackListener(null)
                .show();
    }

    public interface ChangedSchoolModeFailedDialogListener {

        void onClickCancel();

        void onClickOnceAgain();
    }
}
