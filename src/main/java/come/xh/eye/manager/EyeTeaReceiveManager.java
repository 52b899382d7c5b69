/*
 * Teacher-side receiver that forwards student reconnection, sync-recovery, sign-in and
 * desktop-position events to one EyeAction. init stores the action and registers three listeners:
 * a socket handler that claims no messages, a desktop listener and a context listener that does
 * the routing. The context listener picks a branch by action string. A student sync-task request
 * leads to non-sync recovery, but only while the teacher is not in sync. A KeepSyncManager recover
 * action leads to sync recovery with the user ids it carries. A sign-in action leads to recovery
 * for that one student id. clearAll unregisters everything and drops the action.
 */
package come.xh.eye.manager;

import com.xh.business_module.bean.ClassRoomTaskSyncRecovery;
import com.xh.business_module.desktophelper.KeepSyncManager;
import com.xh.business_module.socketmsg.MessageHandleForDefaultHelper;
import com.xh.common.util.ContextMessage;
import com.xh.communits.OnCheckDeskTopHelper;
import com.xh.communits.OnSyncStatusHelper;
import com.xh.xhcore.common.http.strategy.LogUtils;

import come.xh.eye.bean.IEyeSocketCode;

public class EyeTeaReceiveManager implements IEyeSocketCode {
    private final static String TAG = "EyeTeaReceiveManager";
    private static volatile EyeTeaReceiveManager instance;
    private static final String TEA_SIGN_ACTIVITY = "TeaSignActivity";
    private EyeAction eyeAction;

    //老师端收到的 socket 消息，不做处理
    private MessageHandleForDefaultHelper.OnMessageHandlerListener mMessageHandlerListener = socketMessage -> {
        // Always returns false, so teacher-side socket messages are reported as not handled here.
        socketMessage.getData();
        return false;
    };

    //桌面置顶
    private OnCheckDeskTopHelper.OnCheckDeskTopListener mCheckDeskTopListener = new OnCheckDeskTopHelper.OnCheckDeskTopListener() {
        @Override
        public void checkDeskTop(int topPosition) {
            LogUtils.e("cb", "当前显示的桌面是：" + topPosition);
            // Forwards the shown desktop position; the action that BFYTeaEyeManager registers
            // ignores it.
            eyeAction.checkDeskTop(topPosition);
        }
    };

    //上下线事件的监听
    private ContextMessage.IMessageListener mMessageListener = (action, object) -> {
        // Guards every branch below, so events arriving after clearAll are dropped.
        if (eyeAction == null) {
            LogUtils.e("cb", "eyeAction为null了");
            return;
        }

        if ("action_socket_stu_get_sync_task_action".equals(action)) {
            //学生恢复非同步状态
            //如果当前是非同步的，才去恢复
            if (!OnSyncStatusHelper.getInstance().isNotSync()) {
                LogUtils.e("eye同步下不走这个恢复");
                return;
            }
            // A null object skips recovery; any other value must be a ClassRoomTaskSyncRecovery,
            // or the cast throws.
            if (object != null) {
                ClassRoomTaskSyncRecovery classRoomTaskSyncRecovery = (ClassRoomTaskSyncRecovery) object;
                eyeAction.nonSynRecovery(classRoomTaskSyncRecovery);
            }
        } else if (KeepSyncManager.isRecoverAction(action)) {
            //同步恢复
            LogUtils.e("cb", " action=" + action);
            // KeepSyncManager decides which actions count as recovery and extracts the user ids
            // from the event object.
            eyeAction.synRecovery(KeepSyncManager.getRecoverActionUserIds(object));
        } else if ("action_code_stu_sign_online_msg_to_tea".equals(action)) {
            //当前点名恢复
            int stuId = (Integer) object;
            eyeAction.sinRecovery(stuId);
        }
    };

    public static EyeTeaReceiveManager getInstance() {
        if (instance == null) {
            synchronized (EyeChannelManager.class) {
                if (instance == null) {
                    instance = new EyeTeaReceiveManager();
                }
            }
        }
        return instance;
    }

    private EyeTeaReceiveManager() {
    }

    public void init(final EyeAction eyeAction) {
        this.eyeAction = eyeAction;
        OnCheckDeskTopHelper.getInstance().addOnCheckDeskTopListener(mCheckDeskTopListener);
        ContextMessage.addMessageListener(mMessageListener);
        MessageHandleForDefaultHelper.getInstance().addOnMessageHandlerListener(mMessageHandlerListener);
    }

    public void clearAll() {
        ContextMessage.removeMessageListener(mMessageListener);
        // Once eyeAction is null, the context listener returns early even before it is removed.
        eyeAction = null;
        MessageHandleForDefaultHelper.getInstance().removeOnMessageHandlerListener(mMessageHandlerListener);
        OnCheckDeskTopHelper.getInstance().removeOnCheckDeskTopListener(mCheckDeskTopListener);
    }

    public static abstract class EyeAction {
        //检查当前显示的桌面
        protected abstract void checkDeskTop(int topPosition);

        //非同步恢复
        protected abstract void nonSynRecovery(ClassRoomTaskSyncRecovery classRoomTaskSyncRecovery);

        //同步恢复
        protected abstract void synRecovery(String userIds);

        //签到恢复
        protected abstract void sinRecovery(int stuId);//谁签到就恢复谁
    }
}
