/*
 * Takes a raw socket message string from the in-memory cache by the long key carried in the
 * intent, drops heartbeats and parses it as a ServerMessage on the IntentService worker thread.
 * Student clients first acknowledge messages whose gt is 1. Teacher and student presence commands
 * are handled here with local broadcasts. Every other message is relayed to the local socket when
 * a teacher client sees forward set to 1, then handed to the first registered
 * SocketMsgDoHandAction whose create tag matches.
 */
package com.xh.business_module.socketmsg;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.xh.business_module.app.BusinessApp;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.log.ZhLog;
import com.xh.common.util.CacheHelper;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.ViewHandler;
import com.xh.stu.manager.DialogFragmentManager;
import com.xh.ws.sockethelper.StudentWebSocketHelper;
import com.xh.ws.sockethelper.TeacherWebSocketHelper;
import com.xh.ws.socketrelation.bean.ServerMessage;
import com.xh.ws.socketrelation.bean.SocketMessage;
import com.xh.ws.socketrelation.interfaces.SocketMsgDoHandAction;

public class HandleSocketMsgService extends IntentService {

    /**
     * Bare heartbeat payloads; a cached message equal to either one is discarded before JSON
     * parsing.
     */
    public static final String PING = "ping";
    public static final String PONG = "pong";

    public HandleSocketMsgService(String name) {
        super(name);
    }

    /**
     * The no-argument constructor is the one the system uses to instantiate the service; it gives
     * the worker thread an empty name.
     */
    public HandleSocketMsgService() {
        super("");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private final static int MAX_LENGTH = 400;

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        //取缓存的消息
        long key = intent.getLongExtra("key", 0);
        // The flag defaults to false, so acknowledgements are sent only when the sender marks the
        // intent as coming from a student.
        boolean isStu = intent.getBooleanExtra("isStudent", false);
        // A missing key extra reads as 0, so only positive keys refer to a cached entry; any other
        // key ends the work.
        if (key > 0) {
            Object object = CacheHelper.getInstance().getDataFromMemCache(key);
            // A missing entry reads as null, which also fails this check, so lost or non-text
            // entries are ignored.
            if (!(object instanceof String)) {
                return;
            }
            String message = (String) object;
            //取完数据后删除
            CacheHelper.getInstance().removeDataFromMemory(key);
            // The cache entry has already been removed at this point, so empty and heartbeat
            // messages do not stay in memory either.
            if (TextUtils.isEmpty(message)) {
                return;
            }
            if (TextUtils.isEmpty(message) || PONG.equals(message) || PING.equals(message)) {
                return;
            }
            ServerMessage serverMessage = GsonUtil.fromJson(ServerMessage.class, message);
            // Malformed JSON yields no ServerMessage, and the message is dropped.
            if (serverMessage == null) {
                return;
            }
            String data = serverMessage.getCt();

            SocketMessage socketMessage = serverMessage.getSmsg();
            if (socketMessage == null) {
                // When the server sends no embedded smsg, the ct text itself is parsed as the
                // SocketMessage; data keeps the raw ct for the presence branch below.
                socketMessage = GsonUtil.fromJson(SocketMessage.class, data);
            }
            // The command checks below run only when a SocketMessage could be obtained, so a
            // presence message with neither smsg nor parseable ct is dropped.
            if (socketMessage == null) {
                return;
            }
            //发送接收消息确认
            if (serverMessage.getGt() == 1 && isStu) {
                // Sent before command routing, so presence notifications are acknowledged by their
                // cId as well.
                StudentWebSocketHelper.getInstance().sendSureMsg(serverMessage.getcId());
            }
            //老师上线通知
            if (serverMessage.getCmd() == ICmd.TEACHER_ONELINE) {
                ContextMessage.sendMsg("teacher_online_action", "");
                ZhLog.log("重要信息:收到服务器老师上线通知");
                return;
            } else if (serverMessage.getCmd() == ICmd.TEACHER_OUT_LINE) {
                ContextMessage.sendMsg("teacher_outline_action", "");
                ZhLog.log("重要信息:收到服务器老师下线通知");
                // This service runs on a worker thread, so the dialog is removed on the main
                // thread.
                ViewHandler.runOnMain(() -> {
                    DialogFragmentManager.getInstance().removeFragmentDialog("RemindSynchronousDialog");
                });
                return;
            }
            //学生上下线处理
            if (serverMessage.getCmd() == ICmd.STU_ONLINE_CHANGE || serverMessage.getCmd() == ICmd.STU_OUTLINE_CHANGE) {
                //空列表按空串保存
                if ("[]".equals(data)) {
                    data = "";
                }
                // Both student presence commands store the raw ct string through setTeacherOnline,
                // then broadcast a change so listeners can reread it.
                ClassRoomConfig.getInstance().setTeacherOnline(data);
                ContextMessage.sendMsg("action_socket_person_change", "");
                return;
            }
            if (socketMessage != null) {
                if (socketMessage.getForward() == 1 && RoleJudgmentHelper.getInstance().isTeacherClient()) {
                    //老师消息转本地
                    socketMessage.setForward(0);
                    TeacherWebSocketHelper.getInstance().sendMsgToLocal(GsonUtil.toJsonStr(socketMessage));
                }
                //分发消息
                String createTag = socketMessage.getCreateTag();
                // Messages without a create tag are still relayed above but reach no handler.
                if (TextUtils.isEmpty(createTag)) {
                    return;
                }
                Log.v("chf", socketMessage.toString());
                // Only the first action with an equal tag runs, so list order in BusinessApp
                // decides; with no match the message is silently dropped.
                for (SocketMsgDoHandAction socketMsgDoHandAction : BusinessApp.getSocketMsgActions()) {
                    if (createTag.equals(socketMsgDoHandAction.getCreateTag())) {
                        socketMsgDoHandAction.doHandleMsg(socketMessage);
                        return;
                    }
                }
            }
        }
    }

}
