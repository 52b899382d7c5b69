/*
 * Builds SocketMessage objects for the teacher's explanation feature and hands them to
 * StartServiceHelper. Each message is either broadcast to all students or sent to the students
 * given by a stuId string. Each method sets the payload and a TutorExplainConfig message type, and
 * calls setMessageCreateBDefault before sending. Broadcasts go out on the calling thread.
 * Per-student recovery and full-stroke sends are queued on Utils.mostExecutor, so those methods
 * return before the message is sent.
 */
package com.xh.explain.tea.manager;

import android.util.Log;

import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.bean.ChannelStokesBean;
import com.xh.comm.bean.channel.Gs;
import com.xh.common.log.HLog;
import com.xh.common.util.Utils;
import com.xh.explain.bean.ExplainAllStrokesBean;
import com.xh.explain.bean.SynChangedExplainBean;
import com.xh.explain.common.TutorExplainConfig;
import com.xh.ws.socketrelation.bean.SocketMessage;

/**
 * description : 老师端发送讲解相关的消息
 */
public class TutorTeaChannelSendManager {
    private static final String TAG = "TeaChannelSendManager";
    /**
     * Every state change except closing uses the EXPLAIN_TEA_START type, and the explain status
     * inside the bean tells the states apart. The bean is sent as given, so fields set by earlier
     * calls go out as well.
     */
    public static void sendExplainStatus(SynChangedExplainBean synChangedExplainBean) {
        HLog.d(TAG, "讲解 开启讲解 synChangedExplainBean: " + (synChangedExplainBean == null ? "null" : synChangedExplainBean.toString()));
        SocketMessage message = new SocketMessage();
        message.setDataBean(synChangedExplainBean);
        message.setMessageType(TutorExplainConfig.EXPLAIN_TEA_START);
        message.setMessageCreateBDefault();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(message);
    }

    /**
     * Closing goes out under EXPLAIN_TEA_STOP with the bean that closeExplain or hangUpExplain
     * built.
     */
    public static void sendStopExplain(SynChangedExplainBean synChangedExplainBean) {
        HLog.d(TAG, "讲解 挂断讲解 ");
        SocketMessage message = new SocketMessage();
        message.setDataBean(synChangedExplainBean);
        message.setMessageType(TutorExplainConfig.EXPLAIN_TEA_STOP);
        message.setMessageCreateBDefault();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(message);
    }

    /**
     * 恢复 单独学生
     *
     * @param synChangedExplainBean 当前讲解状态
     * @param stuId                 学生ID
     */
    public static void sendRecoverToStu(SynChangedExplainBean synChangedExplainBean, String stuId) {
        // The copy is made on the executor thread, and recover mode is set on the copy only. The
        // bean shared with ExplainTeaManager is not changed by this call, but its fields are read
        // only when the task runs.
        Utils.mostExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HLog.d(TAG, "讲解 单独学生恢复 stuId: " + stuId + " synChangedExplainBean： " + synChangedExplainBean.toString());
                SynChangedExplainBean changedExplainBean = new SynChangedExplainBean(synChangedExplainBean);
                changedExplainBean.setRecoverMode(true);
                SocketMessage message = new SocketMessage();
                message.setDataBean(changedExplainBean);
                message.setMessageType(TutorExplainConfig.EXPLAIN_TEA_START);
                message.setMessageCreateBDefault();
                StartServiceHelper.getInstance().sendSocketMsgTeacherToMoreStudent(message, stuId);
            }
        });
    }

    /**
     * Sent on the caller's thread with no executor, so messages go out in call order from one
     * thread.
     */
    public static void sendRealStokes(ChannelStokesBean channelStokesBean) {
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setMessageType(TutorExplainConfig.EXPLAIN_TEA_STOKES_REAL_TIME_STOKES);
        socketMessage.setDataBean(channelStokesBean);
        socketMessage.setMessageCreateBDefault();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }

    public static void sendRealGeometryStokes(Gs gs) {
        SocketMessage message = new SocketMessage();
        message.setDataBean(gs);
        message.setMessageType(TutorExplainConfig.EXPLAIN_TEA_STOKES_REAL_TIME_GEOMETRY);
        message.setMessageCreateBDefault();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(message);
    }

    /**
     * The strokes object is captured by the task and serialised when the executor runs it, not at
     * call time.
     */
    public static void sendTeaAllStokes(ExplainAllStrokesBean stokes, String stuId) {
        Log.d(TAG, "讲解 sendTeaAllStokes: 发送老师的所有笔迹");
        Utils.mostExecutor.execute(new Runnable() {
            @Override
            public void run() {
                SocketMessage message = new SocketMessage();
                message.setDataBean(stokes);
                message.setMessageType(TutorExplainConfig.EXPLAIN_TEA_STOKES_ALL);
                message.setMessageCreateBDefault();
                StartServiceHelper.getInstance().sendSocketMsgTeacherToMoreStudent(message, stuId);
            }
        });
    }

    /**
     * The caller chooses the message type, unlike the other stroke sends; the log text is the same
     * as in sendTeaAllStokes.
     */
    public static void sendAllStokesToAll(ExplainAllStrokesBean stokes, int type) {
        Log.d(TAG, "讲解 sendTeaAllStokes: 发送老师的所有笔迹");
        SocketMessage message = new SocketMessage();
        message.setDataBean(stokes);
        message.setMessageType(type);
        message.setMessageCreateBDefault();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(message);
    }

    public static void sendStuAllStokes(ExplainAllStrokesBean stokes, String stuId) {
        Log.d(TAG, "讲解 sendStuAllStokes: 发送学生的所有笔迹");
        Utils.mostExecutor.execute(new Runnable() {
            @Override
            public void run() {
                SocketMessage message = new SocketMessage();
                message.setDataBean(stokes);
                message.setMessageType(TutorExplainConfig.EXPLAIN_STU_STOKES_ALL);
                message.setMessageCreateBDefault();
                StartServiceHelper.getInstance().sendSocketMsgTeacherToMoreStudent(message, stuId);
            }
        });
    }

    /*
     * 清除所有笔迹
     */
    public static void sendClearAllStokes() {
        Log.d(TAG, "讲解 sendClearAllStokes: 清除所有笔迹");
        SocketMessage message = new SocketMessage();
        message.setMessageType(TutorExplainConfig.EXPLAIN_TEA_STOKES_CLEAR);
        message.setMessageCreateBDefault();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(message);
    }

    /**
     * Student-stroke counterpart of sendClearAllStokes, with EXPLAIN_STU_STOKES_CLEAR as the type.
     */
    public static void sendClearStuAllStokes() {
        Log.d(TAG, "讲解 sendClearAllStokes: 清除所有笔迹");
        SocketMessage message = new SocketMessage();
        message.setMessageType(TutorExplainConfig.EXPLAIN_STU_STOKES_CLEAR);
        message.setMessageCreateBDefault();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(message);
    }
}
