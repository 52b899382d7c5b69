/*
 * A process-wide singleton that puts the teacher's voice into a live audio channel through the
 * Agora RtcEngine. initTeaAgoraEngine creates and configures the engine if needed, then joins.
 * Engine callbacks are posted to the main handler, where they set status to 2, report volume and
 * notify the start listener. Status and volume fan out to every listener registered through
 * OnTeaVoiceHelper. leaveChannel tears everything down and drops the engine, so the next start
 * builds and configures a new one.
 */
package com.xh.business_module.agoralivechat;

import android.text.TextUtils;
import android.util.Log;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.common.log.HLog;
import com.xh.common.util.Utils;
import com.xh.xhcore.common.base.XhBaseApplication;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.io.File;

/**
 * 老师端声网语音: the teacher speaks into the classroom's channel (named by the classroom id, the
 * room id the students are sent) as broadcaster. Status: 0 not in a channel, 2 speaking (teacher).
 */
public class AgoraTeaVoiceChatManager {
    private final String TAG = AgoraTeaVoiceChatManager.class.getSimpleName();

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile AgoraTeaVoiceChatManager sInstance;
    private final OnTeaVoiceHelper mTeaVoiceHelper = new OnTeaVoiceHelper();
    private final String mAppId;
    private RtcEngine mRtcEngine;
    /**
     * The channel last joined; it is compared with the classroom id to skip a repeated start, and
     * is null after leaveChannel.
     */
    private String mChannelName;
    private int status;
    /**
     * The last mute state the engine accepted; reset to false on join and on leave.
     */
    private boolean isMuted;
    /**
     * The start listener, held from initTeaAgoraEngine until leaveChannel or a failed engine
     * creation clears it.
     */
    private VoiceChatListener mVoiceChatListener;

