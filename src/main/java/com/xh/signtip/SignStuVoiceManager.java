/*
 * Singleton that opens and closes the student's voice chat through LiveManager. It acts on teacher
 * socket messages (open, close, permission change) and on local calls, including a delayed stop
 * that can be cancelled. isVoiceOpen and mChannelName are shared by every path; socket handlers
 * post their work to Utils.sHandler, so those changes run on that handler. init() registers the
 * listener. clearAll() stops voice, clears the channel and unregisters.
 */
package com.xh.signtip;

import android.text.TextUtils;

import com.xh.business_module.autority.ClassRoomPermissionManager;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.livechat.manager.LiveManager;
import com.xh.business_module.socketmsg.MessageHandleForDefaultHelper;
import com.xh.common.util.Utils;

import frame.utils.JSONUtil;
import frame.utils.MLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:
 *      学生声音控制管理器
 */
public class SignStuVoiceManager {

    private static final String TAG = "SignStuVoiceManager";
    private static final String PARENT_TAG = SignConfig.PARENT_TAG;

    // 声音控制
    private static final int ACTION_OPEN_VOICE = 0x00011001;  // 开启声音
    private static final int ACTION_CLOSE_VOICE = 0x00011002;  // 关闭声音
    private static final int ACTION_PERMISSION_VOICE = 0x00011003;  // 声音权限

    /**
     * Three seconds in milliseconds, the delay used by requestDelayStopVoice.
     */
    private static final int DELAY_CLOSE_TIME = 3 * 1000;  // 延迟关闭3秒

    private static volatile SignStuVoiceManager instance;

    public static SignStuVoiceManager getInstance() {
        if (instance == null) {
            synchronized (SignStuVoiceManager.class) {
                if (instance == null) {
                    instance = new SignStuVoiceManager();
                }
            }
        }
        return instance;
    }

    private SignStuVoiceManager() {

    }

    /**
     * Last channel passed to startVoice. stopVoice(false) keeps it so requestCancelStopVoice can
     * rejoin; stopVoice(true) clears it.
     */
    private String mChannelName;  // 当前频道号
    /**
     * Set only after startStuLiveChat2 and cleared only in stopVoice.
     */
    private boolean isVoiceOpen;  // 当前声音是否开启

    //---------------------------------初始化-------------------------------------------------------
    public void init() {
        MLog.d(PARENT_TAG, TAG, "init: ");
        MessageHandleForDefaultHelper.getInstance().addOnMessageHandlerListener(mTeaMessageHandlerListener);
    }


    //-----------------------------------开启声音------------------------------------------------------------
    public void startVoice(String channelName) {
        // Each of these guards returns without touching state, so a session that is already open
        // stays open.
        if (!ClassRoomPermissionManager.getInstance().isAgentVoiceOpenCurrentStu()) {
            MLog.d(PARENT_TAG, TAG, "startVoice: 声音权限被老师关闭！");
            return;
        }
        if (StudentClassRoomConfig.getInstance().isFormalToClass()) {
            MLog.d(PARENT_TAG, TAG, "startVoice: 一班一课语音被禁止！");
            return;
        }
        if (StudentClassRoomConfig.getInstance().isFormalToOne()) {
            MLog.d(PARENT_TAG, TAG, "startVoice: 一人一课语音被禁止！");
            return;
        }
        if (StudentClassRoomConfig.getInstance().isAutoClass()) {
            MLog.d(PARENT_TAG, TAG, "startVoice: 自主课语音被禁止！");
            return;
        }
        // The channel is stored before the restart because stopVoice(false) keeps it. Removing the
        // pending delayed stop keeps that timer from closing the session opened here.
        if (!StudentClassRoomConfig.getInstance().classIsOver()) {
            // 没有结课
            mChannelName = channelName;
            Utils.sHandler.removeCallbacks(delayStopVoice);
            MLog.d(PARENT_TAG, TAG, "startVoice: channelName: " + channelName);
            if (isVoiceOpen) {
                stopVoice(false);  // 先关闭，再开启
            }
            LiveManager.getInstance().startStuLiveChat2(channelName);
            isVoiceOpen = true;
        } else {  // 已经结课
            // After the class has ended, a session still open is stopped and its channel cleared;
            // otherwise nothing happens.
            if (isVoiceOpen) {  // 声音还开着
                MLog.d(PARENT_TAG, TAG, "startVoice: 当前课堂状态为结束，但语音还开着，当前为异常状态，强制退出语音");
                stopVoice(true);
            }
        }
    }


