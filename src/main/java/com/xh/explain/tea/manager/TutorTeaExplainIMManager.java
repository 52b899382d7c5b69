/*
 * Routes incoming messages to the teacher-side explain features through two listeners, which init
 * registers and clearAll removes. The in-app message listener reacts to named actions. A student
 * coming online, or a recover action, resends the full explain info to the listed user ids. A
 * lesson-prep action closes the explain button, and a true status flag rebroadcasts the sync
 * explain state. The socket handler decodes student stroke, geometry and clear messages, posts the
 * work onto Utils.sHandler for ExplainTeaManager, and returns whether the message was consumed.
 */
package com.xh.explain.tea.manager;

import android.text.TextUtils;

import com.xh.business_module.bean.ClassRoomTaskSyncRecovery;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.desktophelper.KeepSyncManager;
import com.xh.business_module.desktophelper.UpClassStateHelper;
import com.xh.business_module.socketmsg.MessageHandleForDefaultHelper;
import com.xh.business_module.synchronous.bean.ChannelStokesBean;
import com.xh.comm.bean.channel.Gs;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.Utils;
import com.xh.communits.OnSyncStatusHelper;
import com.xh.explain.bean.ExplainStuStroksBean;
import com.xh.explain.common.TutorExplainConfig;

/**
 * 功能: 讲解管理类 - 管理 IM 消息
 */
public class TutorTeaExplainIMManager {

    private final String TAG = "TeaExplainIMManager";
    private static TutorTeaExplainIMManager instance;
    private ContextMessage.IMessageListener mMessageListener;
    private MessageHandleForDefaultHelper.OnMessageHandlerListener mMessageHandlerListener;

    /**
     * Lazily creates the single shared instance; the second null check inside the class lock stops
     * two racing callers from each building one.
     */
    public static TutorTeaExplainIMManager getInstance() {
        if (instance == null) {
            synchronized (TutorTeaExplainIMManager.class) {
                if (instance == null) {
                    instance = new TutorTeaExplainIMManager();
                }
            }
        }
        return instance;
    }

