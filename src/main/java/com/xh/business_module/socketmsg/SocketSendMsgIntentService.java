/*
 * Sends one socket message on a background worker. It expects the SocketMessage to sit in
 * CacheHelper's memory cache under the long "key" extra, with routing given by the other extras.
 * onHandleIntent takes the message out of the cache and picks a StudentWebSocketHelper or
 * TeacherWebSocketHelper send method: by numeric user id when toUserId is positive, otherwise by
 * tag, desktop id or broadcast. IntentService handles these intents one at a time off the main
 * thread.
 */
package com.xh.business_module.socketmsg;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.xh.common.log.ZhLog;
import com.xh.common.util.CacheHelper;
import com.xh.common.util.GsonUtil;
import com.xh.ws.sockethelper.StudentWebSocketHelper;
import com.xh.ws.sockethelper.TeacherWebSocketHelper;
import com.xh.ws.socketrelation.bean.SocketMessage;

public class SocketSendMsgIntentService extends IntentService {

    /**
     * The name is passed to IntentService, which uses it for its worker thread.
     */
    public SocketSendMsgIntentService(String name) {
        super(name);

    }

    /**
     * Android needs a public no-argument constructor to create a service declared in the manifest;
     * this one passes an empty worker name.
     */
    public SocketSendMsgIntentService() {
        super("");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // A missing key reads as 0, and any key not above 0 ends the call without sending.
            Long key = intent.getLongExtra("key", 0);
            if (key == null) {
                return;
            }
            if (key > 0) {
                Object object = CacheHelper.getInstance().getDataFromMemCache(key);
                // The entry is removed right after reading, so a cached message is sent at most
                // once even if the same key arrives again.
                CacheHelper.getInstance().removeDataFromMemory(key);
                if (object == null) {
                    return;
                }
                SocketMessage socketMessage = (SocketMessage) object;
                GsonUtil.toJsonStr(socketMessage);
                if (socketMessage == null)
                    return;
                // Routing extras default to off: no user id, teacher as sender, single target, no
                // server cache, and no tag or desktop id.
                int toUserId = intent.getIntExtra("toUserId", 0);
                boolean isStudent = intent.getBooleanExtra("isStudent", false);
                boolean morestuKey = intent.getBooleanExtra("morestuKey", false);
                boolean toServerCache = intent.getBooleanExtra("toServerCache", false);
                String toTag = intent.getStringExtra("toTag");
                String deskTopId = intent.getStringExtra("deskTopId");

                // Example: toUserId 0, isStudent false, empty toTag and a set deskTopId call
                // sendMsgAll with that desktop id; with toTag set and morestuKey true,
                // sendMsgTeacherToMoreStudent is called instead.
                if (toUserId <= 0) {
                    if (isStudent) {
                        //学生发给老师
                        if (TextUtils.isEmpty(toTag)) {
                            StudentWebSocketHelper.getInstance().sendMsgStudentToAll(socketMessage);
                        } else {
                            StudentWebSocketHelper.getInstance().sendMsgStudentToTeacher(socketMessage, toTag);
                        }
                    } else {
                        //老师发给学生
                        if (TextUtils.isEmpty(toTag)) {
                            if (TextUtils.isEmpty(deskTopId)) {
                                TeacherWebSocketHelper.getInstance().sendMsgAll(socketMessage);
                            } else {
                                TeacherWebSocketHelper.getInstance().sendMsgAll(socketMessage, deskTopId);
                            }
                        } else {
                            if (morestuKey) {
                                TeacherWebSocketHelper.getInstance().sendMsgTeacherToMoreStudent(socketMessage, toTag);
                            } else {

                                TeacherWebSocketHelper.getInstance().sendMsgTeacherToStudent(socketMessage, toTag);
                            }
                        }
                    }
                } else {
                    // A positive user id overrides toTag, deskTopId and morestuKey; toServerCache
                    // is read only on the student path.
                    if (isStudent) {
                        //学生发给老师
                        StudentWebSocketHelper.getInstance().sendMsgStudentToTeacher(socketMessage, toUserId, toServerCache);
                    } else {
                        //老师发给学生
                        TeacherWebSocketHelper.getInstance().sendMsgTeacherToStudent(socketMessage, toUserId);
                    }
                }

            }
        } catch (Exception e) {
            // Any failure, including a cached object that is not a SocketMessage, is only logged;
            // the message is dropped with no retry.
            ZhLog.logNoToSave("通道异常:" + e.getMessage());
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
