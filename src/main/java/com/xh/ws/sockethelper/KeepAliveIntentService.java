/*
 * Runs a heartbeat loop on the IntentService worker thread, choosing the student or teacher socket
 * helper once from the "isStudent" extra. Each round waits 15 × 200 ms (about 3 s), then asks that
 * helper whether its socket is open, sends a ping if it is, and ends the loop if it is not. For
 * students it also adds 3000 ms to a stored in-class time while the app is in the foreground and a
 * class is running. onDestroy and the loop share executeTag, which the loop checks between sleeps.
 */
package com.xh.ws.sockethelper;

import android.app.IntentService;
import android.content.Intent;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.desktophelper.UpClassStateHelper;
import com.xh.common.log.ZhLog;
import com.xh.common.util.ContextMessage;
import com.xh.communits.UpClassTimeHelper;

/**
 * 心跳服务
 *
 */
public class KeepAliveIntentService extends IntentService {

    /**
     * Written by onDestroy and by the loop when the socket is found closed; the loop exits at its
     * next check once this is false.
     */
    private boolean executeTag = true;

    private String classRoomId;

    private int stuId;

    /**
     * In-memory running total of class time in milliseconds; 0 means it has not been loaded from
     * storage yet, or a class has just ended.
     */
    private long countUpTime = 0l;
    public KeepAliveIntentService(String name) {
        super(name);
    }

    public KeepAliveIntentService() {
        super("");
    }

    //  onHandleIntent工作线程
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // The role is read once per intent, so a single run of the loop serves only one role.
        boolean isStudent = intent.getBooleanExtra("isStudent",false);
        while (executeTag) {
            // 15 sleeps of 200 ms make one 3000 ms round, which is the amount added to countUpTime
            // below; checking the flag between short sleeps lets a stop take effect within about
            // 200 ms instead of 3 s.
            for (int i = 0; i < 15; i++){
                if (!executeTag){
                    return;
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    // An interrupt is only logged, and the wait carries on with the next 200 ms
                    // sleep.
                    e.printStackTrace();
                }
            }
            if (isStudent){
                classRoomId = StudentClassRoomConfig.getInstance().getClassRoomId();
                stuId = StudentClassRoomConfig.getInstance().getStudentId();
                boolean checkOnlineOnly = StudentWebSocketHelper.getInstance().checkOnlineOnly();
                if (checkOnlineOnly) {
                    StudentWebSocketHelper.getInstance().sendKeepAlive();
                    // Clearing the total when a class ends makes the next class reload its own
                    // stored value instead of carrying this one forward.
                    if (UpClassStateHelper.isEndUpClass()){
                        countUpTime = 0;
                    }
                    if (ContextMessage.isAppOnForeground()
                            && UpClassStateHelper.isUpClass()) {
                        // Loads the stored total only when the cache is 0, so storage is read once
                        // per class rather than every round.
                        if (countUpTime == 0l) {
                            countUpTime = UpClassTimeHelper.getClassTime(UpClassTimeHelper.getCountClassTimeKey(classRoomId, stuId));
                        }
                        // Example: a stored value of 60000 becomes 63000 after this round and
                        // 66000 after the next, and each new total is written back under the same
                        // classroom and student key.
                        countUpTime = countUpTime + 3000l;
                        UpClassTimeHelper.setClassTime(UpClassTimeHelper.getCountClassTimeKey(classRoomId, stuId), countUpTime);
                    }
                }else {
                    // With the socket closed, the loop stops instead of sending pings; the teacher
                    // branch below does the same.
                    executeTag = false;
                    ZhLog.logws("stu heartbeat outline");
                }
            }else {
                boolean checkOnlineOnly = TeacherWebSocketHelper.getInstance().checkOnlineOnly();
                if (checkOnlineOnly) {
                    TeacherWebSocketHelper.getInstance().sendKeepAlive();
                }else {
                    executeTag = false;
                    ZhLog.logws("tea heartbeat outline");
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the superclass teardown and makes the worker loop return at its next flag
        // check.
        executeTag = false;
    }
}
