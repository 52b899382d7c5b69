/*
 * Handles socket messages about classroom permission switches and class state. For each known type
 * it usually reads the data as a boolean, stores it in the shared ClassSwitchInfo from
 * ClassRoomPermissionManager (or in StudentClassRoomConfig), and rebroadcasts it through
 * ContextMessage under a string action. After the switch, every message, known or not, is offered
 * to the registered listeners, newest first, until one returns true. getInstance returns one
 * shared instance, and its lazily created listener list is shared by add, remove and dispatch.
 */
package com.xh.business_module.socketmsg;

import com.xh.business_module.autority.ClassRoomPermissionManager;
import com.xh.business_module.autority.ClassSwitchInfo;
import com.xh.business_module.bean.ClassTipBean;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.ws.socketrelation.bean.SocketMessage;
import com.xh.ws.socketrelation.interfaces.SocketMsgDoHandAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 课堂权限及课堂状态相关的 Socket 消息处理类
public class MessageHandleForFzlHelper implements SocketMsgDoHandAction {

    private static final String TAG = "MessageHandleForFzlHelper";

    /**
     * Holds the shared instance. It stays null until the first getInstance call.
     */
    private static MessageHandleForFzlHelper messageHandleHelper;

    /**
     * The constructor is private, so getInstance is the only way to obtain an instance.
     */
    private MessageHandleForFzlHelper() {
    }

    /**
     * Every call holds the class lock for the whole null check and creation, so two threads racing
     * on the first call still receive the same object.
     */
    public static MessageHandleForFzlHelper getInstance() {
        synchronized (MessageHandleForFzlHelper.class) {
            if (messageHandleHelper == null) {
                synchronized (MessageHandleForFzlHelper.class) {
                    if (messageHandleHelper == null) {
                        messageHandleHelper = new MessageHandleForFzlHelper();
                    }
                }
            }
            return messageHandleHelper;
        }
    }

    /**
     * Stays null until the first add. Dispatch walks this list from the end, so the order of
     * addition decides who runs first and who can stop the rest.
     */
    private List<OnMessageHandlerListener> onMessageHandlerListenerList;

    /**
     * The list is created even when a null listener is passed, but nulls are never stored. Adding
     * the same listener twice stores it twice, so it is called twice per message.
     */
    public void addOnMessageHandlerListener(OnMessageHandlerListener onMessageHandlerListener) {
        HLog.d(TAG, "addOnMessageHandlerListener: =" + onMessageHandlerListener);
        if (onMessageHandlerListenerList == null) {
            onMessageHandlerListenerList = new ArrayList<>();
        }
        if (onMessageHandlerListener != null) {
            onMessageHandlerListenerList.add(onMessageHandlerListener);
        }
    }

    /**
     * Removes only the first matching entry. Does nothing if no listener was ever added.
     */
    public void removeOnMessageHandlerListener(OnMessageHandlerListener onMessageHandlerListener) {
        HLog.d(TAG, "removeOnMessageHandlerListener: ");
        if (onMessageHandlerListenerList != null && onMessageHandlerListener != null) {
            onMessageHandlerListenerList.remove(onMessageHandlerListener);
        }
    }

    @Override
    public String getCreateTag() {
        return "fangzl_tag";
    }

