/*
 * Picks the audio transport for a classroom: Agora voice, or RTMP push for the teacher and RTMP
 * pull for students. Both start methods get an address for "SB101011" from XHMicroServer. An empty
 * address, or one not ending in "/live", selects Agora. Otherwise the host is pinged and RTMP is
 * used only if it answers, with Agora as the fallback. isUseAgora records the chosen path, and
 * getRoomId, pause, resume and clear2 use it to pick which manager to call. mLiveChatListener is
 * set by startTeaLiveChat2 and dropped in clear2.
 */
package com.xh.business_module.livechat.manager;

import android.text.TextUtils;

import com.xh.audio.AudioPlayManager;
import com.xh.audio.AudioPushManager;
import com.xh.business_module.agoralivechat.AgoraStuVoiceChatManager;
import com.xh.business_module.agoralivechat.AgoraTeaVoiceChatManager;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.Utils;
import com.xh.recordscreen.ScreenRecordManager;
import com.xh.xhcore.common.http.XHMicroServer;

import frame.utils.IpUtil;
import frame.utils.MLog;
import frame.utils.PingUtil;

import java.io.File;

/**
 * 实时语音管理类, 处理声网回调,处理声网相关问题
 */
public class LiveManager {

    private final String TAG = LiveManager.class.getSimpleName();

    private static LiveManager instance;

    private PingUtil mPingUtil;

    /**
     * Parent tag passed to MLog in pause and resume.
     */
    private static String PARENT_TAG = "Voice";

    private LiveChatLeaveChannelListener mLiveChatLeaveChannelListener;
    private AbstractLiveChatListener mLiveChatListener;

    /**
     * Set to true in both Agora init methods and to false in startPush. startStuLiveChat2 also
     * sets it from the address before any ping result comes back.
     */
    private boolean isUseAgora = false;

    public static LiveManager getInstance() {
        if (instance == null) {
            synchronized (LiveManager.class) {
                if (instance == null) {
                    instance = new LiveManager();
                }
            }
        }
        return instance;
    }

    private LiveManager() {
    }

    /**
     * isSync is only forwarded to initTeaAgoraEngine, where it arrives as isHavePermission.
     */
    public void startTeaLiveChat2(AbstractLiveChatListener liveChatListener, boolean isSync) {
        this.mLiveChatListener = liveChatListener;
        //请求ip
        String ip = XHMicroServer.getInstance().getActualIp("SB101011");
        HLog.d(TAG, "startTeaLiveChat: actualIp = " + ip);
        final boolean instreamRole = TextUtils.isEmpty(ip) || !ip.endsWith("/live");
        if (instreamRole) {
            initTeaAgoraEngine(isSync);
        } else {
            //判断内网是否能连通
            final String ip1 = IpUtil.getHost(ip);
            if (ip.startsWith("http://")) {
                ip = "rtmp://" + ip.substring(7);
            }
            final String rtmpUrl = ip;
            HLog.d(TAG, "startTeaLiveChat: ip = " + ip1 + " rtmpUrl = " + rtmpUrl);
            // Clears the previous ping's listener so an older result cannot start a second push or
            // engine.
            if (mPingUtil != null) {
                mPingUtil.clearPingListener();
            }
            mPingUtil = new PingUtil();
            // startPush runs directly inside the ping callback, while the Agora fallback is posted
            // to Utils.sHandler.
            mPingUtil.pingWithLimit(ip1, isConnected -> {
                if (isConnected) {
                    startPush(rtmpUrl);
                } else {
                    Utils.sHandler.post(() -> {
                        initTeaAgoraEngine(isSync);
                    });
                }
            });
        }

    }

    private void startPush(String rtmpUrl) {
        isUseAgora = false;
        //拼接房间id
        String classRoomId = ClassRoomConfig.getInstance().getClassRoomId();
        rtmpUrl = rtmpUrl + File.separator + classRoomId;
        HLog.d(TAG, "startPush: rtmpUrl = " + rtmpUrl);
        AudioPushManager.getInstance().startPush(Utils.getContext(), rtmpUrl, new AudioPushManager.VoiceChatListener() {
            @Override
            public void onStartSuccess() {
                HLog.d(TAG, "老师进入推流成功!");
                if (mLiveChatListener != null) {
                    mLiveChatListener.onStartSuccess();
                }
            }

            @Override
            public void onStartFailed(String error) {
                // A push start failure finishes the current activity and does not notify
                // mLiveChatListener, unlike the Agora failure path.
                BaseActivity currentActivity = AppManager.getAppManager().currentActivity();
                if (currentActivity != null) {
                    currentActivity.finish();
                }
            }

            @Override
            public void onFailedContinue() {
                if (mLiveChatListener != null) {
                    mLiveChatListener.onStartFailedContinue();
                }
            }
        });
    }

