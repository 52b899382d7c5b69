/*
 * Singleton that runs the student-side flow for entering a classroom in school mode and reports
 * the outcome through an OnEnterClassHelper. enterClassRoom works out the classroom id, logs the
 * attempt, and asks CheckSchoolModelTask whether the school-side server for that classroom can be
 * reached. If it can, it asks SchoolModelStuOpenManager to enter school mode. Only when both steps
 * succeed does it look up the IM channel IP, save it with the school-mode flag in the teacher or
 * student classroom config, and call doEnterSuccess; every other path calls doEnterFail.
 * checkSchoolMode and showOpenFail are separate helpers that hand off to SchoolModeConfig and to a
 * one-button dialog.
 */
package com.xh.business_module.schoolmode.stu.schoolmodel;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.schoolmode.config.SchoolModeConfig;
import com.xh.business_module.schoolmode.listener.OnEnterClassHelper;
import com.xh.business_module.schoolmode.task.CheckSchoolModelTask;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.dialog.SingleBtnDialogHelper;
import com.xh.common.log.HLog;
import com.xh.business_module.log.OperationLogHelper;
import com.xh.common.util.GsonUtil;
import com.xh.responsebean.CheckSchoolModeChildResponseBean;
import com.xh.responsebean.ClassRoomDetail;
import com.xh.xhcore.common.http.XHMicroServer;
import com.zalnerex.basket.BasketManager;

import frame.utils.PLog;

/**
 * @功能 校内教室业务流程管理类  （包含：进入教室）  (学生端)
 */
public class SchoolModelStuManager {
    private static volatile SchoolModelStuManager instance;
    private static final String TAG = "SchoolModelStuManager";

    /**
     * One listener list is shared by every enter attempt, so each registered listener hears the
     * result of every attempt.
     */
    private OnEnterClassHelper mEnterClassHelper = new OnEnterClassHelper();

    public static SchoolModelStuManager getInstance() {
        if (instance == null) {
            synchronized (SchoolModelStuManager.class) {
                if (instance == null) {
                    instance = new SchoolModelStuManager();
                }
            }
        }
        return instance;
    }

    private SchoolModelStuManager() {
    }

    /**
     * 判断当前设备是否在校内模式下
     */
    public void checkSchoolMode() {
        SchoolModeConfig.checkSchoolMode();
    }

    /**
     * 进入班级
     */
    public void enterClassRoom(ClassRoomDetail classRoomDetail) {
        // classRoomDetail must not be null; its server type and class id decide every server
        // lookup below.
        String serverClassId = classRoomDetail.getServerClassId();
        int serverType = classRoomDetail.getServerType();
        PLog.d(TAG,"enterClassRoom: classId = " + serverClassId + " serverType = " + serverType);
        // serverType 为 0 或 1 时使用 0 作为教室id
        if(serverType == 0 || serverType == 1){
            serverClassId = "0";
        }
        // For server types other than 0 and 1, serverClassId must be a decimal integer string;
        // Integer.valueOf throws NumberFormatException otherwise, and nothing here catches it, so
        // no listener is told.
        int classRoomId = Integer.valueOf(serverClassId);
        PLog.d(TAG,"enterClassRoom: classRoomDetail = " + GsonUtil.toJsonStr(classRoomDetail));
        //开始检查校内服务端是否可以访问
        OperationLogHelper.getInstance().startOperationLogService("进入课堂 enterClassRoom serverClassId = " + classRoomId);
        // The business server type looked up for the classroom id decides which server the
        // reachability check targets.
        CheckSchoolModelTask.checkSchoolModeClassRoom(BasketManager.getInstance().getBusinessServerType(classRoomId),
                classRoomId, new CheckSchoolModelTask.ICheckoutSchoolModeClassRoomListener() {
                    @Override
                    public void successInterClassRoom(CheckSchoolModeChildResponseBean checkSchoolModeChildResponseBean) {
                        // A null response and a response marked unavailable both count as failure,
                        // the same as a request error.
                        if (null != checkSchoolModeChildResponseBean && checkSchoolModeChildResponseBean.isAvailable()) {
                            SchoolModelStuOpenManager.getInstance().enterSchoolMode(classRoomId, status -> {
                                // The progress indicator is hidden before either outcome is
                                // handled.
                                CommonDialogHelper.getInstance().hideProgress();
                                if(status){
                                    // The IP is looked up with the IM server type, so it is the
                                    // channel address; the business and file server IPs are only
                                    // logged.
                                    String mIpAddress = XHMicroServer.getInstance().getActualIp(BasketManager.getInstance().getIMServerType(classRoomId),classRoomId);
                                    HLog.d(TAG,"successInterClassRoom: 校内模式下业务服务ip: " + BasketManager.getInstance().getBusinessServerIp(classRoomId));
                                    HLog.d(TAG,"successInterClassRoom: 校内模式下文件服务ip: " + BasketManager.getInstance().getFileServerIp(classRoomId));
                                    HLog.d(TAG,"successInterClassRoom: 校内模式下通道ip: " + mIpAddress);
                                    // A client that is neither teacher nor student updates no
                                    // config but still reports success to listeners.
                                    if(RoleJudgmentHelper.getInstance().isTeacherClient()){
                                        ClassRoomConfig.getInstance().setSchoolModeBoxIpAddress(mIpAddress);
                                        ClassRoomConfig.getInstance().setSchoolMode(true);
                                    }else if(RoleJudgmentHelper.getInstance().isStudentClient()){
                                        StudentClassRoomConfig.getInstance().setSchoolModeBoxIpAddress(mIpAddress);
                                        StudentClassRoomConfig.getInstance().setSchoolMode(true);
                                    }
                                    mEnterClassHelper.doEnterSuccess(classRoomDetail);
                                } else {
                                    // The reachability check passed but entering school mode
                                    // failed.
                                    mEnterClassHelper.doEnterFail();
                                }

                            });
                        } else {
                            mEnterClassHelper.doEnterFail();
                        }
                    }

                    @Override
                    public void errorCallBack(int code, String msg) {
                        // The code and message are only logged; listeners get a bare failure with
                        // no reason.
                        OperationLogHelper.getInstance().startOperationLogService(TAG + " enterClassRoom code:" + code + " msg = " + msg);
                        mEnterClassHelper.doEnterFail();
                    }
                });
    }

    /**
     * 当前所在网络无法访问该校内课堂
     */
    public void showOpenFail(boolean isFromIM, SingleBtnDialogHelper.IDialogButtonOnClickListener listener) {
        // isFromIM picks the text: true says the classroom is switching to school mode and the
        // current network cannot reach it, false says only that the network cannot reach this
        // school classroom.
        String content;
        if (isFromIM) {
            content = "该课堂正在切换校内模式，\n当前所在网络无法访问";
        } else {
            content = "当前所在网络无法访问该校内课堂";
        }
        SingleBtnDialogHelper.getInstance().setSecButtonText("确定").setCallBackListener(listener)
                .setMsgContent(content).setTitle("无法访问该课堂").show(false);
    }

    /**
     * 设置进入教室监听
     */
    public void addOnEnterClassListener(OnEnterClassHelper.OnEnterClassListener enterClassListener){
        // Null listeners and ones already registered are ignored by the helper.
        mEnterClassHelper.addEnterClassListener(enterClassListener);
    }

    /**
     * 移除进入教室监听
     */
    public void removeOnEnterClassListener(OnEnterClassHelper.OnEnterClassListener enterClassListener){
        // Must be called with the same listener instance that was added, or it stays registered
        // and keeps getting results.
        mEnterClassHelper.removeEnterClassListener(enterClassListener);
    }
}