    @Override
    public void doHandleMsg(Object object) {
        // The handler assumes it only receives SocketMessage objects; any other type fails at this
        // cast.
        SocketMessage message = (SocketMessage) object;
        // The switch info is fetched once before the switch. Every permission case below mutates
        // this shared object, so later readers of ClassRoomPermissionManager see the new flag.
        ClassSwitchInfo switchInfo = ClassRoomPermissionManager.getInstance().getSwitchInfo();

        boolean parseBoolean;
        switch (message.getType()) {
            case ISocketCode.CODE_TEA_NOTES_PERMISSION:
                HLog.d(TAG, "收到老师笔记权限: " + message.getData());
                // Boolean.parseBoolean yields true only for "true" in any letter case. Null or any
                // other text, such as "1", turns the permission off.
                parseBoolean = Boolean.parseBoolean(message.getData());
                // One note-permission message drives two flags, showNote and screenView, and sends
                // two broadcasts carrying the same value.
                switchInfo.setShowNote(parseBoolean);
                ContextMessage.sendMsg("action_socket_tea_switch_note_permission", parseBoolean);
                switchInfo.setScreenView(parseBoolean);
                ContextMessage.sendMsg("action_crop_view_permission", parseBoolean);
                break;
            case ISocketCode.CODE_TEA_CAMERA_CHANGE_PERMISSION:
                HLog.d(TAG, "收到老师相机权限: " + message.getData());
                parseBoolean = Boolean.parseBoolean(message.getData());
                switchInfo.setCanTakePhoto(parseBoolean);
                // The camera broadcast carries a map instead of a bare boolean: "status" holds the
                // parsed value and "fromWs" is always true.
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("status", parseBoolean);
                hashMap.put("fromWs", true);
                ContextMessage.sendMsg("action_socket_tea_camera_change_permission", hashMap);
                break;
            case ISocketCode.CODE_CHANGE_HANGUP_PERMISSION:
                HLog.d(TAG, "收到老师举手权限: " + message.getData());
                parseBoolean = Boolean.parseBoolean(message.getData());
                switchInfo.setHangUp(parseBoolean);
                ContextMessage.sendMsg("ACTION_CHANGE_HANGUP_PERMISSION", parseBoolean);
                break;
            case ISocketCode.CODE_CHANGE_VOICE_PERMISSION:
                HLog.d(TAG, "收到老师短信音权限: " + message.getData());
                parseBoolean = Boolean.parseBoolean(message.getData());
                switchInfo.setShowVoice(parseBoolean);
                ContextMessage.sendMsg("ACTION_CHANGE_VOICE_PERMISSION", parseBoolean);
                break;
            case ISocketCode.CODE_CHANGE_LEAVE_PERMISSION:
                HLog.d(TAG, "收到老师留言权限: " + message.getData());
                parseBoolean = Boolean.parseBoolean(message.getData());
                switchInfo.setShowLeave(parseBoolean);
                ContextMessage.sendMsg("ACTION_CHANGE_LEAVE_PERMISSION", parseBoolean);
                break;
            case ISocketCode.CODE_SWITCH_CLASS_EVALUATE:
                HLog.d(TAG, "收到老师课堂评价权限: " + message.getData());
                parseBoolean = Boolean.parseBoolean(message.getData());
                // Class-evaluation permission is only stored, with no broadcast. Code that needs
                // it must read it from the switch info or through a listener.
                switchInfo.setShowClassEvaluate(parseBoolean);
                break;
            case ISocketCode.CODE_SWITCH_CLASS_EMOJI:
                HLog.d(TAG, "收到老师表情权限: " + message.getData());
                parseBoolean = Boolean.parseBoolean(message.getData());
                switchInfo.setShowEmoji(parseBoolean);
                ContextMessage.sendMsg("action_change_emoji_permission", parseBoolean);
                break;
            case ISocketCode.CODE_MATERIALS_PRAISE:
                HLog.d(TAG, "收到材料点赞权限: " + message.getData());
                parseBoolean = Boolean.parseBoolean(message.getData());
                switchInfo.setShowMaterialsPraise(parseBoolean);
                ContextMessage.sendMsg("action_materials_praise", parseBoolean);
                break;
            case ISocketCode.CODE_SWITCH_ENTER_TIP:
                HLog.d(TAG, "收到老师进出权限: " + message.getData());
                parseBoolean = Boolean.parseBoolean(message.getData());
                switchInfo.setShowEnterExitTip(parseBoolean);
                ContextMessage.sendMsg("action_change_enter_tip", parseBoolean);
                break;
            case ISocketCode.CODE_RED_GREEN_LIGHT:
                HLog.d(TAG, "收到红绿灯权限: " + message.getData());
                parseBoolean = Boolean.parseBoolean(message.getData());
                switchInfo.setRedGreenOpen(parseBoolean);
                ContextMessage.sendMsg("action_red_green_light", parseBoolean);
                break;
            case ISocketCode.SYN_SIGN_BEFORE_HAND_CHANGE:
                HLog.d(TAG, "老师打开提前签退: " + message.getData());
                parseBoolean = Boolean.parseBoolean(message.getData());
                // This flag goes to StudentClassRoomConfig rather than the switch info. Two
                // broadcasts follow: the parsed boolean, then the raw data string under the
                // sign-out-success action.
                StudentClassRoomConfig.getInstance().setBeforehandSignState(parseBoolean);

                ContextMessage.sendMsg("action_sign_before_hand_change", parseBoolean);
                ContextMessage.sendMsg("action_stu_sign_out_success", message.getData());
                break;
            case ISocketCode.STU_SIGN_OUT_SUCCESS:
                ContextMessage.sendMsg("action_stu_sign_out_success", message.getData());

                break;

            case ISocketCode.CODE_SWITCH_CLASS_MODE:
                // The mode data is forwarded as the raw string, without parsing.
                String oldNewMode = message.getData();
                HLog.d(TAG, "老师切换大小班模式: " + message.getData());

                ContextMessage.sendMsg("action_switch_mode_refresh", oldNewMode);
                break;
            case ISocketCode.CODE_CLASS_STATE_CHANGE_YKT:
                HLog.d(TAG, "云课堂收到上课状态发生改变: " + message.getData());
                // The class state is only broadcast and not stored anywhere in this class.
                boolean isWork = Boolean.parseBoolean(message.getData());
                ContextMessage.sendMsg("action_class_state_change_ykt", isWork);
                break;
            // Unmatched types do nothing here but still reach the listener loop below.
            default:

                break;
            // A case placed after default is still matched by its value; position in the switch
            // does not affect matching.
            case ISocketCode.CODE_CLASS_TO_TEA:
                // If the JSON does not produce a bean, nothing is broadcast. Receivers must
                // register the exact action string, including its space.
                ClassTipBean classTipBean = GsonUtil.fromJson(ClassTipBean.class, message.getData());
                if (classTipBean != null) {
                    ContextMessage.sendMsg("action_class_to tea", classTipBean);
                }
                break;
        }

        // The list is snapshotted before the calls, so a listener that adds or removes listeners
        // during its callback does not disturb this loop. For example, with A, B and C added in
        // that order, C runs first; if C returns true, B and A are skipped.
        List<OnMessageHandlerListener> onMessageHandlerListenerList = this.onMessageHandlerListenerList;
        if (onMessageHandlerListenerList != null) {
            List<OnMessageHandlerListener> superOnMessageHandlerListenerList = new ArrayList<>(onMessageHandlerListenerList);
            for (int i = onMessageHandlerListenerList.size() - 1; i >= 0; i--) {
                boolean isInterceptHandler = superOnMessageHandlerListenerList.get(i).onMessageHandler(message);
                if (isInterceptHandler) {
                    return;
                }
            }
        }
    }

    /**
     * Callback for messages after the built-in handling. Returning true stops listeners that were
     * added earlier from seeing the message.
     */
    public interface OnMessageHandlerListener {
        // true 为拦截掉层级更加高的处理
        boolean onMessageHandler(SocketMessage message);
    }
}
