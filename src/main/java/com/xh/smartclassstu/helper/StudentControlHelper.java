/*
 * Application-wide singleton that shows a control dialog from ControlServer over resumed
 * activities once school and user ids are known. The constructor registers it for activity
 * lifecycle callbacks and enables the night, long-time and scene switches. reqControlData stores
 * the ids and requests ForbidTime data, only logging the result. onActivityResumed skips
 * StartPageActivity and otherwise builds and shows the dialog, keeping a weak reference to that
 * activity; onActivityPaused dismisses the dialog when that same activity pauses. Choosing exit in
 * the dialog finishes all activities and ends the process after 500 ms.
 */
package com.xh.smartclassstu.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.xh.common.base.AppManager;
import com.xh.common.base.XHApplication;
import com.xh.common.log.ZhLog;
import com.xh.smartclassstu.startpage.ui.impl.StartPageActivity;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.util.XHAppUtil;
import com.zalnerex.service.control.ControlDialog;
import com.zalnerex.service.control.ControlServer;
import com.zalnerex.service.control.ControlSwitch;
import com.zalnerex.service.control.ForbidTime;

import java.lang.ref.WeakReference;

/**
 * 管理夜禁
 */
public class StudentControlHelper implements Application.ActivityLifecycleCallbacks {


    /**
     * volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile StudentControlHelper instance;

    private final Application mApplication;
    private WeakReference<Activity> weakReference;
    private ControlDialog controlDialog;
    /**
     * Matched by exact class in onActivityResumed, so subclasses of StartPageActivity still get
     * the dialog.
     */
    private Class<Activity>[] hideClass = new Class[]{StartPageActivity.class};
    private final String packageName;
    private long schoolId;
    private long userId;

    private final ControlDialog.ControlCallBack callBack = new ControlDialog.ControlCallBack() {
        @Override
        public void onExit() {
            ZhLog.log("StudentControlHelper:学生端在控制当中当中，点击了退出应用");
            exitDelay();
        }

        // Confirming does nothing here; the dialog handles its own state.
        @Override
        public void onSure() {
        }
    };
    private final ControlSwitch controlSwitch;

    private StudentControlHelper(Application mApplication) {
        this.mApplication = mApplication;
        mApplication.registerActivityLifecycleCallbacks(this);// 注册生命周期监听
        controlSwitch = new ControlSwitch()
                .setNightForbid(true)
                .setLongTime(true)
                .setScene(true);
        packageName = XHAppUtil.getPackageName();
    }

    /**
     * The Application argument is used only on the first call; later calls return the existing
     * instance and ignore it.
     */
    public static StudentControlHelper getInstance(Application mApplication) {
        if (instance == null) {
            synchronized (StudentControlHelper.class) {
                if (instance == null) {
                    instance = new StudentControlHelper(mApplication);
                }
            }
        }
        return instance;
    }

    /**
     * 请求控制数据
     */
    public void reqControlData(long schoolId, long userId) {
        this.schoolId = schoolId;
        this.userId = userId;
        ZhLog.log("StudentControlHelper:学生端初始化夜禁去请求数据，schoolId:" + schoolId + "userId:" + userId);
        ControlServer.getInstance().reqControlData(mApplication, schoolId, userId, new XHRequestCallBack.HttpCallBack<ForbidTime>() {
            @Override
            public void success(ForbidTime forbidTime) {
                ZhLog.log("StudentControlHelper:学生端夜禁请求成功,ForbidTime：" + forbidTime.toString());
            }

            @Override
            public void failed(int code, String msg) {
                ZhLog.log("StudentControlHelper:学生端夜禁请求数据失败");

            }
        });
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        boolean flag = true;
        for (Class<Activity> aClass : hideClass) {
            if (aClass == activity.getClass()) {
                flag = false;
                break;
            }
        }
        if (flag) {
            checkCustomControlAndShow(activity);
        }
    }

    /**
     * 显示自定义的夜禁界面
     */
    public void checkCustomControlAndShow(Activity activity) {
        // Both ids stay 0 until reqControlData is called with non-zero values, so no dialog can
        // appear before that.
        if (userId == 0 || schoolId == 0) {
            return;
        }
        // A weak reference does not keep the activity alive, and each resume overwrites both the
        // reference and the dialog.
        weakReference = new WeakReference<>(activity);
        // A null dialog means nothing is shown for this activity.
        controlDialog = ControlServer.getInstance().getCustomControlDialog(activity, packageName, controlSwitch, true, callBack);
        if (controlDialog != null) {
            controlDialog.show();
        }
    }

    /**
     * 退出应用
     */
    private void exitDelay() {
        // Runs on the main handler after 500 ms, finishing all activities, killing the app's
        // processes and then calling System.exit(0).
        XHApplication.mMainHandler.postDelayed(() -> {
            AppManager.getAppManager().finishAllActivity();
            XHAppUtil.killAllProcess();
            System.exit(0);
        }, 500);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (weakReference == null) {
            return;
        }
        Activity activity1 = weakReference.get();

        // Only the activity the dialog was shown over dismisses it; pausing any other activity
        // leaves it showing.
        if (activity1 != null && activity1 == activity) {
            if (controlDialog != null && controlDialog.isShowing()) {
                controlDialog.dismiss();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
