/*
 * Front door for the classroom control requests. A lazily created single instance owns one
 * CourseCreateTask and one SyncCheckTask and forwards calls to them. getCourseInfo passes the
 * caller's observer straight through. syncCheck shows a progress dialog first and wraps the
 * observer, so the dialog is hidden and, on failure, the message is toasted before the caller
 * hears back.
 */
package com.xh.business_module.control;

import com.xh.business_module.control.listener.IResultObserver;
import com.xh.business_module.control.task.CourseCreateTask;
import com.xh.business_module.control.task.SyncCheckTask;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.util.ToastUtils;

public class ControlManager {

    private final CourseCreateTask courseCreateTask;
    private final SyncCheckTask    syncCheckTask;

    /**
     * volatile lets the double-checked locking in getInstance hand a fully constructed manager to
     * other threads.
     */
    private static volatile ControlManager instance;

    private ControlManager() {
        courseCreateTask = new CourseCreateTask();
        syncCheckTask = new SyncCheckTask();
    }

    public static ControlManager getInstance() {
        if (instance == null) {
            synchronized (ControlManager.class) {
                // Checked again inside the lock because another thread may have created the
                // instance while this one waited.
                if (instance == null) {
                    instance = new ControlManager();
                }
            }
        }
        return instance;
    }

    public void getCourseInfo(final IResultObserver iResultObserver) {
        courseCreateTask.getCourseInfo(iResultObserver);
    }

    public void syncCheck(String taskId, final IResultObserver iResultObserver) {
        // The dialog is hidden only from the wrapped callbacks below, so it stays up until the
        // task calls one of them.
        CommonDialogHelper.getInstance().showProgress(false);
        syncCheckTask.syncCheck(taskId, new IResultObserver() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                CommonDialogHelper.getInstance().hideProgress();
                // The caller may pass null; the dialog is still hidden and the toast still shown.
                if (iResultObserver != null) iResultObserver.onSuccess(data);
            }

            @Override
            public void onFailed(int code, String msg) {
                CommonDialogHelper.getInstance().hideProgress();
                super.onFailed(code, msg);
                ToastUtils.showLong(msg);
                if (iResultObserver != null) iResultObserver.onFailed(code, msg);
            }
        });
    }

}