    /**
     * A null or empty roomId returns before any ping or engine work.
     */
    public void startStuLiveChat2(String roomId) {
        if (roomId == null || roomId.length() == 0) {
            HLog.d(TAG, "roomId 为空，则任务没有开启语音!");
            return;
        }
        String ip = null;
        // Only the LianYunKe app asks for an address; otherwise ip stays null and the Agora branch
        // is taken.
        if (RoleJudgmentHelper.getInstance().isLianYunKeApp()) {
            //请求ip
            ip = XHMicroServer.getInstance().getActualIp("SB101011");
        }
        HLog.d(TAG, "startStuLiveChat: actualIp = " + ip);
        isUseAgora = TextUtils.isEmpty(ip) || !ip.endsWith("/live");
        //判断内网是否能连通
        String host = IpUtil.getHost(ip);
        if (mPingUtil != null) {
            mPingUtil.clearPingListener();
        }
        mPingUtil = new PingUtil();

        if (isUseAgora) {
            // A port of -1 becomes a null proxyPort.
            int port = IpUtil.getPort(ip);
            final String proxyPort = port == -1 ? null : String.valueOf(port);
            mPingUtil.pingWithLimit(host, hasInnerNet -> {
                Utils.sHandler.post(() -> {
                    // If the host is reachable, Agora is started through it as a proxy; otherwise
                    // empty proxy strings are passed for the external route.
                    if (hasInnerNet) {
                        HLog.d(TAG, "startStuLiveChat: 开启声网内网拉流 host = " + host + " proxyPort = " + proxyPort);
                        initStuAgoraEngine(roomId, host, proxyPort);
                    } else {
                        HLog.d(TAG, "startStuLiveChat: 内网ping不通，开启声网外网拉流");
                        initStuAgoraEngine(roomId, "", "");
                    }
                });
            });
        } else {
            // ip is non-empty here, because an empty ip would have set isUseAgora to true.
            if (ip.startsWith("http://")) {
                ip = "rtmp://" + ip.substring(7);
            }
            final String rtmpUrl = ip;
            HLog.d(TAG, "startStuLiveChat: host = " + host + " rtmpUrl = " + rtmpUrl);
            mPingUtil.pingWithLimit(host, hasInnerNet -> {
                Utils.sHandler.post(() -> {
                    if (hasInnerNet) {
                        HLog.d(TAG, "startStuLiveChat: 开启RTMP拉流");
                        //拼接房间id
                        String classRoomId = StudentClassRoomConfig.getInstance().getClassRoomId();
                        AudioPlayManager.getInstance().startPlay(Utils.getContext(), rtmpUrl + File.separator + classRoomId, new AudioPlayManager.VoiceChatListener() {
                            @Override
                            public void onStartSuccess() {
                                HLog.d(TAG, "学生进入拉流成功!");
                            }

                            @Override
                            public void onStartFailed(String error) {
                                BaseActivity currentActivity = AppManager.getAppManager().currentActivity();
                                if (currentActivity != null) {
                                    currentActivity.finish();
                                }
                            }

                            @Override
                            public void onFailedContinue() {
                                // Only notifies if a listener was set earlier by
                                // startTeaLiveChat2, the only place mLiveChatListener is assigned.
                                if (mLiveChatListener != null) {
                                    mLiveChatListener.onStartFailedContinue();
                                }
                            }
                        });
                    } else {
                        HLog.d(TAG, "startStuLiveChat: 开启声网外网拉流");
                        // If the RTMP host does not answer, the student falls back to Agora
                        // without a proxy. isUseAgora was false until this call sets it.
                        initStuAgoraEngine(roomId, "", "");
                    }
                });

            });
        }
    }

    /**
     * 初始化老师声网engine
     */
    private void initTeaAgoraEngine(boolean isHavePermission) {
        // Set before init, so getRoomId, pause, resume and clear2 take the Agora path even if init
        // then fails.
        isUseAgora = true;
        AgoraTeaVoiceChatManager.getInstance().initTeaAgoraEngine(new AgoraTeaVoiceChatManager.VoiceChatListener() {
            @Override
            public void onStartSuccess() {
                HLog.d(TAG, "老师进入声网成功!");
                if (mLiveChatListener != null) {
                    mLiveChatListener.onStartSuccess();
                }
            }

            @Override
            public void onStartFailed(int error) {
                // On failure the current activity is finished first, then onStartFail is called.
                // This is the only caller of onStartFail.
                BaseActivity currentActivity = AppManager.getAppManager().currentActivity();
                if (currentActivity != null) {
                    currentActivity.finish();
                }
                if (mLiveChatListener != null) {
                    mLiveChatListener.onStartFail();
                }
            }

            @Override
            public void onFailedContinue() {
                if (mLiveChatListener != null) {
                    mLiveChatListener.onStartFailedContinue();
                }
            }
        });
    }

