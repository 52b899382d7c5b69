/*
 * Builds and sends the student-list socket messages between teacher and student devices. Each send
 * method creates a SocketMessage, sets one of the type codes 100 to 105 and calls
 * setMessageCreateStudentList. It then hands the message to StartServiceHelper for
 * teacher-to-one-student, teacher-to-all or student-to-teacher delivery. Teacher messages carry
 * only the type code. The two student messages attach a data bean and go to the teacher ID held in
 * StudentClassRoomConfig. The class keeps no state beyond its singleton.
 */
package com.xh.studentlist.manager;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.common.log.HLog;
import com.xh.studentlist.bean.CommunicateChannelBean;
import com.xh.studentlist.bean.StudentStateChannelBean;
import com.xh.ws.socketrelation.bean.SocketMessage;

public class StudentListChannelManager {
    private static final String TAG = "StudentListChannelManager";

    //======================= 单例 ==========================
    private static StudentListChannelManager instance;

    private StudentListChannelManager() {
    }

    public static StudentListChannelManager getInstance() {
        if (instance == null)
            instance = new StudentListChannelManager();
        return instance;
    }

    //======================= Message Int ==========================

    /**
     * 老师发送给学生的通话请求
     */
    public static final int MESSAGE_TEACHER_SEND_COMMUNICATE = 100;
    /**
     * 老师发送给学生取消通话
     */
    public static final int MESSAGE_TEACHER_SEND_CANCEL = 101;
    /**
     * 学生发送给老师确认通话
     */
    public static final int MESSAGE_STUDENT_SEND_CONFIRM_COMMUNICATE = 102;
    /**
     * 主动向学生号询问状态
     */
    public static final int MESSAGE_TEACHER_SEND_GET_STUDENT_ANSWER_STATE = 103;
    /**
     * 返回自己的答题中状态 等
     */
    public static final int MESSAGE_STUDENT_SEND_SELF_ANSWER_STATE = 104;
    /**
     * 关注学生
     * {@link #teacherSendAttentionState(int)}
     */
    public static final int MESSAGE_TEACHER_SEND_ATTENTION_STATE = 105;


    //======================= method ==========================

    //------------------------ 老师发送-----------------------------

    /**
     * 老师发送
     * 主动向学生号询问状态
     *
     * @param stuId  指定的学生号
     *               stuId==-1 时为 广播全部
     */
    public void teacherSendGetStudentAnswerState(int stuId) {
        HLog.d(TAG, "teacherSendCommunicateRequest:老师需要知道学生答题的状态 stuId=" + stuId);
        SocketMessage socketMessage = new SocketMessage();
        // Only the type code identifies the request; no data bean is attached.
        socketMessage.setMessageType(MESSAGE_TEACHER_SEND_GET_STUDENT_ANSWER_STATE);
        socketMessage.setMessageCreateStudentList();
        // Passing -1 broadcasts to every student rather than addressing a student whose ID is -1.
        if (stuId == -1) {
            StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
        } else {
            StartServiceHelper.getInstance().sendSocketMsgTeacherToStudent(socketMessage, stuId);
        }
    }

    /**
     * 老师发送给学生通话请求
     *
     * @param stuId 指定的学生号
     */
    public void teacherSendCommunicateRequest(int stuId) {
        HLog.d(TAG, "teacherSendCommunicateRequest:老师发送通话请求 stuId=" + stuId);
        SocketMessage socketMessage = new SocketMessage();
        // Type 100 pairs with 101 (cancel) and 102 (student confirm) defined above.
        socketMessage.setMessageType(MESSAGE_TEACHER_SEND_COMMUNICATE);
        socketMessage.setMessageCreateStudentList();
        StartServiceHelper.getInstance().sendSocketMsgTeacherToStudent(socketMessage, stuId);
    }

    /**
     * 老师发送取消通话
     *
     * @param stuId 指定的学生号
     */
    public void teacherSendCancelCommunicate(int stuId) {
        HLog.d(TAG, "teacherSendCancelCommunicate:老师发送取消通话 stuId=" + stuId);
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setMessageType(MESSAGE_TEACHER_SEND_CANCEL);
        socketMessage.setMessageCreateStudentList();
        StartServiceHelper.getInstance().sendSocketMsgTeacherToStudent(socketMessage, stuId);
    }

    /**
     * 老师发送关注状态变化数据
     *
     * @param stuId 指定的学生号
     */
    public void teacherSendAttentionState(int stuId) {
        // StudentListRequestManager calls this after the server confirms a new attention;
        // cancelling an attention sends nothing from there.
        HLog.d(TAG, "teacherSendCancelCommunicate:老师发送关注消息 stuId=" + stuId);
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setMessageType(MESSAGE_TEACHER_SEND_ATTENTION_STATE);
        socketMessage.setMessageCreateStudentList();
        StartServiceHelper.getInstance().sendSocketMsgTeacherToStudent(socketMessage, stuId);
    }

    //------------------------ 学生发送-----------------------------

    /**
     * 学生发送确认通话
     */
    public void studentSendConfirmCommunicate() {
        HLog.d(TAG, "studentSendConfirmCommunicate:学生确定通话");
        // The bean carries the student's own ID and nickname from StudentClassRoomConfig,
        // identifying the confirming student to the receiver.
        CommunicateChannelBean bean = new CommunicateChannelBean(StudentClassRoomConfig.getInstance().getStudentId(), StudentClassRoomConfig.getInstance().getNickName());
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setDataBean(bean);
        socketMessage.setMessageType(MESSAGE_STUDENT_SEND_CONFIRM_COMMUNICATE);
        socketMessage.setMessageCreateStudentList();
        // Addressed to the teacher ID read from StudentClassRoomConfig at send time, so that
        // config must already hold it.
        StartServiceHelper.getInstance().sendSocketMsgStudentToTeacher(socketMessage, StudentClassRoomConfig.getInstance().getTeacherId());
    }

    /**
     * 学生发送自己的状态
     *
     * @param studentStateChannelBean 学生状态message
     */
    public void studentSendSelfState(StudentStateChannelBean studentStateChannelBean) {
        HLog.d(TAG, "teacherSendCommunicateRequest:学生发送自己的状态");
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setMessageType(MESSAGE_STUDENT_SEND_SELF_ANSWER_STATE);
        // The caller's bean is attached as given; nothing here fills it, so the caller sets
        // classroom ID, student ID and the homework flag.
        socketMessage.setDataBean(studentStateChannelBean);
        socketMessage.setMessageCreateStudentList();
        StartServiceHelper.getInstance().sendSocketMsgStudentToTeacher(socketMessage, StudentClassRoomConfig.getInstance().getTeacherId());
    }
}
