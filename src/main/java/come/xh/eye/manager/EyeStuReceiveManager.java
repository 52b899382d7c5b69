/*
 * Student-side receiver for teacher socket commands, online/offline context events and screen
 * on/off broadcasts, each turned into a call on one EyeAction. init stores the action and
 * registers all three listeners. clearAll removes them and drops the action, after which the
 * socket handler returns false for every message. The socket handler checks whether the class is
 * over and the sync state to decide which recovery, if any, applies. Closing always goes through
 * closeEye, so one-to-one formal and auto classes keep the dialog open.
 */
package come.xh.eye.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.socketmsg.MessageHandleForDefaultHelper;
import com.xh.common.base.XHApplication;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.communits.OnSyncStatusHelper;
import com.xh.xhcore.common.http.strategy.LogUtils;

import come.xh.eye.bean.EyeRecoverBean;
import come.xh.eye.bean.IEyeSocketCode;

public class EyeStuReceiveManager implements IEyeSocketCode {
    private final static String TAG = "EyeStuReceiveManager";
    private static volatile EyeStuReceiveManager instance;

    private EyeAction eyeAction;
    /**
     * Read by the 5003 branch; while true, the next non-sync recovery is refused and the flag is
     * cleared.
     */
    private boolean isStartSin;//是否进行了签到上线
    private boolean isScreenReceiverRegistered;

    //学生收到的 socket 消息
    private MessageHandleForDefaultHelper.OnMessageHandlerListener mMessageHandlerListener = socketMessage -> {
        // Once the class is over, every message returns false without any action being taken.
        final boolean classIsOver = StudentClassRoomConfig.getInstance().classIsOver();
        if (classIsOver) {
            return false;
        }
        if (eyeAction == null) return false;
        // The return value tells the helper whether this handler consumed the message. It becomes
        // true only for types 5001 to 5005, and some of those branches return false early.
        boolean isHandle = false;
        String data = socketMessage.getData();
        switch (socketMessage.getType()) {
            case 5001://开启保健操情况
                LogUtils.e("cb", "老师点击了开启眼保健操");
                isHandle = true;
                eyeAction.openEye();
                break;
            case 5002: //关闭保健操情况
                LogUtils.e("cb", "老师点击了关闭眼保健操");
                //关闭弹框
                closeEye();
                isHandle = true;
                break;
            case 5003://非同步恢复学生进度
                LogUtils.e("cb", "学生恢复非同步眼保健操:" + OnSyncStatusHelper.getInstance().getSynState());
                //已签到或处于同步状态时，不走非同步恢复
                if (isStartSin || OnSyncStatusHelper.getInstance().isSync()) {
                    LogUtils.e("cb", "学生签到，不走非同步恢复");
                    isStartSin = false;
                    return false;
                }
                isHandle = true;
                LogUtils.e("cb", "传过来的时间是：" + data);
                // data is JSON for an EyeRecoverBean. If parsing yields null, nothing is restored,
                // but the message is still reported as handled.
                EyeRecoverBean eyeRecoverBean = GsonUtil.fromJson(EyeRecoverBean.class, data);
                if (eyeRecoverBean != null) {
                    eyeAction.nonSynRecovery(eyeRecoverBean);
                }
                break;
            case 5004://同步恢复学生进度
                LogUtils.e("cb", "学生恢复同步眼保健操:" + OnSyncStatusHelper.getInstance().getSynState());
                // isHandle is set before the sync check, but the early return below still reports
                // false when the student is not in sync.
                isHandle = true;
                //是非同步 return
                if (OnSyncStatusHelper.getInstance().isNotSync()) {
                    return false;
                }
                //学生恢复同步
                EyeRecoverBean synEyeRecoverBean = GsonUtil.fromJson(EyeRecoverBean.class, data);
                if (synEyeRecoverBean != null) {
                    eyeAction.synRecovery(synEyeRecoverBean);
                }
                break;
            // Sign-in recovery has no sync-state check, so it runs whether or not the student is
            // synced.
            case 5005://点到恢复学生
                LogUtils.e("cb", "学生恢复点到眼保健操:" + OnSyncStatusHelper.getInstance().getSynState());
                isHandle = true;
                EyeRecoverBean sinEyeRecoverBean = GsonUtil.fromJson(EyeRecoverBean.class, data);
                if (sinEyeRecoverBean != null) {
                    eyeAction.sinRecovery(sinEyeRecoverBean);
                }
                break;
            default:
                break;
        }
        return isHandle;
    };