    /**
     * Uses the teacher managers whatever the role: the Agora channel name, or the RTMP URL held by
     * AudioPushManager.
     */
    public String getRoomId() {
        if (isUseAgora) {
            return AgoraTeaVoiceChatManager.getInstance().getChannelName();
        }
        return AudioPushManager.getInstance().getRtmpUrl();
    }

    /**
     * Always calls the student Agora manager, whatever isUseAgora says.
     */
    public void setStuChangeRole(boolean isBroadCaster) {
        AgoraStuVoiceChatManager.getInstance().setRole(isBroadCaster);
    }

    private void initStuAgoraEngine(String roomId, String proxyIp, String proxyPort) {
        isUseAgora = true;
        // Resets the student manager's try count before each new init.
        AgoraStuVoiceChatManager.getInstance().resetTryTimes();
        AgoraStuVoiceChatManager.getInstance().initStuAgoraEngine(roomId, proxyIp, proxyPort, new AgoraStuVoiceChatManager.VoiceChatListener() {
            @Override
            public void onStartSuccess() {
                HLog.d(TAG, "学生进入声网成功!");
            }

            @Override
            public void onStartFailed(int error) {
                BaseActivity currentActivity = AppManager.getAppManager().currentActivity();
                if (currentActivity != null) {
                    currentActivity.finish();
                }
            }

            @Override
            public void onFailedContinue() {
                if (mLiveChatListener != null) {
                    mLiveChatListener.onStartFailedContinue();
                }
            }
        });
    }

    /**
     * Unmutes the teacher's local Agora stream; does nothing when RTMP is in use.
     */
    public void resume(AgoraTeaVoiceChatManager.OnMuteLocalAudioListener listener) {
        if (isUseAgora) {
            MLog.d(PARENT_TAG, TAG, "resume: ");
            AgoraTeaVoiceChatManager.getInstance().muteLocalAudioStream(false, listener);
        }
    }

    /**
     * Mutes the teacher's local Agora stream; does nothing when RTMP is in use.
     */
    public void pause(AgoraTeaVoiceChatManager.OnMuteLocalAudioListener listener) {
        if (isUseAgora) {
            MLog.d(PARENT_TAG, TAG, "stop: ");
            AgoraTeaVoiceChatManager.getInstance().muteLocalAudioStream(true, listener);
        }
    }


    /**
     * Drops the listener and the pending ping first, so a late ping result cannot start audio
     * after teardown. The client role then chooses teacher or student teardown, and isUseAgora
     * chooses Agora or RTMP. isUseAgora itself is not reset.
     */
    public void clear2() {

        HLog.d(TAG, "teaClear: 清除资源操作，离开房间，关闭音频资源引擎");
        mLiveChatListener = null;
        if (mPingUtil != null) {
            mPingUtil.clearPingListener();
        }
        mPingUtil = null;
        if (RoleJudgmentHelper.getInstance().isTeacherClient()) {
            //老师退出房间，关闭音频资源引擎
            if (isUseAgora) {
                AgoraTeaVoiceChatManager.getInstance().leaveChannel();
            } else {
                AudioPushManager.getInstance().stopPush();
            }
            //老师将录屏任务给停掉
            ScreenRecordManager.getInstance().stop();
        } else {
            //学生清除资源操作，离开房间，关闭音频资源引擎
            if (isUseAgora) {
                AgoraStuVoiceChatManager.getInstance().leaveChannel();
            } else {
                AudioPlayManager.getInstance().stopPlay();
            }

        }
    }


    /**
     * onStartFail has an empty default, so subclasses override it only if they need the Agora
     * failure hook.
     */
    public abstract static class AbstractLiveChatListener {

        /**
         * 连接开启成功
         */
        public abstract void onStartSuccess();

        /**
         * 连接开启失败但是继续
         */
        public abstract void onStartFailedContinue();


        /**
         * 开启连接失败,退出课程
         * 仅限声网
         */
        public void onStartFail() {

        }
    }


    public interface LiveChatLeaveChannelListener {

        /**
         * 离开房间成功
         */
        void onLeaveSuccess();
    }

    public void startTeaLiveChat(AbstractLiveChatListener liveChatListener, boolean isSync) {

    }

    public void startStuLiveChat(String roomId) {

    }

    public void leaveChannel(LiveChatLeaveChannelListener liveChatLeaveChannelListener) {

    }

    public void doLogin() {

    }

    public void clear() {
    }
}
