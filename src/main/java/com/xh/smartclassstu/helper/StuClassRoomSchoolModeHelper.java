/*
 * Singleton that turns classroom error codes into school-mode actions and keeps the school-mode
 * state in step. doHandClassRoomError sends 453 to openSchoolModel with desc as the class id, 454
 * to closeSchoolModel and 452 to a single-button dialog, and shows a generic error toast for any
 * other code. openSchoolModel stores serverClassId before asking SchoolModelStuOpenManager to
 * switch. On success the callback shows step dialog 2, calls setSchoolModel(true) and checks the
 * sync schedule. setSchoolModel uses serverClassId to resolve the box IP, so the id must be set
 * first, and it broadcasts the new state through ContextMessage.
 */
package com.xh.smartclassstu.helper;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.schoolmode.stu.schoolmodel.SchoolModelStepManager;
import com.xh.business_module.schoolmode.stu.schoolmodel.SchoolModelStuCloseManager;
import com.xh.business_module.schoolmode.stu.schoolmodel.SchoolModelStuOpenManager;
import com.xh.commbean.UpdateSchoolModeBean;
import com.xh.common.constants.CommonConstant;
import com.xh.common.dialog.SingleBtnDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.xhcore.common.http.XHMicroServer;
import com.zalnerex.basket.BasketManager;

import frame.utils.PLog;

public class StuClassRoomSchoolModeHelper {
    /**
     * 正在切换校内模式，请稍后重试
     */
    public static final int SYNC_ERROR = 452;
    /**
     * 需要直接打开校内模式
     */
    public static final int SYNC_OUT_NOTACCESS_INSIDE = 453;
    /**
     * 上课设备不在校内模式
     */
    public static final int SYNC_IUT_NOTACCESS_INSIDE = 454;


    private static StuClassRoomSchoolModeHelper sStuClassRoomSchoolModeHelper;
    /**
     * Replaced on every doHandClassRoomError call, and the 452 dialog reads it only when clicked,
     * so a later call with another listener changes what an open dialog does.
     */
    private ClickListener mClickListener;
    /**
     * 0 until set through the setter or openSchoolModel; setSchoolModel reads it both for the IP
     * lookup and for the broadcast bean.
     */
    private int serverClassId;

    public void setServerClassId(int serverClassId) {
        this.serverClassId = serverClassId;
    }

    public int getServerClassId() {
        return serverClassId;
    }

    /**
     * The method is already synchronized, so the inner check only runs under the lock; one
     * instance is shared for the whole process.
     */
    public static synchronized StuClassRoomSchoolModeHelper getInstance() {
        if (sStuClassRoomSchoolModeHelper == null) {
            synchronized (StuClassRoomSchoolModeHelper.class) {
                if (sStuClassRoomSchoolModeHelper == null) {
                    sStuClassRoomSchoolModeHelper = new StuClassRoomSchoolModeHelper();
                }
            }
        }
        return sStuClassRoomSchoolModeHelper;
    }


    public void doHandClassRoomError(int errCode, String errMsg, String desc, ClickListener clickListener) {
        mClickListener = clickListener;
        if (errCode == SYNC_OUT_NOTACCESS_INSIDE) {//校内模式
            PLog.d("StuClassRoomHelper", "doHandClassRoomError: 详情接口提示，直接打开校内模式 desc = " + desc);
            openSchoolModel(desc, false);
        } else if (errCode == SYNC_IUT_NOTACCESS_INSIDE) {
            PLog.d("StuClassRoomHelper", "doHandClassRoomError: 详情接口提示，直接关闭校内模式");
            closeSchoolModel();
        } else if (errCode == SYNC_ERROR) {//正在切换校内模式，请稍后重试
            SingleBtnDialogHelper.getInstance()
                    .setSecButtonText("确定")
                    .setCallBackListener(() -> {
                        // With no listener, the confirm button sends "exit_current_class_mode"
                        // instead of running a callback.
                        if (mClickListener == null) {
                            ContextMessage.sendMsg("exit_current_class_mode", "");
                        } else {
                            mClickListener.onClick();
                        }

                    })
                    .setMsgContent("该课堂正在切换校内模式，<br />请稍后重试。")
                    .show(false);
        } else {
            //统一错误信息
            HttpCallBackHandleHelper.getInstance().showErrorToast(errCode, errMsg);
        }

    }


