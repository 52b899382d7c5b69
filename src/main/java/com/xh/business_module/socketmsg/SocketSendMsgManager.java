/*
 * Queues teacher-side socket sends onto one background thread so callers do not wait on
 * TeacherWebSocketHelper. The shared instance owns a single-thread executor, so sends run one at a
 * time in submission order. Each method returns before its message is actually sent.
 */
package com.xh.business_module.socketmsg;

import android.text.TextUtils;

import com.xh.ws.sockethelper.TeacherWebSocketHelper;
import com.xh.ws.socketrelation.bean.SocketMessage;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class SocketSendMsgManager {

    private static final String TAG = "SocketSendMsgManager";

    /**
     * One worker shared by every send method; this is what keeps all sends in one ordered queue.
     */
    private Executor mSingleExecutor = Executors.newSingleThreadExecutor();

    private SocketSendMsgManager() {
    }

    public static SocketSendMsgManager getInstance() {
        return SocketSendMsgManager.SocketSendMsgManagerInstance.INSTANCE;
    }

    /**
     * Holder class: INSTANCE is built when getInstance first touches this class, and JVM class
     * initialisation makes that creation happen once even under concurrent calls.
     */
    private static class SocketSendMsgManagerInstance {
        private static final SocketSendMsgManager INSTANCE = new SocketSendMsgManager();
    }

    public void sendSocketMsgTeacherToStudent(final SocketMessage socketMessage, final int toUserId) {
        mSingleExecutor.execute(() -> {
            TeacherWebSocketHelper.getInstance().sendMsgTeacherToStudent(socketMessage, toUserId);
        });
    }

    public void sendSocketMsgTeacherToMoreStudent(final SocketMessage socketMessage, final String toTag) {
        mSingleExecutor.execute(() -> {
            TeacherWebSocketHelper.getInstance().sendMsgTeacherToMoreStudent(socketMessage, toTag);
        });
    }

    /**
     * A non-empty tag sends to that target by tag through sendMsgTeacherToStudent; a null or empty
     * tag broadcasts with sendMsgAll.
     */
    public void sendSocketMsgTeacherToServer(final SocketMessage socketMessage, final String toTag) {
        mSingleExecutor.execute(() -> {
            if (!TextUtils.isEmpty(toTag)) {
                TeacherWebSocketHelper.getInstance().sendMsgTeacherToStudent(socketMessage, toTag);
            } else {
                TeacherWebSocketHelper.getInstance().sendMsgAll(socketMessage);
            }
        });
    }

    public void sendMsgTeacherToAll(final SocketMessage socketMessage) {
        mSingleExecutor.execute(() -> TeacherWebSocketHelper.getInstance().sendMsgAll(socketMessage));
    }

}
