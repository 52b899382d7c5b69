/*
 * Decides whether the student's early sign-out entry should be shown, and runs the
 * confirm-then-fetch flow behind it. Four inputs feed one flag: cloud pass status and sync
 * availability arrive through the two helper listeners, the classroom setting is re-read from
 * StudentClassRoomConfig, and the current page comes from activity resume callbacks. Each change
 * recomputes the flag and, when it flips, publishes it through StuSignOutStatusHelper. Updates are
 * received only between init, which registers the listeners, and clear, which removes them and
 * resets every flag to false.
 */
package com.xh.business_module.sign.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.xh.business_module.R;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.sign.GetSignStateTask;
import com.xh.business_module.sign.helper.StuCloudPassStatusHelper;
import com.xh.business_module.sign.helper.StuCloudSyncStatusHelper;
import com.xh.business_module.sign.helper.StuSignOutStatusHelper;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.dialog.ConfirmDialog;
import com.xh.common.dialog.listener.IDialogListener;
import com.xh.common.log.HLog;
import com.xh.common.log.LLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.Utils;

import frame.listener.ActivityLifecycleCallbacksAdapter;

/**
 * 提前签退
 */
public class StuSignBeforehandManager {
    private static final String TAG = "StuSignManager";
    private static StuSignBeforehandManager instance;
    //是否显示
    private boolean signOutStatus;

    //可显示提前签退的页面
    private String[] showSignBeforehandClass = {"StuCloudBeanActivity"};
    //当前页面
    private boolean signOutPage;
    //学生端接口是否通过
    private boolean stuCloudPass;
    //同步是否可用
    private boolean isSyncLock = false;

    /**
     * Activity that was current at init; it is kept only to reach the Application for registering
     * and unregistering lifecycle callbacks.
     */
    private BaseActivity activity;

    /**
     * The last confirm dialog built; it is dismissed when any activity is destroyed, or on clear.
     */
    private ConfirmDialog mClickConfirmDialog;


    public static StuSignBeforehandManager getInstance() {
        if (instance == null) {
            synchronized (StuSignBeforehandManager.class) {
                if (instance == null) {
                    instance = new StuSignBeforehandManager();
                }
            }
        }
        return instance;
    }

    /**
     * Last computed visibility; it is false until init computes it, and again after clear.
     */
    public boolean isSignOutStatus() {
        return signOutStatus;
    }

    private StuSignBeforehandManager() {
    }

    /**
     * 取当前activity并注册各监听
     */
    public void init() {
        HLog.d(TAG, "init");
        boolean signBeforeHandEnable = StudentClassRoomConfig.getInstance().getBeforehandSignState();
        // Computed directly without notifying StuSignOutStatusHelper, so listeners are not told
        // the initial value; later changes go through setSignBeforehandVisibility.
        signOutStatus = stuCloudPass && signOutPage && signBeforeHandEnable && isSyncLock;
        // Requires a current activity, because its Application is used just below to register the
        // lifecycle callbacks.
        activity = AppManager.getAppManager().currentActivity();

        StuCloudPassStatusHelper.getInstance().addStuCloudStatusListener(mOnStuCloudStatusListener);
        StuCloudSyncStatusHelper.getInstance().addStuCloudSyncStatusListener(mOnStuCloudSyncStatusListener);
        ContextMessage.addMessageListener(messageListener);
        activity.getApplication().registerActivityLifecycleCallbacks(activityLifecycleCallbacksAdapter);
    }

    /**
     * 接口判断是否显示隐藏
     */
    private StuCloudPassStatusHelper.OnStuCloudStatusListener mOnStuCloudStatusListener = isPass -> {
        // Stores the latest pass result and recomputes the visibility; values arrive through the
        // helper's doChangedStatus.
        LLog.d(TAG, "onStatus: isPass: " + isPass);
        stuCloudPass = isPass;
        setSignBeforehandVisibility();
    };


    /**
     * 同步是否可用
     */
    private StuCloudSyncStatusHelper.OnStuCloudSyncStatusListener mOnStuCloudSyncStatusListener = new StuCloudSyncStatusHelper.OnStuCloudSyncStatusListener() {
        @Override
        public void onStatus(boolean isSync) {
            // A true value here is one of the four conditions required for showing the entry.
            isSyncLock = isSync;
            LLog.d(TAG, "isSyncing: isSyncLock = " + isSyncLock);
            setSignBeforehandVisibility();
        }
    };

    /**
     * Visible only if the pass status, the enabled setting, an allowed page and sync availability
     * are all true. Example: pass, enabled and page are true while sync is false, so the flag is
     * false. A sync callback of true then makes the result true, which differs from the stored
     * false, so listeners receive true. Repeating the same value sends nothing.
     */
    private void setSignBeforehandVisibility() {
        boolean signBeforeHandEnable = StudentClassRoomConfig.getInstance().getBeforehandSignState();
        boolean tempSignOutStatus = stuCloudPass && signBeforeHandEnable && signOutPage && isSyncLock;
        HLog.e(TAG, "stuCloudPass=" + stuCloudPass + ",signBeforeHandEnable=" + signBeforeHandEnable + ",signOutPage=" + signOutPage + ",isSyncLock" + isSyncLock);
        if (tempSignOutStatus != signOutStatus) {
            signOutStatus = tempSignOutStatus;
            HLog.d(TAG, "setSignBeforehandVisibility:" + signOutStatus);
            StuSignOutStatusHelper.getInstance().doChangedStatus(signOutStatus);
        }
    }

