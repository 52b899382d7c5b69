/*
 * Lazily created singleton that drives a student's entry into and exit from school mode. Opening
 * goes through SchoolModeConfig.openSchoolMode with one shared basket service observer, and the
 * result is posted on Utils.sHandler to an optional checkbox listener. That observer watches box
 * status. When the class held in CommonConstant.CLASS_ID reports disabled, it unregisters itself
 * and shows an exit-or-retry dialog. checkSyncSchedule reports sync success or failure to the
 * listeners kept by OnOpenSchoolModelHelper; on failure it first closes school mode, then shows a
 * failure dialog.
 */
package com.xh.business_module.schoolmode.stu.schoolmodel;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.schoolmode.config.SchoolModeConfig;
import com.xh.business_module.schoolmode.dialog.SchoolModelTipDialog;
import com.xh.business_module.schoolmode.listener.OnOpenSchoolModelHelper;
import com.xh.business_module.schoolmode.task.GetSyncProgressTask;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.constants.CommonConstant;
import com.xh.common.dialog.CommonNewInstanceDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.Utils;
import com.xh.xhcore.common.util.XHLog;
import com.zalnerex.basket.BasketManager;
import com.zalnerex.service.ServiceObserver;
import com.zalnerex.service.ServiceStatus;

import frame.utils.PLog;

/**
 * @description: 管理进出校内模式的 公共方法
 */
public class SchoolModelStuOpenManager {


    private static volatile SchoolModelStuOpenManager instance;

    /**
     * Double-checked locking: the field is volatile, so a thread that skips the lock never sees a
     * half-built instance.
     */
    public static SchoolModelStuOpenManager getInstance(){
        if (instance == null){
            synchronized (SchoolModelStuOpenManager.class){
                if (instance == null){
                    instance = new SchoolModelStuOpenManager();
                }
            }
        }
        return instance;
    }
    private SchoolModelStuOpenManager() {

    }

    //开启校内模式帮助类
    private OnOpenSchoolModelHelper mOnChangeSchoolModeHelper = new OnOpenSchoolModelHelper();

    /**
     *
     * @description: 开启校内模式
     * @param serverClassId 班级ID
     * @param checkBoxStatusListener CheckBoxStatus 回调
    */
    public void enterSchoolMode(int serverClassId, ICheckBoxStatusListener checkBoxStatusListener){
        // The result is posted to Utils.sHandler before it reaches the listener, so listener code
        // runs on that handler's thread; with a null listener the result is dropped.
        SchoolModeConfig.openSchoolMode(serverClassId, mBasketObserver, aBoolean -> Utils.sHandler.post(() -> {
            if (checkBoxStatusListener != null){
                checkBoxStatusListener.callBackStatus(aBoolean);
            }
        }));
    }

    /**
     * Works like enterSchoolMode, but a false result also broadcasts
     * "stu_school_mode_start_status" with isFromIM as its payload, before the listener is called.
     */
    public void stuOpenSchoolMode(boolean isFromIM, int classId, ICheckBoxStatusListener checkBoxStatusListener){

        //开启学校模式服务，并检测当前服务是否可用
        SchoolModeConfig.openSchoolMode(classId, mBasketObserver, aBoolean -> Utils.sHandler.post(() -> {
            if (!aBoolean){
                ContextMessage.sendMsg("stu_school_mode_start_status", isFromIM);
            }
            if (checkBoxStatusListener != null){
                checkBoxStatusListener.callBackStatus(aBoolean);
            }
        }));
    }

    //校验是否已经同步完毕
    public void checkSyncSchedule(String classRoomId){
        GetSyncProgressTask.getSyncSchedule(classRoomId, new GetSyncProgressTask.OnChangeSchoolStatusListener() {
            @Override
            public void onSuccess() {
                PLog.d("SMStuOpenManager","onSuccess: ");
                mOnChangeSchoolModeHelper.doOpenSchoolModelSuccess();
            }

            @Override
            public void onFail(int code, String durationTime) {
                PLog.d("SMStuOpenManager","onFail: code = "+code+" msg = "+durationTime);
                // Closing school mode removes the basket observer and notifies failure listeners
                // before the dialog appears; code and durationTime are only logged.
                openSchoolFail();
                showChangeFailDialog();
            }
        });
    }