    //---------------------------------老师语音权限处理-------------------------------------------------------
    private MessageHandleForDefaultHelper.OnMessageHandlerListener mTeaMessageHandlerListener = socketMessage -> {
        boolean handler;
        String data;
        switch (socketMessage.getType()) {
            case ACTION_OPEN_VOICE:  // 老师开启语音
                data = socketMessage.getData();
                // Empty data or an empty channelName posts nothing, but the message still counts
                // as handled.
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String channelName = JSONUtil.getString(jsonObject, "channelName");
                        if (!TextUtils.isEmpty(channelName)) {
                            Utils.sHandler.post(() -> {
                                // Asking for the channel already open does nothing. A different
                                // channel goes through startVoice, which stops the old session
                                // before joining the new one.
                                if (isVoiceOpen && TextUtils.equals(mChannelName, channelName)) {
                                    MLog.d(PARENT_TAG, TAG, "ACTION_OPEN_VOICE: 当前已经开启当前频道号的语音，不再重复开启 mChannelName：" + mChannelName);
                                } else {
                                    startVoice(channelName);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                handler = true;
                break;
            case ACTION_CLOSE_VOICE:  // 老师关闭语音
                Utils.sHandler.post(() -> {
                    if (isVoiceOpen) {
                        stopVoice(true);
                    }
                });
                handler = true;
                break;
            case ACTION_PERMISSION_VOICE:
                data = socketMessage.getData();
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String desktopId = JSONUtil.getString(jsonObject, "desktopId");
                    boolean hasPermission = JSONUtil.getBoolean(jsonObject, "hasPermission");
                    String channelName = JSONUtil.getString(jsonObject, "channelName");
                    // checkVoicePermission runs on the handler, so it reads and changes
                    // isVoiceOpen there.
                    Utils.sHandler.post(() -> {
                        checkVoicePermission(desktopId, hasPermission, channelName);
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                handler = true;
                break;
            default:
                handler = false;
                break;
        }
        if (handler) {
            MLog.d(PARENT_TAG, TAG, "mTeaMessageHandlerListener: type: " + socketMessage.getType());
        }
        return handler;
    };


    //--------------------------------------检测声音权限----------------------------------------------------------
    private void checkVoicePermission(String desktopId, boolean hasPermission, String channelName) {
        // Records the permission for the given desktopId, then reads the current student's
        // permission, which may belong to a different desktop. Open with no permission stops and
        // clears. Closed with permission starts the channel (still subject to startVoice's
        // guards), or with no channel calls stopVoice(true). Other combinations change nothing.
        ClassRoomPermissionManager.getInstance().setAgentVoiceStatusByDesktopId(desktopId, hasPermission);
        boolean permission = ClassRoomPermissionManager.getInstance().isAgentVoiceOpenCurrentStu();
        MLog.d(PARENT_TAG, TAG, "checkVoicePermission: desktopId: " + desktopId +
                " agentVoiceDesktopId: " + StudentClassRoomConfig.getInstance().getAgentVoiceDesktopId() +
                " hasPermission: " + hasPermission +
                " permission: " + permission +
                " isVoiceOpen: " + isVoiceOpen +
                " channelName: " + channelName);
        if (isVoiceOpen && !permission) {
            MLog.d(PARENT_TAG, TAG, "checkVoicePermission: 当前语音开启，但老师关闭声音权限");
            stopVoice(true);
        } else if (!isVoiceOpen && permission) {
            MLog.d(PARENT_TAG, TAG, "checkVoicePermission: 当前声音关闭，老师语音开着，同时开启了权限");
            if (!TextUtils.isEmpty(channelName)) {
                startVoice(channelName);
            } else {
                stopVoice(true);
            }
        }
    }


    //-----------------------------------停止声音------------------------------------------------------------
    // isCloseForever 为 true 时同时清除频道号
    public void stopVoice(boolean isCloseForever) {
        MLog.d(PARENT_TAG, TAG, "stopVoice: ");
        // Cancels any pending delayed stop so it cannot fire after this explicit stop. clear2 is
        // called even when voice is already closed.
        Utils.sHandler.removeCallbacks(delayStopVoice);
        isVoiceOpen = false;
        if (isCloseForever) {
            mChannelName = null;
        }
        LiveManager.getInstance().clear2();
    }

    public boolean isVoiceOpen() {
        return isVoiceOpen;
    }


    //-----------------------------------延迟关闭声音------------------------------------------------------------
    private Runnable delayStopVoice = () -> {
        if (isVoiceOpen) {
            stopVoice(false);
        }
    };

    // 延迟停止语音
    public void requestDelayStopVoice() {
        MLog.d(PARENT_TAG, TAG, "requestDelayStopVoice: 延迟关闭声音");
        // Each call queues another post; one removeCallbacks removes all of them. Example: a
        // request at 0 s closes voice at 3 s unless it is cancelled first.
        Utils.sHandler.postDelayed(delayStopVoice, DELAY_CLOSE_TIME);
    }

    // 取消延迟停止语音
    public void requestCancelStopVoice() {
        MLog.d(PARENT_TAG, TAG, "requestCancelStopVoice: 取消延迟关闭时间");
        Utils.sHandler.removeCallbacks(delayStopVoice);
        // Cancelled at 2 s, the still-open session is stopped and restarted by startVoice.
        // Cancelled at 4 s, voice was closed at 3 s with the channel kept, so this reopens it.
        if (!TextUtils.isEmpty(mChannelName)) {
            startVoice(mChannelName);
        }
    }


    //-----------------------------------清理数据------------------------------------------------------------

    /**
     * 清理全部
     */
    public void clearAll() {
        MLog.d(PARENT_TAG, TAG, "clearAll: ");
        // Stops first so the channel is cleared and LiveManager is released before the listener is
        // removed.
        stopVoice(true);
        MessageHandleForDefaultHelper.getInstance().removeOnMessageHandlerListener(mTeaMessageHandlerListener);
    }

}
