/*
 * Works out the class-attendance mode and checks locally stored class state against freshly
 * fetched class data, for both teacher and student clients. checkTaskUpState reads the stored
 * attendance value from the role's config and compares it with the refreshed one. When they differ
 * under the stated conditions, it broadcasts "action_service_force_end_class" with the details.
 * getStuClassDetailResponseDataBean copies the fetched class timing and state into the bean used
 * by student class-info screens.
 */
package com.xh.business_module.desktophelper;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.socketmsg.bean.ServiceForceEndClassBean;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.responsebean.ClassDetailResponseDataBean;
import com.xh.responsebean.OpocStuDetail;
import com.xh.responsebean.StuClassDetailDataResponseBean;

/**
 * Discription:上下课的管理器
 */
public class UpClassManager {
    //不能上课
    public static final int NOT_SIGN_CLASS = 1;
    //已经设置上课时间的课程，可以上课
    public static final int HAS_SET_CLASS = 2;
    //未设置上课时间的课程，可以上课
    public static final int NOT_SET_CLASS = 3;
    /**
     * 综合提示：课程结束，超过{advanceMinute}分钟未签退，由老师为你签退，若需要可提前 {advanceMinute} 分钟主动签退。
     */
    public static final int COMPREHENSIVE_TIPS = 5003;
    /**
     * 即将上课（提前{advanceMinute}分钟上课）
     */
    public static final int BEGIN__IN_15_MINUTES = 4909;
    //课程已结束，可以提前下课
    public static final int EX_UP_CLASS = 4904;
    //课程将在{advanceMinute}分钟后结束
    public static final int WILL_END_IN_ADVANCE = 5002;

    /**
     * 根据课程状态和是否设置上课时间得出当前上课模式
     */
    public static int getCurrentClassMode(int attendClass, boolean setClassTime) {
        // The isYunKeTangApp client always gets NOT_SIGN_CLASS, whatever the arguments.
        if (RoleJudgmentHelper.getInstance().isYunKeTangApp()){
            return NOT_SIGN_CLASS;
        }
        // Any attendClass other than 4 yields 0, which matches none of the mode constants. For
        // example, (4, true) gives HAS_SET_CLASS, (4, false) gives NOT_SET_CLASS and (3, true)
        // gives 0.
        int currentClassMode = 0;
        if (attendClass == 4) {
            if (setClassTime) {
                currentClassMode = HAS_SET_CLASS;
            } else {
                currentClassMode = NOT_SET_CLASS;
            }
        }
        return currentClassMode;
    }

    /**
     * Reports a state from UpClassStateHelper together with a message.
     */
    public interface OnUpStateListener {
        void onUpState(UpClassStateHelper.UpClassState state, String msg);
    }

    /**
     * 本地保存的上课状态与刷新得到的不一致时，通知强制下课
     *
     * @param classDetail   刷新得到的课程数据
     * @param opocStuDetail 录播单节课等模式的数据，可为空
     */
    public static void checkTaskUpState(ClassDetailResponseDataBean classDetail, OpocStuDetail opocStuDetail) {
        if (classDetail != null) {
            // -1 and "" are only initial values; both branches below overwrite them.
            int attendClass = -1;
            String classRoomId = "";
            boolean outLine;
            if (RoleJudgmentHelper.getInstance().isTeacherClient()) {
                attendClass = ClassRoomConfig.getInstance().getAttendClass();
                classRoomId = ClassRoomConfig.getInstance().getClassRoomId();
                outLine = ClassRoomConfig.getInstance().isOutLineClass();
            } else {
                attendClass = StudentClassRoomConfig.getInstance().getAttendClass();
                classRoomId = StudentClassRoomConfig.getInstance().getClassRoomId();
                // Students use the isFormalToClass flag where teachers use the out-line flag.
                outLine = StudentClassRoomConfig.getInstance().isFormalToClass();
            }
            int attendClass1 = classDetail.getAttendClass();
            HLog.d("cb", "sp存储的AttendClass:" + attendClass + "刷新任务列表取出来的AttendClass:" + attendClass1);
            ServiceForceEndClassBean bean = new ServiceForceEndClassBean();
            bean.setClassroomDetail(classDetail);
            bean.setClassroomId(classRoomId);
            //录播单节课，内化自习室等模式,如果有数据传递过来，就直接利用这个数据
            if (StudentClassRoomConfig.getInstance().isFormalToOne() && opocStuDetail != null) {
                bean.setOpocStuDetail(opocStuDetail);
            }
            // Broadcasts only when the stored and refreshed values differ and either outLine is
            // true or the refreshed value is 3. For example, stored 4 and refreshed 3 always
            // sends, while stored 4 and refreshed 2 sends only when outLine is true. A null
            // classDetail does nothing.
            if (attendClass != attendClass1
                    && (outLine || attendClass1 == 3)) {
                ContextMessage.sendMsg("action_service_force_end_class", bean);
            }
        }
    }

    /**
     * Overload without mode data, so the broadcast bean carries no OpocStuDetail.
     */
    public static void checkTaskUpState(ClassDetailResponseDataBean classDetail) {
        checkTaskUpState(classDetail, null);
    }

    /**
     * 创建学生端 课程信息 跳转过来的界面使用 需要的数据
     */
    public static StuClassDetailDataResponseBean getStuClassDetailResponseDataBean(ClassDetailResponseDataBean dataBean, OpocStuDetail opocStuDetail) {
        // dataBean must not be null. Its fields are copied one by one into a new bean, and the
        // OpocStuDetail is added only when it is given.
        StuClassDetailDataResponseBean temp = new StuClassDetailDataResponseBean();
        temp.setStartTime(dataBean.getStartTime());
        temp.setEndTime(dataBean.getEndTime());
        temp.setRealStartTime(dataBean.getRealStartTime());
        temp.setRealEndTime(dataBean.getRealEndTime());
        temp.setTimeStatus(dataBean.getTimeStatus());
        temp.setSetClassTime(dataBean.isSetClassTime());
        temp.setAttendClass(dataBean.getAttendClass());
        temp.setTotalLength(dataBean.getTotalLength());
        temp.setRemainTime(dataBean.getRemainTime());
        temp.setRecentClassroomLength(dataBean.getRecentClassroomLength());
        temp.setTimeLimit(dataBean.getTimeLimit());
        temp.setOpenAdvanceSignOut(dataBean.getOpenAdvanceSignOut());
        //录播单节课，内化自习室等模式
        if (opocStuDetail != null) {
            temp.setOpocStuDetail(opocStuDetail);
        }
        return temp;
    }

}
