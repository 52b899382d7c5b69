/*
 * Keeps a teacher's sync session alive by broadcasting a heartbeat to all students every six
 * seconds on the IntentService worker thread. onHandleIntent marks sync active in KeepSyncManager
 * and loops in rounds of twelve half-second ticks. onDestroy clears the flag that ends the loop.
 * The static tick counter is shared with sendHeartbeat.
 */
package com.xh.business_module.keepsync;

import android.app.IntentService;
import android.content.Intent;

import com.xh.business_module.desktophelper.KeepSyncManager;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.common.log.ZhLog;
import com.xh.ws.sockethelper.TeacherWebSocketHelper;
import com.xh.ws.socketrelation.bean.SocketMessage;

public class KeepSyncIntentService extends IntentService {

    public KeepSyncIntentService() {
        super("");
    }

    public KeepSyncIntentService(String name) {
        super(name);
    }

    public static final String KEEPSYNC_SERVICE_ACTION = "keepsync_service_action";
    /**
     * Holds ticks 1 to 12 of the current round, and 13 between the end of a round and the next
     * reset.
     */
    private static volatile int keepSyncTick = 1;
    private boolean executeTag = true;

    @Override
    protected void onHandleIntent(Intent intent) {
        KeepSyncManager.getInstance().setKeepSyncStatus(executeTag);
        while (executeTag) {
            keepSyncTick = 1;
            while (keepSyncTick <= 12) {
                if (!executeTag) {
                    return;
                }
                try {
                    Thread.sleep(500);
                    ZhLog.logNoToSave("老师同步中  执行时间:" + (500 * keepSyncTick));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                keepSyncTick++;
            }
            if (TeacherWebSocketHelper.getInstance().
                    checkOnlineOnly()) {
                realSendHeartbeat(-1);
                ZhLog.logNoToSave("老师同步中  每隔6秒向学生发送是否是同步中指令");
            }
        }
    }

    public static void sendHeartbeat(int stuId) {
        // From tick 9 until the next round starts, the direct reply is skipped. Example: at tick 4
        // the student gets a heartbeat now, but at tick 10 it waits for the broadcast a few
        // seconds later.
        if (keepSyncTick >= 9) {
            return;
        }
        realSendHeartbeat(stuId);
    }

    private static void realSendHeartbeat(int stuId) {
        SocketMessage message = new SocketMessage();
        message.setMessageType(12);
        message.setDataBean(KeepSyncManager.getHeartbeatInfo());
        message.setMessageCreateByCanvas();
        // -1 means every student.
        if (stuId == -1) {
            StartServiceHelper.getInstance().sendMsgTeacherToAll(message);
        } else {
            StartServiceHelper.getInstance().sendSocketMsgTeacherToStudent(message, stuId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        executeTag = false;
        KeepSyncManager.getInstance().setKeepSyncStatus(executeTag);

        ZhLog.log("老师同步中  心跳包服务销毁:");
    }
}
