/*
 * Keeps the teacher side's voice channel state (open, paused, closed by user, synced) in one
 * lazily created singleton and tells students about it through socket messages. init registers a
 * message listener (skipped in the YunKeTang app) and a sync-status listener, and clearAll removes
 * both under the same check, so the two calls are meant to be paired. startVoice, pauseVoice and
 * closeVoice drive LiveManager, then send open or close messages to all students, while a
 * student's sync request gets a reply addressed to that student's ids. ScreenRecordManager is
 * asked to check opening or closing the recording as voice and sync state change. Every send runs
 * on Utils.mostExecutor rather than on the caller's thread.
 */
package com.xh.signtip;

import android.text.TextUtils;

import com.xh.business_module.agoralivechat.AgoraTeaVoiceChatManager;
import com.xh.business_module.autority.ClassRoomPermissionManager;
import com.xh.business_module.bean.ClassRoomTaskSyncRecovery;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.livechat.manager.LiveManager;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.communits.OnSyncStatusHelper;
import com.xh.recordscreen.ScreenRecordManager;
import com.xh.signtip.bean.VoicePermissionBean;
import com.xh.ws.socketrelation.bean.SocketMessage;

import frame.utils.MLog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 老师端 语音 管理
 */

public class SignTeaVoiceManager {
    private static final String TAG = "SignTeaVoiceManager";

    /**
     * Volatile so that, under double-checked locking, another thread never sees a reference to a
     * half-built instance.
     */
    private static volatile SignTeaVoiceManager instance;
    /*********  老师端开启语音  *********/
    private static final int ACTION_OPEN_VOICE = 0x11001;
    /*********  老师端关闭语音  *********/
    private static final int ACTION_CLOSE_VOICE = 0x11002;
    /*********  老师端推送权限的麦克风  *********/
    private static final int ACTION_PERMISSION_VOICE = 0x11003;
    private static String PARENT_TAG = SignConfig.PARENT_TAG;
    /**
     * Set true only in onStartSuccess, and set false by closeVoice, clearAll and
     * onStartFailedContinue; read together with isVoicePause by isVoiceOpen().
     */
    private boolean isVoiceOpen;
    /**
     * True from pauseVoice until the mute callback reports unmuted, and cleared by closeVoice and
     * clearAll.
     */
    private boolean isVoicePause;
    private boolean isCloseByUser;
    private boolean isSync;

    /**
     * The outer null check skips locking once the instance exists; the inner check stops two
     * threads that both passed the outer check from each building one.
     */
    public static SignTeaVoiceManager getInstance() {
        if (instance == null) {
            synchronized (SignTeaVoiceManager.class) {
                if (instance == null) {
                    instance = new SignTeaVoiceManager();
                }
            }
        }
        return instance;
    }

    private SignTeaVoiceManager() {
    }

    /**
     * Replies to a student's sync request with the current state, addressed to getUserIds(); if
     * those ids are empty, the send helpers fall back to all students.
     */
    private ContextMessage.IMessageListener mMessageListener = (action, object) -> {
        if(TextUtils.equals(action,"action_socket_stu_get_sync_task_action") && object instanceof ClassRoomTaskSyncRecovery) {
            ClassRoomTaskSyncRecovery taskInfo = (ClassRoomTaskSyncRecovery) object;
            String channelName = LiveManager.getInstance().getRoomId();
            MLog.d(PARENT_TAG, TAG, "mMessageListener: isVoiceOpen(): " + isVoiceOpen() + " channelName: " + channelName);
            // 语音开启时，需要发送语音房间的roomId给学生端
            if (isVoiceOpen() && !TextUtils.isEmpty(channelName)) {
                sendOpenSocket(channelName,taskInfo.getUserIds());
            } else {
                sendCloseSocket(taskInfo.getUserIds());
            }
        }
    };
    /**
     *  是否同步
     */
    private OnSyncStatusHelper.OnSyncStatusListener mSyncStatusListener = new OnSyncStatusHelper.OnSyncStatusListener() {

        @Override
        public void synState(OnSyncStatusHelper.SynState synState) {
            super.synState(synState);
            // Both SYN and COMMENT count as synced; any other state asks recording to close.
            isSync = synState == OnSyncStatusHelper.SynState.SYN || synState == OnSyncStatusHelper.SynState.COMMENT;
            if(isSync) {
                ScreenRecordManager.getInstance().checkToOpenRecord(isSync);
            } else {
                ScreenRecordManager.getInstance().checkToCloseRecord();
            }
        }

        // Ignored; sync status is taken only from synState.
        @Override
        public void isSync(boolean isSync) {

        }

    };

