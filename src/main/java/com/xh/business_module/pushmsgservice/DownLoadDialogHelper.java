/*
 * Shows and updates one shared download dialog with a circular percentage indicator, plus a
 * separate decode progress dialog, all reached through a single lazily created instance.
 * showDownLoadDialog builds the dialog view once and attaches it to the current top activity
 * through showDialog. Later calls reuse that view and re-show it. setDownloadProgress pushes
 * values into the circle only while the dialog is visible, and dissmisDownLoadDialog resets and
 * hides it. The close icon only forwards to an optional DownLoadCancleListener. The decode dialog
 * is created by the first showDecodeProgress call, after which showDecodeMsg and dissmissProgress
 * act on it.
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

/**
 * 公用的下载框
 */
public class DownLoadDialogHelper {

    /**
     * 下载进度圆圈
     */
    private CircleProgressBar circleProrBar;
    /**
     * The single shared instance; all dialog and view fields live on it, so every caller drives
     * the same download and decode dialogs.
     */
    private static DownLoadDialogHelper downLoadDialogHelper;
    /**
     * Holds weakly the activity the download dialog was attached to; each showDialog call replaces
     * it.
     */
    private WeakReference<Activity> weakReference;
    protected CustomDialog downloadDialog;
    private ImageView ivDownLoadCancle;

    private TextView tvDownLoad;
    private CustomProgressDialog mProgressDialog;

    public CustomProgressDialog getProgressDialog() {
        return mProgressDialog;
    }

    private DownLoadCancleListener downLoadCancleListener;

    public void setDownLoadCancleListener(DownLoadCancleListener downLoadCancleListener) {
        this.downLoadCancleListener = downLoadCancleListener;
    }

    /**
     * Returns the shared helper, creating it on first use; the check runs under the class lock, so
     * concurrent first calls still create only one instance.
     */
    public static DownLoadDialogHelper getInstance() {
        synchronized (DownLoadDialogHelper.class) {
            if (downLoadDialogHelper == null) {
                synchronized (DownLoadDialogHelper.class) {
                    if (downLoadDialogHelper == null) {
                        downLoadDialogHelper = new DownLoadDialogHelper();
                    }
                }
            }
            return downLoadDialogHelper;
        }
    }

    /**
     * 显示下载框
     * 1代表1个，2代表2个，3代表3个
     */
    public void showDownLoadDialog(int... args) {
        // The view is inflated and wired only while no dialog exists; if showDialog finds no top
        // activity it returns null, so the next call inflates again.
        if (downloadDialog == null) {
            final LayoutInflater inflate = LayoutInflater.from(Utils.getContext());
            View view = inflate.inflate(R.layout.teacher_download_res_dialog, null);
            tvDownLoad = (TextView) view.findViewById(R.id.tvDownLoad);
            ivDownLoadCancle = (ImageView) view.findViewById(R.id.ivClose);
            ivDownLoadCancle.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.close_dialog_button));
            // Tapping close only notifies the listener, if one is set; closing the dialog is left
            // to that listener.
            ivDownLoadCancle.setOnClickListener((v) -> {
                if (downLoadCancleListener != null) {
                    downLoadCancleListener.cancleDownLoad();
                }
            });
            circleProrBar = view.findViewById(R.id.circleProrBar);
            circleProrBar.setSetCenterProText(true);
            // Centre text is the raw progress plus a percent sign and ignores max, so progress 45
            // shows as "45%" whatever the maximum.
            circleProrBar.setProgressFormatter((new CircleProgressBar.ProgressFormatter() {
                @Override
                public CharSequence format(int progress, int max) {
                    return progress + "%";
                }
            }));
            downloadDialog = showDialog(view);
        } else if (!downloadDialog.isShowing()) {
            downloadDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            downloadDialog.show();
        }
        // Only the first argument is read: 1, 2 or 3 sets the label to that many trailing dots,
        // and any other value, or no argument, leaves the label unchanged.
        if (args != null && args.length > 0) {
            switch (args[0]) {
                case 1:
                    tvDownLoad.setText("下载中.");
                    break;
                case 2:
                    tvDownLoad.setText("下载中..");
                    break;
                case 3:
                    tvDownLoad.setText("下载中...");
                    break;
                default:
            }
        }
        // Every call restarts the circle at 0, which only takes effect if the dialog is actually
        // showing.
        setDownloadProgress(0);
        if (downloadDialog != null) {
            // Back presses and outside touches cannot close the dialog, so it stays until
            // dissmisDownLoadDialog is called.
            downloadDialog.setCanceledOnTouchOutside(false);
            downloadDialog.setCancelable(false);
        }
    }

    /**
     * Requires showDecodeProgress to have created the decode dialog first; before that the call
     * throws, the exception is printed, and the message is dropped.
     */
    public void showDecodeMsg(String msg) {
        try {
            mProgressDialog.setMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The decode dialog is built once from the application context rather than an activity, and
     * gets the system-alert window type before every show.
     */
    public void showDecodeProgress() {
        if (mProgressDialog == null) {
            mProgressDialog = new CustomProgressDialog(Utils.getContext());
        }
        mProgressDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        mProgressDialog.show();
    }

    /**
     * 更新下载进度
     */
    public void setDownloadProgress(int pro) {
        // Values are applied only while the download dialog is visible, so progress sent before
        // showing or after dismissal is discarded; errors from the bar are caught and printed.
        try {
            if (downloadDialog != null && downloadDialog.isShowing() && circleProrBar != null) {
                circleProrBar.setProgress(pro);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dissmissProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void dissmisDownLoadDialog() {
        if (downloadDialog != null && downloadDialog.getWindow() != null && downloadDialog.isShowing()) {
            // Progress is reset before dismissing because setDownloadProgress ignores calls once
            // the dialog is hidden; the next show therefore starts from 0.
            setDownloadProgress(0);
            try {
                downloadDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public CustomDialog showDialog(View view) {
        // The dialog attaches to whichever activity is on top at this moment; if there is none,
        // null is returned and no dialog is created.
        weakReference = new WeakReference<>(ContextMessage.getTopActivity());
        if (weakReference.get() == null) {
            return null;
        }
        CustomDialog customDialog = new CustomDialog(weakReference.get());
        // The dialog is shown first, and only then does its window receive the content view and
        // layout settings.
        customDialog.show();
        final Window window = customDialog.getWindow();
        window.setContentView(view);
        // A ColorDrawable of colour 0 is fully transparent, so only the inflated view's own
        // background is visible.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = window.getAttributes();
        // Together with centre gravity, this offsets the window 20 pixels vertically from its
        // centred position.
        lp.y = -20;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        return customDialog;
    }


    /**
     * Implemented by whoever owns a download, to stop it when the user taps the close icon.
     */
    public interface DownLoadCancleListener {
        void cancleDownLoad();
    }

}