    public void openSchoolModel(Object object, boolean isFromIM) {
        // Starts at CommonConstant.CLASS_ID and is replaced only when object is a String that
        // parses as an integer; for example "120" gives 120, while "abc" prints the exception and
        // keeps the default.
        int classId = CommonConstant.CLASS_ID;
        try {
            if (object instanceof String) {
                classId = Integer.valueOf((String) object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        HLog.d("StudentDeskTopActivity", "onMsgEvent: classId = " + classId);

        // Stored before the switch, so the setSchoolModel(true) call in the callback resolves the
        // IP for this class.
        serverClassId = classId;
        SchoolModelStuOpenManager.getInstance().stuOpenSchoolMode(isFromIM, classId, status -> {
            //切换校内模式回调
            HLog.d("StudentDeskTopActivity", "onMsgEvent onSuccess: 切换成功，正在重启课堂 status = " + status);
            if (status) {
                SchoolModelStepManager.getInstance().showStepDialog(true, 2);
                //设置并存储schoolMode的状态
                setSchoolModel(true);

                SchoolModelStuOpenManager.getInstance().checkSyncSchedule(StudentClassRoomConfig.getInstance().getClassRoomId());
            } else {
                // On failure the step dialog is hidden and the stored school-mode state is left as
                // it was.
                SchoolModelStepManager.getInstance().hideStepDialog(true);
            }
        });
    }

    public void closeSchoolModel() {
        SchoolModelStuCloseManager.getInstance().checkSyncSchedule(StudentClassRoomConfig.getInstance().getClassRoomId());
    }

    /**
     * 设置是否是校内模式
     * 校内模式时要记录校内模式盒子的ip
     */
    public void setSchoolModel(boolean isSchoolModel) {
        HLog.d("StudentDeskTopActivity", "setSchoolModel: isSchoolModel = " + isSchoolModel);
        // Leaving school mode exits it through the open manager and clears the stored box IP to an
        // empty string.
        if (!isSchoolModel) {//校内模式改为校外模式
            SchoolModelStuOpenManager.getInstance().exitSchoolMode();
            StudentClassRoomConfig.getInstance().setSchoolModeBoxIpAddress("");
        } else {

            // The IM server type for serverClassId picks which server's actual IP is stored as the
            // box address.
            String actualIp = XHMicroServer.getInstance().getActualIp(BasketManager.getInstance().getIMServerType(serverClassId), serverClassId);
            HLog.d("StudentDeskTopActivity", "setSchoolModel: ws地址 initIntent serverClassId = " + serverClassId + " actualIp = " + actualIp);
            StudentClassRoomConfig.getInstance().setSchoolModeBoxIpAddress(actualIp);
        }
        // The config flag is set after the IP, and the broadcast bean carries the classroom id,
        // serverClassId and the new mode.
        StudentClassRoomConfig.getInstance().setSchoolMode(isSchoolModel);//设置学生端modelType
        UpdateSchoolModeBean updateSchoolModeBean = new UpdateSchoolModeBean();
        updateSchoolModeBean.setClassroomId(StudentClassRoomConfig.getInstance().getClassRoomId());
        updateSchoolModeBean.setServerClassId(serverClassId);
        updateSchoolModeBean.setSchoolMode(isSchoolModel);
        ContextMessage.sendMsg("schoolmode_change_success_update_classroom", updateSchoolModeBean);
    }

    /**
     * Callback run by the 452 dialog's button in place of the default exit message.
     */
    public interface ClickListener {
        void onClick();
    }
}
