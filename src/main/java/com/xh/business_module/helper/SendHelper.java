/*
 * Batches student ids per socket message type and forwards each batch as one in-app message
 * through ContextMessage. addUser collects ids in a per-type set. The first id into an empty set
 * schedules a main-thread Handler message whose what is the type. When that message fires,
 * readyToSend joins the set into a comma-separated string, clears the set and dispatches the
 * string under the matching action. A batch that reaches 100 ids is flushed at once and its timer
 * cancelled. isInterceptMsg is a separate path that forwards an incoming SocketMessage's ids
 * immediately, without batching.
 */
package com.xh.business_module.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.xh.business_module.bean.ClassRoomTaskSyncRecovery;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.synchronous.bean.SynStuFeedbackToTeaBean;
import com.xh.common.util.ContextMessage;
import com.xh.ws.socketrelation.bean.SocketMessage;
import com.xh.xhcore.common.http.strategy.LogUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SendHelper {

    /**
     * Batch window in milliseconds.
     */
    private final int DELAY = 2 * 1000;
    private Handler handler;
    /**
     * Holds only the five types added in the constructor; addUser ignores any other type because
     * get returns null. HashSets drop an id repeated within one window, and the joined order is
     * not insertion order.
     */
    private Map<Integer, Set<Integer>> userMap = new HashMap<>();

    public SendHelper() {
        // Bound to the main looper, so timed flushes run on the main thread; msg.what carries the
        // type key.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                readyToSend(msg.what);
            }
        };
        userMap.put(ISocketCode.CODE_ENTER_CLASSROMM_GET_SYS_ACTION, new HashSet<>());
        userMap.put(ISocketCode.CODE_NOTIFI_TEACHER_PDF_HAS_ENTRY, new HashSet<>());
        userMap.put(ISocketCode.CODE_NOTIFI_TEACHER_PPT_HAS_ENTRY, new HashSet<>());
        userMap.put(ISocketCode.CODE_STUDENT_SYN_FEEDBACK_TO_TEACHER, new HashSet<>());
        userMap.put(ISocketCode.CODE_NOTIFY_TEACHER_SYNC_HAS_ENTRY, new HashSet<>());
    }

    /**
     * Always returns the single Holder instance, which is created when Holder is first
     * initialized.
     */
    public static SendHelper getInstance() {
        return Holder.sendHelper;
    }

    /**
     * Synchronized on the same monitor as readyToSend, so adding and flushing never interleave.
     */
    public synchronized void addUser(int type, int userId) {
        int key = type;
        Set<Integer> userSet = userMap.get(key);
        if (userSet != null) {
            // The timer starts only when a set goes from empty to non-empty, so later ids do not
            // extend the window. Example: ids at 0 s and 1.5 s are flushed together at 2 s, and an
            // id at 2.1 s opens a new window.
            if (userSet.isEmpty()) {
                handler.sendEmptyMessageDelayed(key, DELAY);
            }
            userSet.add(userId);
            // Duplicates do not grow the set, so only the 100th distinct id triggers this. The
            // pending delayed flush is cancelled first so it does not fire on the next, unrelated
            // batch.
            if (userSet.size() >= 100) {
                handler.removeMessages(key);
                readyToSend(key);
            }
        }
    }

    /**
     * Returns true for the five handled types, so the caller can tell whether the message was
     * consumed; any other type returns false untouched.
     */
    public boolean isInterceptMsg(SocketMessage socketMessage) {
        switch (socketMessage.getType()) {
            case ISocketCode.CODE_NOTIFI_TEACHER_PDF_HAS_ENTRY:
                ContextMessage.sendMsg("action_socket_notifi_teacher_pdf_has_entry", socketMessage.getUserIds());
                return true;
            case ISocketCode.CODE_NOTIFI_TEACHER_PPT_HAS_ENTRY:
                ContextMessage.sendMsg("action_socket_notifi_teacher_ppt_has_entry", socketMessage.getUserIds());
                return true;
            // Wraps the ids with the current classroom id before dispatch.
            case ISocketCode.CODE_ENTER_CLASSROMM_GET_SYS_ACTION:
                ClassRoomTaskSyncRecovery classRoomTaskSyncRecovery = new ClassRoomTaskSyncRecovery();
                classRoomTaskSyncRecovery.setClassRoomId(ClassRoomConfig.getInstance().getClassRoomId());
                classRoomTaskSyncRecovery.setUserIds(socketMessage.getUserIds());
                ContextMessage.sendMsg("action_socket_stu_get_sync_task_action", classRoomTaskSyncRecovery);
                return true;
            case ISocketCode.CODE_NOTIFY_TEACHER_SYNC_HAS_ENTRY:
                ContextMessage.sendMsg("action_socket_notify_teacher_sync_has_entry", socketMessage.getUserIds());
                return true;
            case ISocketCode.CODE_STUDENT_SYN_FEEDBACK_TO_TEACHER:
                SynStuFeedbackToTeaBean synStuFeedbackToTeaBean = new SynStuFeedbackToTeaBean();
                synStuFeedbackToTeaBean.setStuIds(socketMessage.getUserIds());
                ContextMessage.sendMsg("action_socket_student_syn_feedback_to_teacher", synStuFeedbackToTeaBean);
                return true;
            default:
                return false;
        }
    }

    /**
     * Does nothing when the set is empty, for example when a timer fires after the set was already
     * flushed.
     */
    private synchronized void readyToSend(int key) {
        Set<Integer> userSet = userMap.get(key);
        if (null != userSet && !userSet.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (Integer userId : userSet) {
                sb.append(",").append(userId);
            }
            // The builder starts with a comma, which substring(1) drops: ids {3, 7} give ",3,7"
            // and then "3,7". The non-empty check guarantees at least one character.
            String userIds = sb.substring(1);
            // Cleared before dispatch so the next addUser starts a fresh window.
            userSet.clear();
            // Two types are wrapped in beans; the others send the bare id string.
            if (key == ISocketCode.CODE_ENTER_CLASSROMM_GET_SYS_ACTION) {
                ClassRoomTaskSyncRecovery classRoomTaskSyncRecovery = new ClassRoomTaskSyncRecovery();
                classRoomTaskSyncRecovery.setClassRoomId(ClassRoomConfig.getInstance().getClassRoomId());
                classRoomTaskSyncRecovery.setUserIds(userIds);
                ContextMessage.sendMsg(getAction(key), classRoomTaskSyncRecovery);
            } else if (key == ISocketCode.CODE_STUDENT_SYN_FEEDBACK_TO_TEACHER) {
                SynStuFeedbackToTeaBean synStuFeedbackToTeaBean = new SynStuFeedbackToTeaBean();
                synStuFeedbackToTeaBean.setStuIds(userIds);
                ContextMessage.sendMsg(getAction(key), synStuFeedbackToTeaBean);
            } else {
                ContextMessage.sendMsg(getAction(key), userIds);
            }
            LogUtils.i("ggg", key + " sendMsg " + userIds);
        }
    }

    /**
     * Maps the same five codes to the action names that isInterceptMsg uses; an unknown key yields
     * an empty string.
     */
    private String getAction(int key) {
        String action = "";
        switch (key) {
            case ISocketCode.CODE_STUDENT_SYN_FEEDBACK_TO_TEACHER: {
                action = "action_socket_student_syn_feedback_to_teacher";
                break;
            }
            case ISocketCode.CODE_NOTIFI_TEACHER_PPT_HAS_ENTRY: {
                action = "action_socket_notifi_teacher_ppt_has_entry";
                break;
            }
            case ISocketCode.CODE_ENTER_CLASSROMM_GET_SYS_ACTION: {
                action = "action_socket_stu_get_sync_task_action";
                break;
            }
            case ISocketCode.CODE_NOTIFI_TEACHER_PDF_HAS_ENTRY:
                action = "action_socket_notifi_teacher_pdf_has_entry";
                break;
            case ISocketCode.CODE_NOTIFY_TEACHER_SYNC_HAS_ENTRY: {
                action = "action_socket_notify_teacher_sync_has_entry";
                break;
            }
            default:
        }
        return action;
    }

    /**
     * 单例持有者
     */
    static class Holder {
        static SendHelper sendHelper = new SendHelper();
    }

}
