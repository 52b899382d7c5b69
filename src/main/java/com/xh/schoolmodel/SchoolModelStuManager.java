/*
 * Drives a client's entry into a classroom in school mode. enterClassRoom first asks the server
 * whether the class may use school mode. If it may, it has SchoolModelStuOpenManager open the box
 * for that class. On success, it stores the box IP and the school-mode flag in the classroom
 * config for the current role. The outcome reaches registered listeners through one shared
 * OnEnterClassHelper, so callers must register before entering to hear the result. A single lazily
 * created instance holds that helper.
 */
package com.xh.schoolmodel;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.log.HLog;
import com.xh.business_module.log.OperationLogHelper;
import com.xh.business_module.schoolmode.config.SchoolModeConfig;
import com.xh.business_module.schoolmode.listener.OnEnterClassHelper;
import com.xh.business_module.schoolmode.task.CheckSchoolModelTask;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.dialog.SingleBtnDialogHelper;
import com.xh.common.util.GsonUtil;
import com.xh.communits.RoleJudgmentHelper;
import com.xh.responsebean.CheckSchoolModeChildResponseBean;
import com.xh.responsebean.ClassRoomDetail;
import com.xh.xhcore.common.http.XHMicroServer;

import frame.utils.PLog;

/**
 * 学生端校内模式管理类
 */
public class SchoolModelStuManager {

    private static volatile SchoolModelStuManager instance;

    /**
     * Holds the enter-class listeners. addOnEnterClassListener and removeOnEnterClassListener edit
     * it, and enterClassRoom reports doEnterSuccess or doEnterFail through it.
     */
    OnEnterClassHelper mEnterClassHelper = new OnEnterClassHelper();


    public static SchoolModelStuManager getInstance() {
        // Double-checked locking. The volatile field makes sure a thread that skips the lock still
        // sees a fully built instance.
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
     * 检测模式状态
     */
    public void checkSchoolMode() {

        //检测校内模式
        SchoolModeConfig.checkSchoolMode();
    }

    /**
     * 进入课堂
     */
    public void enterClassRoom(final ClassRoomDetail classRoomDetail) {
        String serverClassId = classRoomDetail.getServerClassId();
        int serverType = classRoomDetail.getServerType();
        PLog.d(SchoolModelStuManager.class.getSimpleName(), "enterClassRoom: classId = " + serverClassId + " serverType = " + serverType);
        // For server types 0 and 1, the class id sent on is forced to "0" instead of the server
        // class id. Every later step uses classId, including the availability check, the box open
        // and the IP lookup.
        if (serverType == 0 || serverType == 1) {//需要传入0
            serverClassId = "0";
        }
        PLog.d(SchoolModelStuManager.class.getSimpleName(), "enterClassRoom: classRoomDetail = " + GsonUtil.toJsonStr(classRoomDetail));
        OperationLogHelper.getInstance().startOperationLogService("进入课堂 enterClassRoom serverClassId = " + serverClassId);
        final String classId = serverClassId;
        //检测当前班级是否可进入校内模式
        CheckSchoolModelTask.checkSchoolModeClassRoom("", classId, new CheckSchoolModelTask.ICheckoutSchoolModeClassRoomListener() {
            @Override
            public void successInterClassRoom(CheckSchoolModeChildResponseBean resultBean) {
                if (resultBean != null && resultBean.isAvailable()) {
                    //可用,打开盒子校内模式
                    SchoolModelStuOpenManager.getInstance().enterSchoolMode(classId, success -> {
                        // enterSchoolMode posts this callback through Utils.sHandler. So the
                        // progress dialog is hidden and configs are written on that handler's
                        // thread, whether the box opened or not.
                        CommonDialogHelper.getInstance().hideProgress();
                        if (success) {
                            //获取校内模式下盒子ip
                            String inRoomIp = XHMicroServer.getInstance().getActualIp("",
                                    Integer.valueOf(classId));
                            HLog.d("SchoolModelStuManager", "successInterClassRoom: 获取到校内模式下盒子ip:" + inRoomIp);
                            // Only one config is written, chosen by client role. A client that is
                            // neither teacher nor student stores no IP or flag, but listeners are
                            // still told the entry succeeded.
                            if (RoleJudgmentHelper.getInstance().isTeacherClient()) {
                                //设置是否为校内模式
                                ClassRoomConfig.getInstance().setSchoolModeBoxIpAddress(inRoomIp);
                                ClassRoomConfig.getInstance().setSchoolMode(true);
                            } else if (RoleJudgmentHelper.getInstance().isStudentClient()) {
                                //设置是否为校内模式
                                StudentClassRoomConfig.getInstance().setSchoolModeBoxIpAddress(inRoomIp);
                                StudentClassRoomConfig.getInstance().setSchoolMode(true);
                            }
                            //盒子打开成功
                            mEnterClassHelper.doEnterSuccess(classRoomDetail);
                        } else {
                            //盒子打开失败
                            mEnterClassHelper.doEnterFail();
                        }
                    });

                } else {
                    //不可用
                    mEnterClassHelper.doEnterFail();
                }
            }

            // A failed availability request is logged to the operation log and reported to
            // listeners as a failed entry, the same as an unavailable class.
            @Override
            public void errorCallBack(int code, String msg) {
                OperationLogHelper.getInstance().startOperationLogService("SchoolModelStuManager enterClassRoom code" +
                        ":" + code + " msg = " + msg);
                //不可用
                mEnterClassHelper.doEnterFail();
            }
        });
    }

    /**
     * Shows a single-button dialog with one of two messages. isOpen true selects the text saying
     * the classroom is switching to school mode. The listener receives the button click.
     */
    public void showOpenFail(boolean isOpen, SingleBtnDialogHelper.IDialogButtonOnClickListener listener) {
        String msgContent = "当前所在网络无法访问该校内课堂";
        if (isOpen) {
            msgContent = "该课堂正在切换校内模式，\n当前所在网络无法访问";
        }
        SingleBtnDialogHelper.getInstance()
                .setSecButtonText("确定")
                .setCallBackListener(listener)
                .setMsgContent(msgContent)
                .setTitle("无法访问该课堂").show(false);

    }


    public void addOnEnterClassListener(OnEnterClassHelper.OnEnterClassListener onEnterClassListener) {
        mEnterClassHelper.addEnterClassListener(onEnterClassListener);
    }

    public void removeOnEnterClassListener(OnEnterClassHelper.OnEnterClassListener onEnterClassListener) {
        mEnterClassHelper.removeEnterClassListener(onEnterClassListener);
    }
}