    /**
     * In the YunKeTang app the message listener is skipped, matching clearAll, which removes it
     * under the same check.
     */
    public void init() {
        MLog.d(PARENT_TAG, TAG, "init: ");
        if(!RoleJudgmentHelper.getInstance().isYunKeTangApp()) {
            ContextMessage.addMessageListener(mMessageListener);
        }
        OnSyncStatusHelper.getInstance().addSyncStatusListener(mSyncStatusListener);
    }

    /*********  老师端开启语音  *********/
    public void startVoice() {
        // In the YunKeTang app, or when isOutLineClass is true, the call does nothing.
        if (!RoleJudgmentHelper.getInstance().isYunKeTangApp() && !ClassRoomConfig.getInstance().isOutLineClass()) {
            MLog.d(PARENT_TAG, TAG, "startVoice: isVoiceOpen: " + isVoiceOpen);
            // 之前的语音通道已经在运行
            if (isVoiceOpen && isVoicePause) {
                MLog.d(PARENT_TAG, TAG, "startVoice: resume");
                // 恢复语音,并通知学生加入语音通道
                LiveManager.getInstance().resume(mOnMuteLocalAudioListener);
                sendOpenSocket(LiveManager.getInstance().getRoomId(),null);
                return;
            }
            // An open, unpaused channel is fully closed (close message plus clear2) before a new
            // start; closeVoice sets isCloseByUser true, but the next line resets it to false.
            if (isVoiceOpen) {
                closeVoice(true);
            }
            isCloseByUser = false;
            //  开启语音通道
            LiveManager.getInstance().startTeaLiveChat2(new LiveManager.AbstractLiveChatListener() {

                @Override
                public void onStartSuccess() {
                    MLog.d(PARENT_TAG, TAG, "onStartSuccess: ");
                    // The open flag becomes true only here, once the start callback reports
                    // success, not when startTeaLiveChat2 is called.
                    isVoiceOpen = true;
                    String channelName = LiveManager.getInstance().getRoomId();
                    if (!TextUtils.isEmpty(channelName)) {
                        sendOpenSocket(channelName,null);
                    }
                    ScreenRecordManager.getInstance().checkToOpenRecord(isSync);
                }

                @Override
                public void onStartFail() {
                    super.onStartFail();
                    ScreenRecordManager.getInstance().checkToCloseRecord();
                }

                @Override
                public void onStartFailedContinue() {
                    // Only this failure path clears the open flag and shows a toast; onStartFail
                    // just asks recording to close.
                    isVoiceOpen = false;
                    MLog.d(PARENT_TAG, TAG, "onStartFailedContinue: ");
                    ToastUtils.showShort("开启语音通道失败!");
                }


            }, false);
        }
    }

    /**
     * Shared by pause and resume: isVoicePause ends up holding whatever muted result LiveManager
     * reports, and unmuting asks recording to open with the current isSync.
     */
    private AgoraTeaVoiceChatManager.OnMuteLocalAudioListener mOnMuteLocalAudioListener = new AgoraTeaVoiceChatManager.OnMuteLocalAudioListener() {
        @Override
        public void onResult(boolean muted) {
            MLog.d(PARENT_TAG, TAG, "onResult: muted: " + muted);
            isVoicePause = muted;
            if(!muted) {
                ScreenRecordManager.getInstance().checkToOpenRecord(isSync);
            }
        }
    };

    /*********  老师端暂停语音  *********/
    public void pauseVoice(boolean isCloseByUser) {
        if (!RoleJudgmentHelper.getInstance().isYunKeTangApp() && !ClassRoomConfig.getInstance().isOutLineClass()) {
            this.isCloseByUser = isCloseByUser;
            MLog.d(PARENT_TAG, TAG, "pauseVoice: ");
            // Set before the mute result arrives, so isVoiceOpen() returns false at once and later
            // sync replies send close; onResult then overwrites this with the actual result.
            isVoicePause = true;
            sendCloseSocket(null);
            LiveManager.getInstance().pause(mOnMuteLocalAudioListener);
        }
    }

    /*********  老师端关闭语音  *********/
    public void closeVoice(boolean isCloseByUser) {
        if (!RoleJudgmentHelper.getInstance().isYunKeTangApp() && !ClassRoomConfig.getInstance().isOutLineClass()) {
            this.isCloseByUser = isCloseByUser;
            MLog.d(PARENT_TAG, TAG, "closeVoice: ");
            // Clearing both flags makes a later startVoice take the full start path rather than
            // the resume path.
            isVoiceOpen = false;
            isVoicePause = false;
            sendCloseSocket(null);

            LiveManager.getInstance().clear2();
        }
    }

