/*
 * Centered reminder that cannot be cancelled, with one go button. A tap broadcasts
 * "action_stu_click_watch_new_task_button", closes the dialog and then calls the optional confirm
 * observer. The optional dismiss listener hears about every dismissal, including one caused by the
 * "student_close_fragmentdialog" message.
 */
package com.xh.stu.weiget;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.xh.business_module.R;
import com.xh.common.base.BaseDialogFragment;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;

/**
 * description 新任务提醒框
 */
public class RemindNewTaskDialog extends BaseDialogFragment implements View.OnClickListener {
    private static final String TAG = "RemindNewTaskDialog";
    /**
     * Optional; called only from the go button, after the dialog has been dismissed.
     */
    private RemindNewTaskObserver mRemindNewTaskObserver;
    private ImageView mImageView;
    /**
     * Optional; called on every dismissal, whatever closed the dialog.
     */
    private OnDismissListener mOnDismissListener;


    public void setRemindNewTaskObserver(RemindNewTaskObserver remindNewTaskObserver) {
        mRemindNewTaskObserver = remindNewTaskObserver;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    @Override
    protected int getDialogGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected boolean getOnCancelEnable() {
        return false;
    }

    @Override
    protected boolean getOnCancelTouchOutside() {
        return false;
    }

    @Override
    protected boolean isNeedHeadView() {
        return false;
    }

    @Override
    public void onMsgEvent(String action, Object object) {
        super.onMsgEvent(action, object);
        // action must not be null, since equals is called on it.
        if(action.equals("student_close_fragmentdialog")){
            dismissAllowingStateLoss();
        }
    }

    @Override
    protected int getRootViewLayout() {
        return R.layout.layout_remind_new_task_dialog;
    }

    @Override
    protected void initView() {
        HLog.d(TAG, "initView: ");
        mImageView = generateFindViewById(R.id.btn_remind_new_task_go);
        mImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mImageView) {
            //确认查看提醒点击
            ContextMessage.sendMsg("action_stu_click_watch_new_task_button","");
            // The dialog closes before the observer runs, so the observer runs with the dialog
            // already closing.
            dismissAllowingStateLoss();
            if (mRemindNewTaskObserver != null) {
                mRemindNewTaskObserver.onConfirmClick();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // super runs first, then the listener is told.
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.dialogDismiss();
        }
    }

    @Override
    protected void netWorkChange(boolean hasNetWork, int netWorkType) {

    }

    public interface RemindNewTaskObserver {
        void onConfirmClick();
    }

    public interface OnDismissListener {
        void dialogDismiss();
    }

}
