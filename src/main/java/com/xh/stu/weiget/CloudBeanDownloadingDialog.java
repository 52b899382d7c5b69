/*
 * Centered dialog fragment shown while a paper is downloaded with cloud beans. It fills
 * BaseDialogFragment's hooks for layout, header, gravity and cancel settings. It closes itself on
 * the "student_close_fragmentdialog" message that DialogFragmentManager.removeFragmentDialog
 * sends, and passes each dismissal on to an optional OnDismissListener.
 */
package com.xh.stu.weiget;

import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.ImageView;

import com.xh.business_module.R;
import com.xh.common.base.BaseDialogFragment;
import com.xh.common.log.HLog;

/**
 * 豆币下载试卷的弹框
 */
public class CloudBeanDownloadingDialog extends BaseDialogFragment {




    private static final String TAG = "CloudBeanDownloadingDialog";
    private ImageView mImageView;

    private OnDismissListener mOnDismissListener;

    public void setOnDismissListener(OnDismissListener dismissListener) {
        mOnDismissListener = dismissListener;
    }

    @Override
    public void onMsgEvent(String eventTag, Object eventMessage) {
        super.onMsgEvent(eventTag, eventMessage);
        //关闭所有弹框
        if (eventTag.equals("student_close_fragmentdialog")) {
            // dismissAllowingStateLoss closes the dialog even if the host has already saved its
            // state, where dismiss would throw.
            dismissAllowingStateLoss();
        }
    }

    @Override
    protected int getRootViewLayout() {
        return R.layout.layout_cloud_bean_new_task_dialog;
    }

    @Override
    protected boolean isNeedHeadView() {
        return false;
    }

    @Override
    protected void initView() {
        HLog.d(TAG, "initView: ");
        mImageView = (ImageView) generateFindViewById(R.id.btn_remind_new_task_go);
    }

    @Override
    protected void netWorkChange(boolean netWorkState, int netSignalRssi) {

    }

    @Override
    protected int getDialogGravity() {
        return Gravity.CENTER;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener is optional. With none set, dismissal just runs the base behaviour.
        if (mOnDismissListener != null) {
            mOnDismissListener.dialogDismiss();
        }
    }

    /**
     * Set through setOnDismissListener. It is called after every dismissal, including the
     * close-all message.
     */
    public interface OnDismissListener {
        void dialogDismiss();
    }

    @Override
    protected boolean getOnCancelEnable() {
        // Returns false for the base class's cancel setting, so the dialog does not offer cancel
        // here.
        return false;
    }

    @Override
    protected boolean getOnCancelTouchOutside() {
        return false;
    }
}
