/*
 * Turns synchronous-classroom events into SocketMessage objects and hands them to
 * StartServiceHelper for delivery. Each method builds a fresh message, sets its type code, payload
 * and creation mode, then picks a route. The routes are teacher to all students, teacher to the
 * listed students, or student to the synchronous teacher. Methods that take a student-id string
 * broadcast when it is null or empty and otherwise send only to those ids. The class keeps no
 * state beyond its singleton, so calls are independent and may be made in any order.
 */
package com.xh.business_module.synchronous.manager;

import android.text.TextUtils;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.bean.ChannelPageInfoBean;
import com.xh.business_module.synchronous.bean.ChannelStokesBean;
import com.xh.business_module.synchronous.bean.StuAskNewestDataBean;
import com.xh.business_module.synchronous.bean.StudentScoreChannelBean;
import com.xh.business_module.synchronous.bean.SynAttachMaterialBean;
import com.xh.business_module.synchronous.bean.SynScaleInfoBean;
import com.xh.comm.bean.channel.Gs;
import com.xh.comm.bean.channel.SynScratchPaperVisible;
import com.xh.comm.bean.channel.SynScrollViewPosition;
import com.xh.common.log.HLog;
import com.xh.common.log.LLog;
import com.xh.ws.socketrelation.bean.SocketMessage;

public class SynChannelManager {

    private static final String TAG = "SynChannelManager";

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static SynChannelManager instance;

    private SynChannelManager() {
    }

    public static SynChannelManager getInstance() {
        if (instance == null) {
            instance = new SynChannelManager();
        }
        return instance;
    }

    /**
     * 群发实时动作
     */
    public void sendRealTimeAction(ChannelStokesBean channelStokesBeans) {
        // A new message is built on every call, so separate sends never share a message object.
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setMessageType(ISocketCode.CODE_SYN_TEACHER_TRANSFER_HAND_WRITING_STROKE);
        socketMessage.setDataBean(channelStokesBeans);
        // This uses setMessageCreateByWwz instead of setMessageCreateBYSimple;
        // sendOpenOrCloseState is the only other method here that does the same.
        socketMessage.setMessageCreateByWwz();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }

    /**
     * 群发单个滚动事件
     */
    public void sendScrollViewPosition(SynScrollViewPosition synScrollViewPosition) {
        LLog.d(TAG, "sendScrollViewPosition: 群发单个滚动事件");
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setMessageType(ISocketCode.CODE_TEA_SEND_SCROLL_VIEW_POSITION);
        socketMessage.setDataBean(synScrollViewPosition);
        socketMessage.setMessageCreateBYSimple(true);
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }

    /**
     * 老师群发，单个学生的页面所有信息
     */
    public void sendOnePageInfo(ChannelPageInfoBean channelPageInfoBean, String stuIds) {
        LLog.d(TAG, "sendOnePageInfo: 发一个页面所有信息 stuId=" + stuIds);
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setMessageType(ISocketCode.CODE_TEA_SEND_ONE_PAGE_ALL_INFO);
        socketMessage.setDataBean(channelPageInfoBean);
        socketMessage.setMessageCreateBYSimple(true);
        // TextUtils.isEmpty is true for both null and "", and either case broadcasts. Any other
        // string is passed unchanged as the recipient list.
        if (TextUtils.isEmpty(stuIds)) {
            StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
        } else {
            StartServiceHelper.getInstance().sendSocketMsgTeacherToMoreStudent(socketMessage, stuIds);
        }
    }

    /**
     * 单个或者群体操作&发送同步状态的时候
     */
    public void sendScaleInfo(SynScaleInfoBean synScaleInfoBean) {
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setMessageType(ISocketCode.CODE_TEA_SEND_PAGE_SCALE_INFO);
        socketMessage.setDataBean(synScaleInfoBean);
        socketMessage.setMessageCreateBYSimple(true);
        // The data is read back after setDataBean, and when it is null or empty nothing is sent.
        // No other method here makes this check.
        if (TextUtils.isEmpty(socketMessage.getData())) {
            return;
        }
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }

