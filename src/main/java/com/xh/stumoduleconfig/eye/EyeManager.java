/*
 * Routes eye-dialog calls to the teacher or student eye manager, checking the client role again on
 * every call. On student clients, init also subscribes to the calendar service's scheme-open and
 * upload events, and clearAll unsubscribes the same listener objects. Opening a type-26 scheme
 * shows the student dialog and sets needNext, while any other type closes it and clears the flag.
 * A successful type-26 upload then moves to the next scheme only while needNext is set and no eye
 * fragment dialog exists. A failed type-26 upload closes the student dialog.
 */
package com.xh.stumoduleconfig.eye;

import com.xh.business_module.db.TaskDetail;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.stumoduleconfig.calendarservice.CalendarServiceModuleManager;
import com.xh.stumoduleconfig.calendarservice.IOpenSchemeHelper;
import com.xh.stumoduleconfig.calendarservice.IUploadHelper;

import come.xh.eye.converter.BFYEyeDialogManager;
import come.xh.eye.manager.BFYStuEyeManager;
import come.xh.eye.manager.BFYTeaEyeManager;

public class EyeManager {

    /**
     * Volatile so a thread that skips the lock in getInstance sees a fully constructed instance.
     */
    private static volatile EyeManager instance;
    /**
     * Written only by the scheme-open listener and read by the upload listener; it stays false
     * until a scheme has been opened.
     */
    private boolean needNext = false;

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * second check stops two racing threads from both constructing one.
     */
    public static EyeManager getInstance() {
        if (instance == null) {
            synchronized (EyeManager.class) {
                if (instance == null) {
                    instance = new EyeManager();
                }
            }
        }
        return instance;
    }

    private EyeManager(){}

    /**
     * clearAll picks its branch by the same role check, so the listeners added here are removed
     * only if the role has not changed in between.
     */
    public void init(){
        if (RoleJudgmentHelper.getInstance().isTeacherClient()) {
            BFYTeaEyeManager.getInstance().init();
        } else {
            BFYStuEyeManager.getInstance().init();
            CalendarServiceModuleManager.getInstance().addOpenSchemeListener(iOpenSchemeListener);
            CalendarServiceModuleManager.getInstance().addUpLoadListener(iUploadListener);
        }
    }

    /**
     * Does nothing on student clients, where the dialog is driven by the scheme-open listener
     * instead.
     */
    public void showEyeDialog(){
        if (RoleJudgmentHelper.getInstance().isTeacherClient()) {
            BFYTeaEyeManager.getInstance().showEyeDialog();
        }
    }

    public void closeEyeDialog(){
        if (RoleJudgmentHelper.getInstance().isTeacherClient()) {
            BFYEyeDialogManager.closeEye();
        }
    }

    public void clearAll(){
        if (RoleJudgmentHelper.getInstance().isTeacherClient()) {
            BFYTeaEyeManager.getInstance().clearAll();
        } else {
            BFYStuEyeManager.getInstance().clearAll();
            CalendarServiceModuleManager.getInstance().removeOpenSchemeListener(iOpenSchemeListener);
            CalendarServiceModuleManager.getInstance().removeUpLoadListener(iUploadListener);
        }
    }

    /**
     * Example: taskType 26 with isSuccess true, no eye fragment dialog and needNext true calls
     * nextScheme. The same upload with isSuccess false closes the dialog, and any other taskType
     * is ignored.
     */
    IUploadHelper.IUploadListener iUploadListener = (isRetry, isSuccess, taskType) -> {
        if (taskType == 26) {
            if (isSuccess) {
                if (BFYStuEyeManager.getEyeFragmentDialog() == null && needNext) {
                    CalendarServiceModuleManager.getInstance().nextScheme();
                }
            }else {
                BFYStuEyeManager.getInstance().closeStuEyeDialog();
            }
        }
    };

    IOpenSchemeHelper.IOpenSchemeListener iOpenSchemeListener =
            new IOpenSchemeHelper.IOpenSchemeListener() {
        @Override
        public void openScheme(TaskDetail taskDetail) {
            // Setting needNext here is what later lets a successful type-26 upload advance the
            // calendar.
            if (taskDetail.getTaskType() == 26) {
                needNext = true;
                BFYStuEyeManager.getInstance().showStuEyeDialog();
            } else {
                needNext = false;
                BFYStuEyeManager.getInstance().closeStuEyeDialog();
            }
        }
    };
}