    /**
     * Shared by the 5002 message and the offline events. Both callers check eyeAction for null
     * before reaching here.
     */
    private void closeEye() {
        if (StudentClassRoomConfig.getInstance().isFormalToOne()) {
            return;
        }
        if (StudentClassRoomConfig.getInstance().isAutoClass()) {
            return;
        }
        eyeAction.closeEye();
    }


    //上下线事件的监听
    private ContextMessage.IMessageListener mMessageListener = (action, object) -> {
        if (eyeAction == null) {
            HLog.e("cb", "stuEyeAction为null了");
            return;
        }
        switch (action) {
            // Student going offline and teacher going offline both close the dialog the same way;
            // any other action is ignored.
            case "update_student_noconnection_status"://下线
            case "teacher_outline_action":
                closeEye();
                break;
        }
    };

    private BroadcastReceiver mScreenOReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only screen-on triggers recovery; screen-off is only logged.
            if (action.equals("android.intent.action.SCREEN_ON")) {
                //屏幕亮了
                LogUtils.e("cb", "屏幕开启了！！");
                eyeAction.screenOnRecovery();
            } else if (action.equals("android.intent.action.SCREEN_OFF")) {
                //关闭了
                LogUtils.e("cb", "屏幕关闭了！！");
            }
        }
    };

    public static EyeStuReceiveManager getInstance() {
        if (instance == null) {
            // Double-checked lazy singleton guarded by a class-level lock.
            synchronized (EyeChannelManager.class) {
                if (instance == null) {
                    instance = new EyeStuReceiveManager();
                }
            }
        }
        return instance;
    }

    private EyeStuReceiveManager() {
    }

    /**
     * Must run before events can reach the action; calling it again replaces the stored action.
     */
    public void init(final EyeAction eyeAction) {
        this.eyeAction = eyeAction;
        ContextMessage.addMessageListener(mMessageListener);
        MessageHandleForDefaultHelper.getInstance().addOnMessageHandlerListener(mMessageHandlerListener);

        registerReceiver();
    }

    private void registerReceiver() {
        // The same receiver is registered once per filter, so it hears both screen-on and
        // screen-off.
        IntentFilter itFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        XHApplication.getXhBaseApplication().registerReceiver(mScreenOReceiver, itFilter);
        itFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        XHApplication.getXhBaseApplication().registerReceiver(mScreenOReceiver, itFilter);
        isScreenReceiverRegistered = true;
    }

    /**
     * After this, the socket handler returns false and the context listener logs and returns,
     * until init runs again.
     */
    public void clearAll() {
        MessageHandleForDefaultHelper.getInstance().removeOnMessageHandlerListener(mMessageHandlerListener);
        ContextMessage.removeMessageListener(mMessageListener);

        // mScreenOReceiver is unregistered only while registered, so a second clearAll skips the
        // unregister and a later init registers it again.
        if (isScreenReceiverRegistered) {
            XHApplication.getXhBaseApplication().unregisterReceiver(mScreenOReceiver);
            isScreenReceiverRegistered = false;
        }
        eyeAction = null;
    }

    /**
     * BFYEyeDialogManager，BFYStuEyeManager内部的逻辑类
     */
    public static abstract class EyeAction {
        //直接打开
        protected abstract void openEye();

        //直接关闭
        protected abstract void closeEye();

        //非同步恢复
        protected abstract void nonSynRecovery(EyeRecoverBean eyeRecoverBean);

        //同步恢复
        protected abstract void synRecovery(EyeRecoverBean eyeRecoverBean);

        //签到保健恢复
        protected abstract void sinRecovery(EyeRecoverBean eyeRecoverBean);

        //屏幕恢复
        protected abstract void screenOnRecovery();
    }
}
