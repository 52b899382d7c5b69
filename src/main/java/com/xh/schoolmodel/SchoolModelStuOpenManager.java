/*
 * Opens and closes school mode for a class box and reacts when that box stops being usable. Every
 * open and close call passes the same mBasketObserver to SchoolModeConfig. When the observer sees
 * the current class disabled, it unregisters itself and shows an exit-or-retry dialog. A retry
 * checks the box status on a background task and either shows the dialog again or re-registers the
 * observer. checkSyncSchedule reports school-mode open success or failure to listeners held in one
 * OnOpenSchoolModelHelper.
 */
package com.xh.schoolmodel;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.log.HLog;
import com.xh.business_module.schoolmode.config.SchoolModeConfig;
import com.xh.business_module.schoolmode.dialog.SchoolModelTipDialog;
import com.xh.business_module.schoolmode.listener.OnOpenSchoolModelHelper;
import com.xh.business_module.schoolmode.task.GetSyncProgressTask;
import com.xh.common.constants.CommonConstant;
import com.xh.common.dialog.CommonNewInstanceDialogHelper;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.Utils;
import com.xh.communits.RoleJudgmentHelper;
import com.xh.xhcore.common.util.XHLog;
import com.zalnerex.basket.BasketManager;
import com.zalnerex.service.ServiceCluster;
import com.zalnerex.service.ServiceObserver;
import com.zalnerex.service.ServiceRequest;
import com.zalnerex.service.ServiceStatus;

import frame.utils.PLog;

/**
 * 校园模式学生端打开业务类
 */
public class SchoolModelStuOpenManager {

    private static volatile SchoolModelStuOpenManager instance;

    private OnOpenSchoolModelHelper mOnChangeSchoolModeHelper = new OnOpenSchoolModelHelper();

    public static SchoolModelStuOpenManager getInstance() {
        if (instance == null) {
            synchronized (SchoolModelStuOpenManager.class) {
                if (instance == null) {
                    instance = new SchoolModelStuOpenManager();
                }
            }
        }
        return instance;
    }

    private SchoolModelStuOpenManager() {
    }


    /**
     * 打开模式
     *
     * @param classId  班级Id
     * @param listener 成功失败回调
     */
    public void enterSchoolMode(String classId, ICheckBoxStatusListener listener) {
        // Integer.valueOf throws NumberFormatException for a non-numeric classId before anything
        // is opened. The result is posted through Utils.sHandler, so listeners run on that
        // handler's thread, and a null listener is ignored.
        SchoolModeConfig.openSchoolMode(Integer.valueOf(classId), mBasketObserver, isSuccess -> {
            Utils.sHandler.post(() -> {
                if (listener != null) {
                    listener.callBackStatus(isSuccess);
                }
            });
        });
    }

    /**
     * 学生端打开模式，失败时发送开启状态消息
     */
    public void stuOpenSchoolMode(boolean enable, int classId, ICheckBoxStatusListener listener) {
        SchoolModeConfig.openSchoolMode(classId, mBasketObserver, isSuccess -> {
            Utils.sHandler.post(() -> {
                // On failure, the broadcast carries the caller's enable value and is sent before
                // the listener runs.
                if (!isSuccess) {
                    ContextMessage.sendMsg("stu_school_mode_start_status", enable);
                }
                if (listener != null) {
                    listener.callBackStatus(isSuccess);
                }
            });
        });
    }


    public void checkSyncSchedule(String boxIpAddress) {
        GetSyncProgressTask.getSyncSchedule(boxIpAddress, new GetSyncProgressTask.OnChangeSchoolStatusListener() {
            @Override
            public void onSuccess() {
                PLog.d("SMStuOpenManager", "onSuccess: ");
                mOnChangeSchoolModeHelper.doOpenSchoolModelSuccess();
            }

            @Override
            public void onFail(int code, String msg) {
                PLog.d("SMStuOpenManager", "onFail: code = " + code + " msg = " + msg);
                openSchoolFail();
                //弹框提示
                showChangeFailDialog();
            }
        });
    }

    /**
     * 退出模式
     */
    public void exitSchoolMode() {
        //退出校内模式
        SchoolModeConfig.closeSchoolMode(mBasketObserver);
    }

