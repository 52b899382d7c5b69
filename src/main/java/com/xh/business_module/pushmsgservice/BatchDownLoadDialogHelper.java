/*
 * Shows a download dialog with a circular percentage bar and a close button, plus a separate
 * progress dialog that shows a text message. One shared instance from getInstance holds both
 * dialogs and their views, so showDownLoadDialog must run before setDownloadProgress has a bar to
 * update, and showDecodeProgress before showDecodeMsg. The download dialog is tied to the top
 * Activity through a weak reference and is rebuilt once that Activity is gone. The close button
 * calls the DownLoadCancleListener given to setDownLoadCancleListener.
 */
package com.xh.business_module.pushmsgservice;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.common.circleprogressbar.CircleProgressBar;
import com.xh.common.dialog.CustomDialog;
import com.xh.common.dialog.CustomProgressDialog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.Utils;

import java.lang.ref.WeakReference;

public class BatchDownLoadDialogHelper {

    private static BatchDownLoadDialogHelper downLoadDialogHelper;

    /**
     * Held weakly so this long-lived helper does not keep the dialog's Activity alive;
     * isDialogOwnerGone reads it to decide whether to rebuild.
     */
    private WeakReference<Activity> weakReference;

    protected CustomDialog downloadDialog;

    private TextView tvDownLoad;
    private CircleProgressBar circleProrBar;
    private ImageView ivDownLoadCancle;
    private DownLoadCancleListener downLoadCancleListener;
    private CustomProgressDialog mProgressDialog;

    public CustomProgressDialog getProgressDialog() {
        return mProgressDialog;
    }

    public void setDownLoadCancleListener(DownLoadCancleListener downLoadCancleListener) {
        this.downLoadCancleListener = downLoadCancleListener;
    }

    /**
     * Both null checks run while holding the class lock, so only the first call creates the
     * instance and every later call returns that same one.
     */
    public static BatchDownLoadDialogHelper getInstance() {
        synchronized (BatchDownLoadDialogHelper.class) {
            if (downLoadDialogHelper == null) {
                synchronized (BatchDownLoadDialogHelper.class) {
                    if (downLoadDialogHelper == null) {
                        downLoadDialogHelper = new BatchDownLoadDialogHelper();
                    }
                }
            }
        }
        return downLoadDialogHelper;
    }


    /**
     * Resets the ring to 0 before dismissing so the next showing starts empty; a failing dismiss
     * is caught and printed. Does nothing when the dialog was never built, has no window, or is
     * hidden.
     */
    public void dissmisDownLoadDialog() {
        if (downloadDialog != null && downloadDialog.getWindow() != null && downloadDialog.isShowing()) {
            setDownloadProgress(0);
            try {
                downloadDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isDownloadDialogShowing() {
        if (downloadDialog != null) {
            return downloadDialog.isShowing();
        }
        return false;
    }

    /**
     * 显示解码进度
     */
    public void showDecodeProgress() {
        if (mProgressDialog == null) {
            mProgressDialog = new CustomProgressDialog(Utils.getContext());
        }
        mProgressDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        mProgressDialog.show();
    }

    public void showDecodeMsg(String msg) {
        try {
            // If showDecodeProgress has not run yet, mProgressDialog is null; the exception is
            // caught and printed, and the message is dropped.
            mProgressDialog.setMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示下载的弹窗
     *
     * @param dots (1、2、3 对应文字后显示的小点个数)
     */
    public void showDownLoadDialog(int... dots) {
        // The first call, or a call after the dialog's Activity is gone, inflates the views and
        // builds the dialog. Other calls only show it again.
        if (downloadDialog == null || isDialogOwnerGone()) {
            View view = LayoutInflater.from(Utils.getContext()).inflate(R.layout.teacher_download_res_dialog, null);
            tvDownLoad = view.findViewById(R.id.tvDownLoad);
            ivDownLoadCancle = view.findViewById(R.id.ivClose);
            ivDownLoadCancle.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.close_dialog_button));
            ivDownLoadCancle.setOnClickListener(v -> {
                if (downLoadCancleListener != null)
                    downLoadCancleListener.cancleDownLoad();
            });
            circleProrBar = view.findViewById(R.id.circleProrBar);
            circleProrBar.setSetCenterProText(true);
            // The centre text is the raw progress followed by a percent sign, so progress 42 shows
            // "42%".
            circleProrBar.setProgressFormatter((progress, max) -> progress + "%");
            // showDialog returns null when there is no top Activity, which leaves downloadDialog
            // null so the next call tries to build it again.
            downloadDialog = showDialog(view);
        } else if (!downloadDialog.isShowing()) {
            downloadDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            downloadDialog.show();
        }

        // Only dots[0] is read; values other than 1, 2 or 3, and a call with no arguments, leave
        // the label text unchanged.
        if (dots != null && dots.length > 0) {
            switch (dots[0]) {
                case 3:
                    tvDownLoad.setText("下载中...");
                    break;
                case 2:
                    tvDownLoad.setText("下载中..");
                    break;
                case 1:
                    tvDownLoad.setText("下载中.");
                    break;
                default:
                    break;
            }
        }
        // Each call restarts the ring at 0, but setDownloadProgress only draws while the dialog is
        // showing.
        setDownloadProgress(0);
        if (downloadDialog != null) {
            // Outside touches and the back key no longer close the dialog, leaving the close
            // button and dissmisDownLoadDialog to end it.
            downloadDialog.setCanceledOnTouchOutside(false);
            downloadDialog.setCancelable(false);
        }
    }

    /**
     * 设置下载进度的圆环
     *
     * @param progress
     */
    public void setDownloadProgress(final int progress) {
        try {
            // Progress sent before showDownLoadDialog, or after the dialog is dismissed, is
            // skipped without notice.
            if (downloadDialog != null)
                if (downloadDialog.isShowing())
                    if (circleProrBar != null) {
                        circleProrBar.setProgress(progress);
                    }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when no owner was recorded, the owner has been collected, or it is finishing or
     * destroyed; any of these makes showDownLoadDialog build a new dialog.
     */
    private boolean isDialogOwnerGone() {
        Activity owner = weakReference == null ? null : weakReference.get();
        return owner == null || owner.isFinishing() || owner.isDestroyed();
    }

    public void dissmissProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }


    public CustomDialog showDialog(View view) {
        weakReference = new WeakReference<>(ContextMessage.getTopActivity());
        if (weakReference.get() == null) return null;

        CustomDialog dialog = new CustomDialog(weakReference.get());
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(view);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams paramsr = window.getAttributes();
        paramsr.y = -20; //负值向上偏移
        window.setGravity(Gravity.CENTER);//居中
        window.setAttributes(paramsr);
        return dialog;
    }

    public interface DownLoadCancleListener {
        void cancleDownLoad();
    }
}
