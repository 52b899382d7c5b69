/*
 * Decides whether the app runs online (mode 0) or offline (mode 1) and keeps that choice in one
 * shared instance. startCheck sets mode 0 at once when the app role has no offline mode or the
 * network is available. Otherwise it asks the user through a confirm dialog and reports the result
 * to OnCheckCallBack. The constructor also subscribes to ContextMessage, so that while offline, a
 * network status other than -1 offers a restart, which schedules a relaunch and ends the process.
 * Both dialogs share one field, so showing one first dismisses the other.
 */
package com.xh.common.base;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.dialog.SafeConfirmDialog;
import com.xh.common.dialog.listener.IDialogListener;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.NetWorkUtil;
import com.xh.common.util.Utils;
import com.xh.ztkt.R;

public class AppModeManager {

    /**
     * Created lazily by getInstance, so the constructor's listener registration runs once per
     * process.
     */
    private static AppModeManager appModeManager;
    /**
     * Starts at the int default 0 (online) until startCheck or a dialog answer sets it.
     */
    private int mode;
    private SafeConfirmDialog safeConfirmDialog;

    private AppModeManager() {
        initListener();
    }

    /**
     * The outer null test skips locking after the first call; the inner test stops two threads
     * that both passed the outer test from each building an instance.
     */
    public static AppModeManager getInstance() {
        if (appModeManager == null) {
            synchronized (AppModeManager.class) {
                if (appModeManager == null) {
                    appModeManager = new AppModeManager();
                }
            }
        }
        return appModeManager;
    }

    private void initListener() {
        // Checked once, at construction, so the listener exists only if the offline-capable role
        // held at that moment.
        if (haveOffLineMode())
            ContextMessage.addMessageListener(new ContextMessage.IMessageListener() {
                @Override
                public void onMessage(String action, Object object) {
                    if (action.equals("net_work_status")) {
                    int status = (int) object;
                        // Network messages lead to a restart offer only while in offline mode; in
                        // online mode they are ignored.
                        if (status != -1 && isOffLine()) {
                            showAppRestartDialog();
                        }
                    }
                }
            });
    }


    public boolean isOffLine() {
        return mode == 1;
    }

    public interface OnCheckCallBack {
        void checkResult(boolean isOffLine);
    }

    /**
     * The callback runs synchronously in both online branches, but in the dialog branch only after
     * the user answers; a null callback is allowed.
     */
    public void startCheck(OnCheckCallBack checkCallBack) {
        if (!haveOffLineMode()) {
            setAppMode(0);
            checkCallBack(checkCallBack);
        } else {
            if (NetWorkUtil.isNetworkAvailable()) {
                setAppMode(0);
                checkCallBack(checkCallBack);
            } else {
                showCheckOffLineDialog(checkCallBack);
            }
        }
    }

    private void showCheckOffLineDialog(OnCheckCallBack checkCallBack) {
        if (safeConfirmDialog != null && safeConfirmDialog.isShowing()) {
            safeConfirmDialog.dismiss();
        }
        // The top activity must be a BaseActivity, or this cast throws.
        safeConfirmDialog = new SafeConfirmDialog((BaseActivity) ContextMessage.getTopActivity());
        safeConfirmDialog.setText("检测到您网络状态异常，是否以离线模式进入？");
        safeConfirmDialog.setTextColor(Utils.getColor(R.color.color_333333));
        safeConfirmDialog.setTextSize(22);
        safeConfirmDialog.setCancel("否");
        safeConfirmDialog.setConfirm("是");
        // With both flags off, the user can leave the dialog only through its two buttons, and
        // each button reports through the callback.
        safeConfirmDialog.setCancelable(false);
        safeConfirmDialog.setBackAble(false);
        safeConfirmDialog.setDialogListener(new IDialogListener() {
            @Override
            public void onConfirm(String... msg) {
                super.onConfirm(msg);
                setAppMode(1);
                checkCallBack(checkCallBack);
            }

            @Override
            public void onCancel() {
                super.onCancel();
                // Declining sets mode 0 even though the network was found unavailable.
                setAppMode(0);
                checkCallBack(checkCallBack);
            }
        });
        safeConfirmDialog.toShow();
    }

    private void showAppRestartDialog() {
        if (safeConfirmDialog != null && safeConfirmDialog.isShowing()) {
            safeConfirmDialog.dismiss();
        }
        safeConfirmDialog = new SafeConfirmDialog((BaseActivity) ContextMessage.getTopActivity());
        safeConfirmDialog.setText("检测到您网络恢复，是否重新进入？");
        safeConfirmDialog.setTextColor(Utils.getColor(R.color.color_333333));
        safeConfirmDialog.setTextSize(22);
        safeConfirmDialog.setCancel("否");
        safeConfirmDialog.setConfirm("是");
        safeConfirmDialog.setCancelable(false);
        safeConfirmDialog.setBackAble(false);
        // Only confirm is overridden, so declining leaves the app in offline mode and calls
        // nothing here.
        safeConfirmDialog.setDialogListener(new IDialogListener() {
            @Override
            public void onConfirm(String... msg) {
                super.onConfirm(msg);
                reboot();
            }
        });
        safeConfirmDialog.toShow();
    }


    private void reboot() {
        Activity activity = AppManager.getAppManager().currentActivity();
        //参数1:上下文  ; 参数2 :请求码; 参数3: 意图; 参数4: 标志位
        PendingIntent restartIntent = PendingIntent.getActivity(activity, 0,
                activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName()),
                PendingIntent.FLAG_ONE_SHOT);
        //参数1：警报类型；参数2：触发警报时间；参数3：触发时执行的PendingIntent
        AlarmManager mgr = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        if (mgr != null) {
            // The alarm fires one second later, after the process has exited below; if the alarm
            // service is null, nothing relaunches but the exit still happens.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent); // 1秒钟后重启应用
        }
        System.exit(0);
    }


    /**
     * Reports the mode as stored now, so each caller sets the mode first.
     */
    private void checkCallBack(OnCheckCallBack checkCallBack) {
        if (checkCallBack != null) {
            checkCallBack.checkResult(isOffLine());
        }
    }

    private void setAppMode(int mode) {
        this.mode = mode;
    }

    /**
     * When this is false, startCheck never shows a dialog and no network listener is registered.
     */
    private boolean haveOffLineMode() {
        return RoleJudgmentHelper.getInstance().isYunKeTangApp();
    }


}