    //退出校内模式
    public void exitSchoolMode(){
        //关闭校内模式
        SchoolModeConfig.closeSchoolMode(mBasketObserver);
    }

    /**
     * One instance is shared by the open, close, exit and retry paths, so closeSchoolMode and
     * removeObserver unregister the same object that was registered.
     */
    private ServiceObserver mBasketObserver = new ServiceObserver() {
        @Override
        public void onStatusChanged(ServiceStatus serviceStatus) {
            int classId = serviceStatus.getClassId();

            HLog.d("ChooseBoxHelper", "classId : "+classId+" serverType: "+serviceStatus.getServerType()+" enable: "+serviceStatus.isEnable());

            // Only a disabled status for the current class acts; enabled statuses and statuses of
            // other classes are just logged. The observer is removed before the dialog, so further
            // status changes stay silent until a retry adds it back.
            if (!serviceStatus.isEnable() && CommonConstant.CLASS_ID == classId){
                XHLog.d("ChooseBoxHelper", " 检测 classId = "+classId);
                BasketManager.removeObserver(this);
                showBasketUnEnable(classId);
            }
        }
    };


    private void showBasketUnEnable(int classId){
        CommonNewInstanceDialogHelper.getInstance().setTitle("失败").setMsgContent("当前班级盒子状态不可用")
                .setFirstButtonText("退出").setSecButtonText("重试")
                .setCallBackListener(new CommonNewInstanceDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {
                        // Exit closes school mode with the shared observer, then broadcasts
                        // "exit_current_class_mode" to leave the class.
                        SchoolModeConfig.closeSchoolMode(mBasketObserver);
                        ContextMessage.sendMsg("exit_current_class_mode", "");
                    }

                    @Override
                    public void secButtonClick() {
                        checkBoxAgain(classId);
                    }
                }).show(false);
    }

    /**
     * Asks the box service about this one class id. isClassThe reads the role's own config:
     * ClassRoomConfig for teacher clients, StudentClassRoomConfig for student clients. The dialog
     * reappears only when the box is disabled and school mode is on. Every other case re-adds the
     * observer, including a disabled box while school mode is off.
     */
    private void checkBoxAgain(int classId){
        //检查班级盒子服务是否可用
        BasketManager.getInstance().asyncCheckService(new int[]{classId}, list -> {

            boolean enable = BasketManager.getInstance().isBusinessEnable(classId, list);
            //判定当前是否正在上课
            boolean isClassThe = (RoleJudgmentHelper.getInstance().isTeacherClient() && ClassRoomConfig.getInstance().isSchoolMode())
                    || (RoleJudgmentHelper.getInstance().isStudentClient() && StudentClassRoomConfig.getInstance().isSchoolMode());

            if (!enable && isClassThe) {
                showBasketUnEnable(classId);
            } else {
                BasketManager.addObserver(mBasketObserver);
            }
        });
    }

    public interface ICheckBoxStatusListener{
        void callBackStatus(boolean isEnable);
    }

    //开启校内模式出错
    private void openSchoolFail(){
        SchoolModeConfig.closeSchoolMode(mBasketObserver);
        mOnChangeSchoolModeHelper.doOpenSchoolModelFail();
    }

    private void showChangeFailDialog() {

        SchoolModelTipDialog.getInstance().doChangeSchoolFailDialog("进入校内模式失败",
                "抱歉,开启校内模式失败！<br />多次失败请联系运营人员", new SchoolModelTipDialog.ChangedSchoolModeFailedDialogListener() {
                    @Override
                    public void onClickCancel() {
                        //退出当前班级
                        ContextMessage.sendMsg("exit_current_class_mode", "");
                    }

                    @Override
                    public void onClickOnceAgain() {

                    }
                });
    }

    /**
     * Listeners added here receive the success and failure calls made by checkSyncSchedule and
     * openSchoolFail through the shared helper.
     */
    public void addOpenSchoolModelListener(OnOpenSchoolModelHelper.OnOpenSchoolModelListener onOpenSchoolModelListener){
        mOnChangeSchoolModeHelper.addOpenSchoolModelListener(onOpenSchoolModelListener);

    }

    public void removeOpenSchoolModelListener(OnOpenSchoolModelHelper.OnOpenSchoolModelListener onOpenSchoolModelListener){
        mOnChangeSchoolModeHelper.removeOpenSchoolModelListener(onOpenSchoolModelListener);

    }

}