    private TutorTeaExplainIMManager() {
        // Both listeners are built once here and kept in fields, so init and clearAll add and
        // remove the very same objects.
        mMessageListener = (action, object) -> {
            if (action.equals("action_socket_stu_get_sync_task_action")) {
                // Resends only when not in sync mode and a class is in session; the payload is
                // then cast to ClassRoomTaskSyncRecovery, so this action must carry that type.
                if (OnSyncStatusHelper.getInstance().getSynState() == OnSyncStatusHelper.SynState.NOT_SYN &&
                        UpClassStateHelper.isUpClass()) {
                    HLog.d(TAG, "\u8bb2\u89e3 \u5b66\u751f\u4e0a\u7ebf \u6d4b\u8bd5");
                    //学生上线 - 发送一遍讲解数据
                    ClassRoomTaskSyncRecovery recovery = (ClassRoomTaskSyncRecovery) object;
                    // A recovery for another classroom is ignored, and an empty user id string
                    // sends nothing.
                    if (ClassRoomConfig.getInstance().getClassRoomId().equals(recovery.getClassRoomId())) {
                        String userIds = recovery.getUserIds();
                        if (!TextUtils.isEmpty(userIds)) {
                            ExplainTeaManager.getInstance().sendAllInfoToStu(userIds);
                        }
                    }
                }
            } else if (KeepSyncManager.isRecoverAction(action)) {
                HLog.d(TAG, " action=" + action);
                String userIds = KeepSyncManager.getRecoverActionUserIds(object);
                if (!TextUtils.isEmpty(userIds)) {
                    ExplainTeaManager.getInstance().sendAllInfoToStu(userIds);
                }
            } else if ("prepare_tool_class_syn".equals(action)) {      //备课状态下关闭讲解
                // Lesson-prep mode closes the explain button, passing code 2.
                ExplainManager.getInstance().closeBtn(2);
            } else if (action.equals("teacher_connbax_status")) {
                // The payload is unboxed as a Boolean; only true triggers a resend of the sync
                // explain state to everyone.
                if ((boolean) object) {
                    ExplainTeaManager.getInstance().sendSynExplainToAll();
                }
            }
        };
        // Returns true when the message is consumed here. The stroke, geometry and clear cases
        // return true, while the full-strokes request and unknown types return false, so they
        // count as unhandled.
        mMessageHandlerListener = socketMessage -> {
            String data = socketMessage.getData();
            int type = socketMessage.getType();
            boolean isInProcess = true;
            switch (type) {
                case TutorExplainConfig.EXPLAIN_STU_STOKES_REAL_TIME_STOKES:
                    //老师收到学生上报的数据
                    receivedRealTimeStokes(data);
                    break;
                case TutorExplainConfig.EXPLAIN_STU_STOKES_REAL_TIME_GEOMETRY:
                    //老师收到学生上报的形状数据
                    receivedRealTimeGeometry(data);
                    break;
                case TutorExplainConfig.EXPLAIN_STU_STOKES_CLEAR:
                    //老师收到学生上报清除数据
                    receivedClearAllStrokes();
                    break;
                case TutorExplainConfig.EXPLAIN_STU_GET_STOKES_ALL:
                    //学生发送请求 -> 请求讲解信息，此消息不视为已处理
                    ExplainStuStroksBean explainStuStroksBean = GsonUtil.fromJson(ExplainStuStroksBean.class, data);
                    // A failed parse (null bean) returns false at once and schedules no resend.
                    if (explainStuStroksBean == null) {
                        return false;
                    }
                    int userId = explainStuStroksBean.getStuId();
                    // The student id is captured and the resend runs later on Utils.sHandler, not
                    // inside this callback.
                    Utils.sHandler.post(() -> {
                        ExplainTeaManager.getInstance().sendAllStrokesToStu(userId);

                    });
                    isInProcess = false;
                    break;
                default:
                    isInProcess = false;
                    break;
            }
            return isInProcess;
        };
    }

    /**
     * Empty data, or a parse that yields null, is dropped silently; otherwise the restore is
     * posted to Utils.sHandler.
     */
    private void receivedRealTimeStokes(String data) {
        if (!TextUtils.isEmpty(data)) {
            ChannelStokesBean channelStokesBean = GsonUtil.fromJson(ChannelStokesBean.class, data);
            if (channelStokesBean == null) {
                return;
            }
            Utils.sHandler.post(() -> {
                ExplainTeaManager.getInstance().restoreRealTimeStrokes(channelStokesBean);
            });
        }
    }

    /**
     * Same drop-or-post pattern as receivedRealTimeStokes, applied to a Gs shape payload.
     */
    private void receivedRealTimeGeometry(String data) {
        if (!TextUtils.isEmpty(data)) {
            Gs gs = GsonUtil.fromJson(Gs.class, data);
            if (gs == null) {
                return;
            }
            Utils.sHandler.post(() -> {
                ExplainTeaManager.getInstance().restoreGeometryStrokes(gs);
            });
        }
    }

    /**
     * Takes no payload; the clear is always posted through Utils.sHandler.
     */
    private void receivedClearAllStrokes() {
        Utils.sHandler.post(() -> {
            ExplainTeaManager.getInstance().clearAllStrokes();
        });
    }


    /**
     * Nothing above is handled until this runs; clearAll later removes these same listener
     * objects.
     */
    public void init() {
        ContextMessage.addMessageListener(mMessageListener);
        MessageHandleForDefaultHelper.getInstance().addOnMessageHandlerListener(mMessageHandlerListener);
    }

    /**
     * Unregisters both listeners, but the singleton stays alive, so init can register them again.
     */
    public void clearAll() {
        ContextMessage.removeMessageListener(mMessageListener);
        MessageHandleForDefaultHelper.getInstance().removeOnMessageHandlerListener(mMessageHandlerListener);
    }
}
