/*
 * Shows how many times the user has exited, read from the "ExitTimes" argument and formatted into
 * a string resource, with cancel and confirm buttons that each only show a toast and close the
 * dialog.
 */
package com.xh.stu.weiget;

import android.view.View;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.common.base.BaseDialogFragment;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;

/**
 * description 退出次数提醒弹窗
 */
public class RemindExitTimesDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView mTvRemindTimes;
    private TextView mBtnCancel;
    private TextView mBtnConfirm;

    @Override
    protected boolean isNeedHeadView() {
        return false;
    }

    @Override
    protected int getRootViewLayout() {
        return R.layout.layout_remind_exit_times_dialog;
    }

    @Override
    protected void initView() {
        mTvRemindTimes = mRootView.findViewById(R.id.tv_remind_exit_times);
        mBtnCancel = mRootView.findViewById(R.id.btn_cancel_exit);
        mBtnConfirm = mRootView.findViewById(R.id.btn_confirm_exit);

        mBtnCancel.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);

        // Arguments must be set before the dialog is shown; a missing ExitTimes key reads as 0.
        setExitTimes(getArguments().getInt("ExitTimes"));
    }

    @Override
    protected void netWorkChange(boolean hasNetWork, int netWorkType) {

    }

    @Override
    protected int getDialogWidth() {
        return Utils.getDimension(R.dimen.dp_328);
    }

    @Override
    protected int getDialogHeight() {
        return Utils.getDimension(R.dimen.dp_189);
    }

    /**
     * Works only after initView has bound the text view, which is otherwise null.
     */
    public void setExitTimes(int exitTimes) {
        mTvRemindTimes.setText(Utils.getString(R.string.remind_exit_times, exitTimes));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Neither button passes a result back; both only toast and dismiss.
        if (id == R.id.btn_confirm_exit) {
            ToastUtils.showShort("确定退出...");
            dismissAllowingStateLoss();
        } else if (id == R.id.btn_cancel_exit) {
            ToastUtils.showShort("取消退出...");
            dismissAllowingStateLoss();
        }
    }
}