    /**
     * activity变化
     */
    private ActivityLifecycleCallbacksAdapter activityLifecycleCallbacksAdapter = new ActivityLifecycleCallbacksAdapter() {
        @Override
        public void onActivityResumed(Activity activity) {
            super.onActivityResumed(activity);
            String classSimpleName = activity.getClass().getSimpleName();
            // Reset first, so that resuming any page not in the list hides the entry; matching is
            // on the simple class name.
            signOutPage = false;
            for (String className : showSignBeforehandClass) {
                if (TextUtils.equals(className, classSimpleName)) {
                    signOutPage = true;
                    break;
                }
            }
            setSignBeforehandVisibility();
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            super.onActivityDestroyed(activity);
            // Any activity being destroyed closes a still-showing confirm dialog, whichever
            // activity hosts it.
            dismissAllDialog();
        }
    };

    /**
     * 显示签退的弹框
     */
    public void showSignOutConfirmDialog() {
        HLog.d(TAG, "showSignOutConfirmDialog");
        // The dialog is attached to whatever activity is on top at call time, cast to
        // BaseActivity.
        BaseActivity baseActivity = (BaseActivity) ContextMessage.getTopActivity();
        mClickConfirmDialog = new ConfirmDialog(baseActivity);
        mClickConfirmDialog.setText("确定要结束本节学习，提\n前签退吗");
        mClickConfirmDialog.setDialogListener(new IDialogListener() {
            @Override
            public void onConfirm(String... msg) {
                super.onConfirm(msg);
                // Confirming starts the sign-out task request; cancelling only logs.
                getSignTask();
            }

            @Override
            public void onCancel() {
                super.onCancel();
                HLog.d(TAG, "dialog cancel");
            }
        });
        // Not cancelable, so the choice is made through the confirm or cancel buttons.
        mClickConfirmDialog.setCancelable(false);
        mClickConfirmDialog.setBackAble(false);
        mClickConfirmDialog.setTextColor(Utils.getColor(R.color.color_333333));
        mClickConfirmDialog.setTextSize(22);
        mClickConfirmDialog.setConfirm("确定");
        mClickConfirmDialog.setCancel("取消");
        mClickConfirmDialog.show();
    }

    /**
     * On success, the TaskDetail is broadcast as action_sign_out_task for whichever listener
     * performs the sign-out; a failure is only logged, and the user sees nothing from here.
     */
    private void getSignTask() {
        GetSignStateTask.getInstance().getSignOutTask(new GetSignStateTask.SignOutTaskCallBack() {
            @Override
            public void onGetSuccess(TaskDetail taskDetail) {
                HLog.d(TAG, "学生获取签退任务成功");
                ContextMessage.sendMsg("action_sign_out_task", taskDetail);
            }

            @Override
            public void onGetFailed(int code, String msg) {
                HLog.d(TAG, "学生获取签退任务失败code=" + code + ",msg=" + msg);
            }
        });
    }

    /**
     * 关闭所有dialog
     */
    private void dismissAllDialog() {
        HLog.d(TAG, "dismissAllDialog: ");
        if (mClickConfirmDialog != null && mClickConfirmDialog.isShowing()) {
            mClickConfirmDialog.dismiss();
        }
    }

    private void clearActivityListener() {
        HLog.d(TAG, "clearActivityListener");
        // These checks let clear run even if init never ran or the activity reference is already
        // null.
        if (activityLifecycleCallbacksAdapter != null && activity != null && activity.getApplication() != null) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(activityLifecycleCallbacksAdapter);
        }
    }

    private ContextMessage.IMessageListener messageListener = (action, object) -> {
        if ("action_sign_before_hand_change".equals(action)) {
            // The payload must be a Boolean for this cast, and it is only logged; the
            // recomputation re-reads the setting from StudentClassRoomConfig.
            boolean signBeforeHandEnable = (boolean) object;
            LLog.d(TAG, "signBeforeHandEnable:" + signBeforeHandEnable);
            setSignBeforehandVisibility();
        }
    };

    /**
     * Resets every input to false, so a later init starts from the hidden state; the dialog is
     * dismissed before the activity reference is dropped.
     */
    public void clear() {
        HLog.d(TAG, "clear");
        StuCloudPassStatusHelper.getInstance().removeStuCloudStatusListener(mOnStuCloudStatusListener);
        StuCloudSyncStatusHelper.getInstance().removeStuCloudSyncStatusListener(mOnStuCloudSyncStatusListener);
        ContextMessage.removeMessageListener(messageListener);
        clearActivityListener();
        dismissAllDialog();
        isSyncLock = false;
        stuCloudPass = false;
        signOutPage = false;
        signOutStatus = false;
        activity = null;
    }


}