    /**
     * The engine calls these methods on its own thread; those that change state post to the main
     * handler, so status changes and listener calls run on the main thread.
     */
    private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            HLog.d(TAG, "老师加入频道成功. channel: " + channel + "  uid: " + uid);
            XhBaseApplication.mMainHandler.post(() -> {
                // Status becomes 2 before onStartSuccess, so a listener that reads getStatus
                // inside the callback sees the teacher state.
                doStatusChanged(2);
                if (mVoiceChatListener != null) {
                    mVoiceChatListener.onStartSuccess();
                }
            });
        }

        @Override
        public void onError(int err) {
            super.onError(err);
            HLog.d(TAG, "onError err: " + err);
            XhBaseApplication.mMainHandler.post(() -> {
                // Only an error before the join succeeded fails the start; the rest is logged.
                if (status == 0 && mVoiceChatListener != null) {
                    // Captured first because leaveChannel sets mVoiceChatListener to null.
                    VoiceChatListener listener = mVoiceChatListener;
                    leaveChannel();
                    listener.onStartFailed(err);
                }
            });
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            super.onLeaveChannel(stats);
            HLog.d(TAG, "老师离开频道 totalDuration: " + stats.totalDuration);
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            super.onAudioVolumeIndication(speakers, totalVolume);
            // Only the total volume is passed on; the per-speaker array is not used.
            XhBaseApplication.mMainHandler.post(() -> doVolume(totalVolume));
        }
    };

    public static AgoraTeaVoiceChatManager getInstance() {
        // The first check avoids taking the lock on every call; the second, made under the lock,
        // stops two threads from both creating an instance.
        if (sInstance == null) {
            synchronized (AgoraTeaVoiceChatManager.class) {
                if (sInstance == null) {
                    sInstance = new AgoraTeaVoiceChatManager();
                }
            }
        }
        return sInstance;
    }

    private AgoraTeaVoiceChatManager() {
        mAppId = "YOUR_AGORA_APP_ID";
    }

    /**
     * Opens the teacher's channel; the listener hears onStartSuccess once joined, onStartFailed
     * when the engine cannot be made or the join is refused.
     */
    public void initTeaAgoraEngine(VoiceChatListener chatListener) {
        mVoiceChatListener = chatListener;
        String channelName = ClassRoomConfig.getInstance().getClassRoomId();
        HLog.d(TAG, "initTeaAgoraEngine: channelName = " + channelName + " status = " + status);
        // Already speaking in this classroom's channel, so success is reported at once without
        // joining again. Example: with status 2, mChannelName "r1" and classroom id "r1", the call
        // returns here; a different id goes on to join.
        if (status != 0 && TextUtils.equals(channelName, mChannelName)) {
            if (chatListener != null) {
                chatListener.onStartSuccess();
            }
            return;
        }
        // The engine exists only between a start and leaveChannel, so this setup runs again after
        // every leave.
        if (mRtcEngine == null) {
            try {
                mRtcEngine = RtcEngine.create(Utils.getContext(), mAppId, mRtcEventHandler);
            } catch (Exception e) {
                HLog.d(TAG, "初始化声网mRtcEngine出错：" + Log.getStackTraceString(e));
                // Cleared so the listener is not kept after a failed start; the failure is
                // reported with code -112.
                mVoiceChatListener = null;
                if (chatListener != null) {
                    chatListener.onStartFailed(-112);
                }
                return;
            }
            // Each channel gets its own log file, agora/Agora_tea_ followed by the channel name,
            // under the base path.
            mRtcEngine.setLogFile(FilePathUtil.getZalneRexFileBasePath() + File.separator + "agora" + File.separator + "Agora_tea_" + channelName);
            mRtcEngine.setChannelProfile(1);
            // Turns on the periodic volume reports that arrive in onAudioVolumeIndication.
            mRtcEngine.enableAudioVolumeIndication(30, 10, false);
            mRtcEngine.disableVideo();
            // Broadcaster role with video off, so the teacher sends audio only.
            mRtcEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
            mRtcEngine.setAudioProfile(1, 0);
        }
        // Recorded before joining, so a second call for the same classroom, made after the join
        // succeeds, takes the early return.
        mChannelName = channelName;
        isMuted = false;
        // The return value only says whether the request was accepted: success arrives later in
        // onJoinChannelSuccess, and a refusal in onError. The user id goes in as the uid.
        int joinState = mRtcEngine.joinChannel(null, channelName, "zalnerex", ClassRoomConfig.getInstance().getUserId());
        HLog.d(TAG, "加入频道 state: " + joinState);
        if (joinState < 0 && status != 0) {
            leaveChannel();
            if (chatListener != null) {
                chatListener.onStartFailed(joinState);
            }
        }
    }

    /**
     * Pauses (true) or resumes (false) the teacher's microphone; the listener hears the mute state
     * the stream is in afterwards.
     */
    public void muteLocalAudioStream(boolean muted, OnMuteLocalAudioListener listener) {
        // isMuted changes only when the engine exists and returns 0, so the listener hears the
        // state actually in force. Example: with no engine, a call with true while unmuted passes
        // false to the listener.
        if (mRtcEngine != null && mRtcEngine.muteLocalAudioStream(muted) == 0) {
            isMuted = muted;
        }
        HLog.d(TAG, "muteLocalAudioStream: muted = " + muted + " isMuted = " + isMuted);
        if (listener != null) {
            listener.onResult(isMuted);
        }
    }

    /**
     * Can be called at any time; with no engine it still clears the fields and broadcasts status
     * 0.
     */
    public void leaveChannel() {
        HLog.d(TAG, "leaveChannel: mChannelName = " + mChannelName);
        if (mRtcEngine != null) {
            mRtcEngine.leaveChannel();
        }
        // Dropping the engine reference makes the next initTeaAgoraEngine create and configure a
        // fresh engine.
        mRtcEngine = null;
        mChannelName = null;
        mVoiceChatListener = null;
        isMuted = false;
        doStatusChanged(0);
    }

    public String getAppId() {
        return mAppId;
    }

    public String getChannelName() {
        return mChannelName;
    }

    /**
     * 状态 unknown:0;teacher:2
     */
    public int getStatus() {
        return status;
    }

    private void doVolume(int volume) {
        mTeaVoiceHelper.doVolume(volume);
    }

    private void doStatusChanged(int status) {
        // The field is set before the helper notifies anyone, so listeners that call getStatus see
        // the new value.
        this.status = status;
        mTeaVoiceHelper.doStatusChanged(status);
    }

    /**
     * Registered listeners receive status changes and volume levels through the helper.
     */
    public void addTeaVoiceListener(OnTeaVoiceHelper.AbstractTeaVoiceListener listener) {
        mTeaVoiceHelper.addTeaVoiceListener(listener);
    }

    public void removeTeaVoiceListener(OnTeaVoiceHelper.AbstractTeaVoiceListener listener) {
        mTeaVoiceHelper.removeTeaVoiceListener(listener);
    }

    /**
     * 状态回调
     */
    public interface VoiceChatListener {

        void onStartSuccess();

        void onStartFailed(int code);

        void onFailedContinue();
    }

    /**
     * 静音结果回调
     */
    public interface OnMuteLocalAudioListener {
        void onResult(boolean muted);
    }
}