    /**
     * Open but paused counts as closed: isVoiceOpen true and isVoicePause true gives false, so
     * sync replies and refreshSendMsgToAll send close.
     */
    public boolean isVoiceOpen() {
        return isVoiceOpen && !isVoicePause;
    }

    public boolean isCloseByUser() {
        return isCloseByUser;
    }

    // 重新同步语音状态给所有学生
    public void refreshSendMsgToAll() {
        // Sends open to all students only when voice is open, unpaused and the room id is
        // non-empty; every other case sends close.
        if(!RoleJudgmentHelper.getInstance().isYunKeTangApp() && !ClassRoomConfig.getInstance().isOutLineClass()) {
            String channelName = LiveManager.getInstance().getRoomId();
            if (isVoiceOpen() && !TextUtils.isEmpty(channelName)) {
                sendOpenSocket(channelName,null);
            } else {
                sendCloseSocket(null);
            }
        }

    }

    /**
     * 获取当前配置的有语音权限的学生数据
     *
     * @return 配置信息
     */
    public List<VoicePermissionBean> getVoicePermissionBeanList() {
        return ClassRoomPermissionManager.getInstance().getVoicePermissionBeanList();
    }

    /**
     * Resets only the open and pause flags and unregisters listeners; it sends no close message,
     * does not call LiveManager, and leaves isCloseByUser and isSync as they were.
     */
    public void clearAll() {
        MLog.d(PARENT_TAG, TAG, "clearAll: ");
        isVoiceOpen = false;
        isVoicePause = false;
        OnSyncStatusHelper.getInstance().removeSyncStatusListener(mSyncStatusListener);
        if(!RoleJudgmentHelper.getInstance().isYunKeTangApp()) {
            ContextMessage.removeMessageListener(mMessageListener);
        }
    }

    /**
     * Data is {"channelName": value} with type ACTION_OPEN_VOICE; a null or empty userIds sends to
     * all students, otherwise to the listed ones. A JSONException is only printed, and the message
     * is still sent.
     */
    private void sendOpenSocket(String channelName,String userIds) {
        MLog.d(PARENT_TAG, TAG, "sendOpenSocket: channelName: " + channelName + " studentId: " + userIds);
        Utils.mostExecutor.execute(() -> {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("channelName", channelName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SocketMessage socketMessage = new SocketMessage();
            socketMessage.setMessageCreateBDefault();
            socketMessage.setDataString(jsonObject.toString());
            socketMessage.setMessageType(ACTION_OPEN_VOICE);
            if(!TextUtils.isEmpty(userIds)) {
                StartServiceHelper.getInstance().sendSocketMsgTeacherToMoreStudent(socketMessage, userIds);
            } else {
                StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
            }
        });
    }

    /**
     * Unlike the open message, the close message sets no data string, only its type.
     */
    private void sendCloseSocket(String userIds) {
        Utils.mostExecutor.execute(() -> {
            MLog.d(PARENT_TAG, TAG, "sendCloseSocket: ");
            SocketMessage socketMessage = new SocketMessage();
            socketMessage.setMessageCreateBDefault();
            socketMessage.setMessageType(ACTION_CLOSE_VOICE);
            if(!TextUtils.isEmpty(userIds)) {
                StartServiceHelper.getInstance().sendSocketMsgTeacherToMoreStudent(socketMessage, userIds);
            } else {
                StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
            }
        });
    }

    /**
     * 发送 老师端 推送 权限的语音通道 信息
     *
     * @param desktopId     桌号
     * @param hasPermission 是否获取麦克风权限
     */
    public void sendPermissionSocket(String desktopId, boolean hasPermission) {
        // Always sent to all students with the desktop id in the data. channelName is added only
        // when permission is granted and isVoiceOpen() is true at the moment the task runs on the
        // executor, not when the method was called.
        Utils.mostExecutor.execute(() -> {
            MLog.d(PARENT_TAG, TAG, "sendPermissionSocket: desktopId: " + desktopId + " hasPermission: " + hasPermission);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("desktopId", desktopId);
                jsonObject.put("hasPermission", hasPermission);
                if (hasPermission && isVoiceOpen()) {
                    jsonObject.put("channelName", LiveManager.getInstance().getRoomId());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SocketMessage socketMessage = new SocketMessage();
            socketMessage.setMessageCreateBDefault();
            socketMessage.setDataString(jsonObject.toString());
            socketMessage.setMessageType(ACTION_PERMISSION_VOICE);
            StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
        });
    }
}
