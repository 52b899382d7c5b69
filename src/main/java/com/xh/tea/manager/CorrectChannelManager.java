/*
 * Builds socket messages for batch correction and sends them from the teacher, either to every
 * student or to one student id, through StartServiceHelper. Each method fills a SocketMessage with
 * a message type from ISocketCode and with either a plain task id string or a data bean. It then
 * marks how the message was created and sends it at once, and no state is kept between calls. Some
 * methods start from SocketMessage.getInstance() and chain setters, while others construct a new
 * SocketMessage.
 */
package com.xh.tea.manager;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.comm.bean.channel.ChannelTeacherAnswerBean;
import com.xh.comm.bean.channel.ConfirmOrCancelLike;
import com.xh.comm.bean.channel.CorrectedAnswerChannelBean;
import com.xh.comm.bean.channel.FinalScoreChannelBean;
import com.xh.comm.bean.channel.InviteCorrectChannelBean;
import com.xh.comm.bean.channel.LookOtherPermissionChannelBean;
import com.xh.common.bean.ChannelForceHandInBean;
import com.xh.common.log.HLog;
import com.xh.ws.socketrelation.bean.SocketMessage;

/**
 * 批量批阅channel 消息混合类
 */
public class CorrectChannelManager {

    private static final String TAG = "CorrectChannelManager";

    private static CorrectChannelManager instance;

    /**
     * Lazily creates the single instance on its first call.
     */
    public static CorrectChannelManager getInstance() {
        if (null == instance) {
            instance = new CorrectChannelManager();
        }
        return instance;
    }

    private CorrectChannelManager() {
    }

    /**
     * 全体启动批阅模式
     */
    public void sendStartTotalModifyMsg(String taskId) {
        // The task id alone is the payload, and it is broadcast to all students.
        SocketMessage message = SocketMessage.getInstance()
                .setDataString(taskId)
                .setMessageType(ISocketCode.CODE_TEA_START_TOTAL_MODIFY)
                .setMessageCreateBYSimple(true);
        StartServiceHelper.getInstance().sendMsgTeacherToAll(message);
    }

    /**
     * 单独对某个人启动批阅模式
     */
    public void sendStartSingleModifyMsg(String taskId, int mStuId) {
        // Uses the same payload and creation flag as the all-student start, but a different
        // message type, and goes only to mStuId.
        SocketMessage message = SocketMessage.getInstance()
                .setDataString(taskId)
                .setMessageType(ISocketCode.CODE_TEA_START_SINGLE_MODIFY)
                .setMessageCreateBYSimple(true);
        StartServiceHelper.getInstance().sendSocketMsgTeacherToStudent(message, mStuId);
    }

    /**
     * 老师确认点赞长按后回复学生
     */
    public void sendConfirmOrCancelLikeMsg(ConfirmOrCancelLike confirmOrCancelLike, int stuId) {
        // The caller's like-confirmation bean is sent back only to student stuId.
        SocketMessage message = new SocketMessage();
        message.setDataBean(confirmOrCancelLike);
        message.setMessageType(ISocketCode.CODE_TEA_CONFIRM_OR_CANCEL_LIKE);
        message.setMessageCreateBYSimple(true);
        StartServiceHelper.getInstance().sendSocketMsgTeacherToStudent(message, stuId);
    }

    /**
     * 向单个学生发送邀请或取消学生进入听令
     *
     * @param isInvite 是否邀请学生
     */
    public void sendInviteStuCorrectMsg(String taskId, boolean isInvite, int stuId) {
        SocketMessage message = new SocketMessage();
        // Classroom id and desktop id are read from ClassRoomConfig at send time, so the
        // invitation carries whatever desktop is current at that moment.
        InviteCorrectChannelBean bean = new InviteCorrectChannelBean(ClassRoomConfig.getInstance().getClassRoomId(),
                ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition(), taskId, isInvite);
        message.setDataBean(bean);
        message.setMessageType(ISocketCode.CODE_TEA_INVITE_OR_CANCEL_STU_CORRECT);
        message.setMessageCreateBYSimple(true);
        StartServiceHelper.getInstance().sendSocketMsgTeacherToStudent(message, stuId);
        HLog.d(TAG, "sendInviteStuCorrectMsg: 老师" + (isInvite ? "邀请" : "取消") + "学生去听令 学生id=" + stuId);
    }