    /**
     * Reacts only to a disabled status for the class in CommonConstant.CLASS_ID, and ignores other
     * classes and enabled statuses. It removes itself before showing the dialog, so further
     * disabled statuses do not stack dialogs. checkBoxAgain is what adds it back.
     */
    private ServiceObserver mBasketObserver = new ServiceObserver() {
        @Override
        public void onStatusChanged(ServiceStatus status) {
            int classId = status.getClassId();
            HLog.d("ChooseBoxHelper", "classId : " + classId + " serverType: " + status.getServerType() + " enable: " + status.isEnable());
            if (!status.isEnable() && CommonConstant.CLASS_ID == classId) {
                XHLog.d("ChooseBoxHelper", " 检测 classId = " + classId);
                BasketManager.removeObserver(this);
                showBasketUnEnable(classId);
            }
        }
    };


    /**
     * 显示盒子不可用的弹窗
     *
     * @param classId 班级Id
     */
    private void showBasketUnEnable(int classId) {
        CommonNewInstanceDialogHelper.getInstance().setTitle("失败").setMsgContent("当前班级盒子状态不可用").
                setFirstButtonText("退出").setSecButtonText("重试")
                .setCallBackListener(new CommonNewInstanceDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {
                        //退出
                        SchoolModeConfig.closeSchoolMode(mBasketObserver);
                        ContextMessage.sendMsg("exit_current_class_mode", "");
                    }

                    @Override
                    public void secButtonClick() {
                        //检测盒子状态，若正常则继续进入，否则显示盒子不可用对话框
                        checkBoxAgain(classId);
                    }
                }).show(false);
    }

    /**
     * syncCheckServiceStatus blocks, so it runs in call() on the async task. onResult then decides
     * what to do with the answer. A null cluster counts as disabled.
     */
    private void checkBoxAgain(int classId) {
        new AbstractRxAsyncTask<Boolean>() {
            @Override
            protected Boolean call() {
                ServiceRequest request = new ServiceRequest.Builder().classIds(new int[]{classId}).build();
                ServiceCluster serviceCluster = BasketManager.getInstance().syncCheckServiceStatus(request);
                if (serviceCluster != null) {
                    return serviceCluster.isServerEnable("", classId);
                }
                return false;
            }

            @Override
            protected void onResult(Boolean result) {
                // The dialog reappears only if the box is still disabled and the current role's
                // config is still in school mode. In every other case, including a disabled box
                // with school mode already off, the observer is registered again.
                if (!result && ((RoleJudgmentHelper.getInstance().isTeacherClient() && ClassRoomConfig.getInstance().isSchoolMode()) ||
                        (RoleJudgmentHelper.getInstance().isStudentClient() && StudentClassRoomConfig.getInstance().isSchoolMode()))) {
                    showBasketUnEnable(classId);
                } else {
                    //重新注册
                    BasketManager.addObserver(mBasketObserver);
                }
            }
        }.execute();
    }

    /**
     * Closes school mode with the shared observer first, then tells open listeners that opening
     * failed.
     */
    private void openSchoolFail() {
        //打开失败，则关闭模式  不需要重试
        SchoolModeConfig.closeSchoolMode(mBasketObserver);
        mOnChangeSchoolModeHelper.doOpenSchoolModelFail();
    }

    /**
     * 开启校内模式失败弹窗
     */
    private void showChangeFailDialog() {
        // Only the cancel button acts: it broadcasts the same exit message as the unavailable-box
        // dialog.
        SchoolModelTipDialog.getInstance().doChangeSchoolFailDialog("进入校内模式失败", "抱歉,开启校内模式失败！<br />多次失败请联系运营人员",
                new SchoolModelTipDialog.ChangedSchoolModeFailedDialogListener() {
                    @Override
                    public void onClickCancel() {
                        //退出
                        ContextMessage.sendMsg("exit_current_class_mode", "");
                    }

                    @Override
                    public void onClickOnceAgain() {
                    }
                });
    }


    public void addOpenSchoolModelListener(OnOpenSchoolModelHelper.OnOpenSchoolModelListener openSchoolModelListener) {
        mOnChangeSchoolModeHelper.addOpenSchoolModelListener(openSchoolModelListener);
    }

    public void removeOpenSchoolModelListener(OnOpenSchoolModelHelper.OnOpenSchoolModelListener openSchoolModelListener) {
        mOnChangeSchoolModeHelper.removeOpenSchoolModelListener(openSchoolModelListener);
    }


    /**
     * Receives the box-open result. Both open methods deliver it through Utils.sHandler.
     */
    public interface ICheckBoxStatusListener {
        void callBackStatus(boolean isSuccess);
    }
}
