/*
 * Singleton that runs the student-side close of school mode and reports the outcome to close
 * listeners through an OnCloseSchoolModelHelper. checkSyncSchedule asks GetSyncProgressTask for
 * the classroom's sync progress. On success it reports success to the listeners with a null
 * message. On failure it shows a tip dialog and reports failure; the dialog's retry button runs
 * checkSyncSchedule again with the same classroom id, and its cancel button broadcasts
 * "exit_current_class_mode" through ContextMessage.
 */
package com.xh.business_module.schoolmode.stu.schoolmodel;

import com.xh.business_module.schoolmode.dialog.SchoolModelTipDialog;
import com.xh.business_module.schoolmode.listener.OnCloseSchoolModelHelper;
import com.xh.business_module.schoolmode.task.GetSyncProgressTask;
import com.xh.common.util.ContextMessage;

/**
 * @功能 退出校内教室（学生端）
 */

public class SchoolModelStuCloseManager {

    private static volatile SchoolModelStuCloseManager instance;

    /**
     * Created with the singleton and never cleared here, so listeners stay registered across close
     * attempts until removed.
     */
    private OnCloseSchoolModelHelper mOnChangeSchoolModeHelper = new OnCloseSchoolModelHelper();

    public static SchoolModelStuCloseManager getInstance() {
        if (instance == null) {
            synchronized (SchoolModelStuCloseManager.class) {
                if (instance == null) {
                    instance = new SchoolModelStuCloseManager();
                }
            }
        }
        return instance;
    }

    private SchoolModelStuCloseManager() {
    }

    /**
     * 检查教室同步状态
     *
     * @param classRoomId 教室id
     */
    public void checkSyncSchedule(String classRoomId) {
        GetSyncProgressTask.getSyncSchedule(classRoomId, new GetSyncProgressTask.OnChangeSchoolStatusListener() {
            @Override
            public void onSuccess() {
                // The message is always null on this path, so a listener's onSuccess must handle a
                // null msg.
                mOnChangeSchoolModeHelper.doCloseSchoolModelSuccess(null);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // The dialog is shown before listeners hear of the failure; the task's errorCode
                // and errorMsg are not passed on.
                showChangeFailDialog(classRoomId);
                mOnChangeSchoolModeHelper.doCloseSchoolModelFail();
            }
        });
    }
    /**
     * 关闭失败弹窗
     */
    private void showChangeFailDialog(String classRoomId) {

        String title = "关闭校内模式失败";
        String content = "抱歉,关闭校内模式失败！";
        SchoolModelTipDialog.getInstance().doChangeSchoolFailDialog(title,content
                ,new SchoolModelTipDialog.ChangedSchoolModeFailedDialogListener() {
                    @Override
                    public void onClickCancel() {
                        // Cancel does not notify close listeners again; it only sends the exit
                        // message with an empty payload.
                        ContextMessage.sendMsg("exit_current_class_mode","");
                    }

                    @Override
                    public void onClickOnceAgain() {
                        // Retry starts a fresh check, so each failed retry shows the dialog again
                        // and sends listeners another onFail.
                        checkSyncSchedule(classRoomId);
                    }
                });
    }

    /**
     * 设置关闭教室监听
     */
    public void addOnSchoolModelChangeListener(OnCloseSchoolModelHelper.OnCloseSchoolModelListener schoolModelChangeListener){
        mOnChangeSchoolModeHelper.addCloseSchoolModelListener(schoolModelChangeListener);
    }

    /**
     * 移除关闭教室监听
     */
    public void removeOnSchoolModelChangeListener(OnCloseSchoolModelHelper.OnCloseSchoolModelListener schoolModelChangeListener){
        // Removing a listener that was never added leaves the list unchanged.
        mOnChangeSchoolModeHelper.removeCloseSchoolModelListener(schoolModelChangeListener);
    }
}