    /**
     * 对单个学生订正后的答案进行打分
     */
    public void sendCorrectedAnswerMsg(CorrectedAnswerChannelBean correctedAnswerChannelBean, int stuId) {
        // The caller's corrected-answer bean is sent only to stuId.
        SocketMessage message = SocketMessage.getInstance()
                .setDataBean(correctedAnswerChannelBean)
                .setMessageType(ISocketCode.CODE_TEA_CORRECT_ANSWER)
                .setMessageCreateBYSimple(true);
        StartServiceHelper.getInstance().sendSocketMsgTeacherToStudent(message, stuId);
    }

    /**
     * 强制交卷提醒 发送给指定某个人
     */
    public void sendAskAllStudentSubmitMsg(ChannelForceHandInBean channelForceHandInBean, int stuUserId) {
        SocketMessage message = new SocketMessage();
        message.setDataBean(channelForceHandInBean);
        message.setMessageType(ISocketCode.CODE_TEACHER_FORCE_HAND_IN);
        // Both force-hand-in methods mark the message with setMessageCreateByWwz rather than
        // setMessageCreateBYSimple; they differ only in sending to one stuUserId or to everyone.
        message.setMessageCreateByWwz();
        StartServiceHelper.getInstance().sendSocketMsgTeacherToStudent(message, stuUserId);
    }

    /**
     * 强制交卷提醒 发送给全部人
     */
    public void sendAskAllStudentSubmitMsg(ChannelForceHandInBean channelForceHandInBean) {
        SocketMessage message = new SocketMessage();
        message.setDataBean(channelForceHandInBean);
        message.setMessageType(ISocketCode.CODE_TEACHER_FORCE_HAND_IN);
        message.setMessageCreateByWwz();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(message);
    }

    /**
     * 设置老师答案（主观题）
     */
    public void sendSetTeacherAnswerMsg(ChannelTeacherAnswerBean teaAnswerBean) {
        // The teacher answer goes to every student in one broadcast.
        SocketMessage message = SocketMessage.getInstance()
                .setDataBean(teaAnswerBean)
                .setMessageType(ISocketCode.CODE_TEA_SET_OR_UPDATE_TEA_ANSWER)
                .setMessageCreateBYSimple(true);
        StartServiceHelper.getInstance().sendMsgTeacherToAll(message);
    }

    /**
     * 开关查看成绩权限
     */
    public void sendCloseFinalScoreMsg(String taskId, boolean isOpenScore) {
        // The bean pairs the task id with whether scores may be viewed, so this one message type
        // serves both opening and closing.
        FinalScoreChannelBean bean = new FinalScoreChannelBean(taskId, isOpenScore);
        SocketMessage message = SocketMessage.getInstance()
                .setDataBean(bean)
                .setMessageType(ISocketCode.CODE_TEA_OPEN_OR_CLOSE_FINAL_SCORE)
                .setMessageCreateBYSimple(true);
        StartServiceHelper.getInstance().sendMsgTeacherToAll(message);
    }

    /**
     * 查看他人批阅权限
     */
    public void sendLookOtherPermissionMsg(LookOtherPermissionChannelBean bean) {
        // The bean is built by the caller and used as given, then broadcast to all students.
        SocketMessage message = new SocketMessage();
        message.setDataBean(bean);
        message.setMessageType(ISocketCode.CODE_TEA_LOOK_OTHER_PERMISSION);
        message.setMessageCreateBYSimple(true);
        StartServiceHelper.getInstance().sendMsgTeacherToAll(message);
    }
}