    /**
     * 群发单个草稿纸的显示与隐藏
     */
    public void sendScratchPaperVisible(SynScratchPaperVisible synScratchPaperVisible) {
        LLog.d(TAG, "sendScratchPaperVisible: 群发单个草稿纸的显示和隐藏");
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setMessageType(ISocketCode.CODE_TEA_OPEN_OR_CLOSE_SCRATCH_PAPER);
        socketMessage.setDataBean(synScratchPaperVisible);
        socketMessage.setMessageCreateBYSimple(true);
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }

    /**
     * 老师群发，图形
     */
    public void sendGeometryStokes(Gs synGeometry) {
        HLog.d(TAG, "sendGeometryStokes: 群发图形");

        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setDataBean(synGeometry);
        socketMessage.setMessageType(ISocketCode.CODE_TEA_SEND_GEOMETRY_STOKES_GS);
        socketMessage.setMessageCreateBYSimple(true);
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }

    /**
     * 老师群发，打开/关闭材料
     */
    public void sendOpenOrCloseState(SynAttachMaterialBean synAttachMaterialBean, String stuIds) {
        LLog.d(TAG, "sendOpenOrCloseState: 群发打开or关闭了材料");
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setDataBean(synAttachMaterialBean);
        socketMessage.setMessageType(ISocketCode.CODE_SYN_ATTACH_MATERIAL_STATE);
        socketMessage.setMessageCreateByWwz();
        if (TextUtils.isEmpty(stuIds)) {
            StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
        } else {
            StartServiceHelper.getInstance().sendSocketMsgTeacherToMoreStudent(socketMessage, stuIds);
        }
    }

    /**
     * 老师群发图片的双击&滑动事件
     */
    public void sendImageTouch(SynScaleInfoBean scaleInfoBean) {
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setDataBean(scaleInfoBean);
        socketMessage.setMessageType(ISocketCode.SIMPLE_TOPIC_SCALE);
        socketMessage.setMessageCreateBYSimple(true);
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }

    /**
     * 老师群发清屏事件
     */
    public void sendAllClear(String nullValue) {
        SocketMessage socketMessage = new SocketMessage();
        // The caller's string becomes the raw data with no bean conversion and is sent even when
        // it is null.
        socketMessage.setData(nullValue);
        socketMessage.setMessageType(ISocketCode.SIMPLE_TOPIC_CLEAR);
        socketMessage.setMessageCreateBYSimple(true);
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }


    /**
     * 学生向老师索要最新数据
     */
    public void studentAskNewestData(StuAskNewestDataBean stuAskNewestDataBean) {
        HLog.d(TAG, "studentAskNewestData: 学生问老师要数据");
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setDataBean(stuAskNewestDataBean);
        socketMessage.setMessageType(ISocketCode.CODE_STU_ASK_NEWEST_DATA);
        // Passes false, while every teacher-side method in this class that uses this setter passes
        // true.
        socketMessage.setMessageCreateBYSimple(false);
        // The only student-to-teacher route here; the recipient is the synchronous teacher id kept
        // in StudentClassRoomConfig.
        StartServiceHelper.getInstance().sendSocketMsgStudentToTeacher(socketMessage, StudentClassRoomConfig.getInstance().getSynTeaId());
    }


    /**
     * 老师给学生发当前同步学生的得分
     */
    public void teacherSendOneStudentFinalScore(StudentScoreChannelBean studentScoreChannelBean, String stuId) {
        HLog.d(TAG, "teacherSendOneStudentFinalScore: 老师给学生发当前同步学生的得分");
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setDataBean(studentScoreChannelBean);
        socketMessage.setMessageType(ISocketCode.CODE_TEA_SEND_ONE_STUDENT_SCORE);
        socketMessage.setMessageCreateBYSimple(true);
        // With an empty stuId, one student's score goes to every student rather than to a single
        // one.
        if (TextUtils.isEmpty(stuId)) {
            StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
        } else {
            StartServiceHelper.getInstance().sendSocketMsgTeacherToMoreStudent(socketMessage, stuId);
        }

    }
}
