/*
 * Runs a student's audio-only session in an Agora RTC channel through a lazily created singleton:
 * initStuAgoraEngine creates and configures the engine, then joins, rejoins or ignores the
 * requested channel. Engine callbacks arrive in mRtcEventHandler, which posts most of its work to
 * handlers and drives recovery: error 17 triggers a leave whose onLeaveChannel callback rejoins,
 * connection losses are counted toward an exit dialog, and remote audio statistics are reduced to
 * a two-level quality. Two delayed runnables act as watchdogs: one retries the proxy network and
 * then falls back to the public network, the other rejoins in game mode when quality reports stop.
 * leaveChannel is the common reset point, so the recovery paths save the listeners it clears and
 * reinitialise afterwards.
 */
package com.xh.business_module.agoralivechat;

import android.text.TextUtils;
import android.util.Log;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.livechat.widget.AudioStartFailedDialog;
import com.xh.commbean.RtcStateBury;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.dialog.SingleBtnDialogHelper;
import com.xh.common.helper.BuryHelper;
import com.xh.common.log.HLog;
import com.xh.common.log.LLog;
import com.xh.common.service.LogRecordService;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.ws.sockethelper.WsToastHelper;
import com.xh.xhcore.common.base.XhBaseApplication;

import frame.utils.StringUtil;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.io.File;

/**
 * Its fields hold the state of the single current channel and are shared between the public API,
 * the engine callbacks and the watchdog runnables.
 */
public class AgoraStuVoiceChatManager {
    private final String TAG = AgoraStuVoiceChatManager.class.getSimpleName();

    /**
     * checkSwitchLan retries the proxy on timeouts 1 to 3; the fourth timeout switches to the
     * public network.
     */
    private final static int LAN_REPEAT_TIMES = 3;// 重试的次数
    /**
     * Delay after setParameter within which a proxy connection must reach CONNECTED, otherwise
     * delayToSwitchLanRunnable fires.
     */
    private final static int DELAY_TIME = 2000;// 超时时间
    /**
     * Longest gap allowed between onRemoteAudioStats callbacks before delayToSwitchModelRunnable
     * rejoins in game mode.
     */
    private final static int DELAY_ERROR_TIME = 5000;// 出现异常的时间
    /**
     * onConnectionLost shows the exit dialog once mRepeatCount exceeds this, that is on the
     * eleventh loss with no rejoin success or leave in between.
     */
    private final static int MAX_REPEAT_COUNT = 10;// 最多的重连次数
    private static AgoraStuVoiceChatManager sAgoraStuVoiceChatManager;
    private AgoraStuVoiceChatManager.AudioQualityListener mAudioQualityListener;
    private OnStuVoiceHelper mStuVoiceHelper;
    /**
     * Built on the first failure and then reused, so its title and the failure code in its
     * listener come from that first call.
     */
    private AudioStartFailedDialog mDialog;// dialog 语音重新开启的选择对话框
    private String mAppId;
    /**
     * Chooses broadcaster or audience in setParameter and setRole; initStuAgoraEngine and
     * leaveChannel(listener) put it back to audience.
     */
    private boolean mIsBroadCaster = false;
    private RtcEngine mRtcEngine;
    private OnLeaveChannelListener mOnLeaveChannelListener;
    private String mChannelName;
    /**
     * Set from the student id just before each join through joinChannel(); 0 until the first such
     * join.
     */
    private int mUid = 0;
    /**
     * Counts error-17 rejoin attempts; stateReset on join success and leaveChannel bring it back
     * to 0.
     */
    private int mFailedCount = 0;// 失败次数
    /**
     * Last level passed through networkQuality, 0 meaning none yet, so the first report after a
     * reset always notifies the listener.
     */
    private int mCurrentquality = 0;
    /**
     * When true, the next onLeaveChannel or error 18 rejoins instead of notifying
     * mOnLeaveChannelListener.
     */
    private boolean mIsLeaveChannel = false;// 是否离开当前频道重新加入,只针对agora
    /**
     * Set by setParameter; adjustVolume does nothing until it is true.
     */
    private boolean isSetParameter = false;
    /**
     * Consecutive onConnectionLost callbacks; cleared by onRejoinChannelSuccess and by
     * leaveChannel.
     */
    private int mRepeatCount = 0;//重复的次数
    private int volumeValue = 400;//音量的数值 默认400
    /**
     * Mirrors the last value passed to doStatusChanged: 0 after any leave, 1 after a join or
     * audience role, 2 as broadcaster.
     */
    private int status;// 状态
    /**
     * Last value passed to doVolume; for a report with several speakers this ends up as the last
     * speaker's volume.
     */
    private int volume;
    private AgoraStuVoiceChatManager.VoiceChatListener mVoiceChatListener;

    /**
     * 是否使用内网
     */
    private boolean isUseProxy;
    /**
     * Passed to the engine as JSON parameters when isUseProxy is true; leaveChannel does not clear
     * them, and the watchdogs reuse them when reinitialising.
     */
    private String proxyIp, proxyPort;
    /**
     * Not cleared by leaveChannel, so it survives the rejoins checkSwitchLan itself causes; only
     * resetTryTimes and the fallback branch zero it.
     */
    private int tryLanTimes;// 已经尝试重连内网的次数

    /**
     * Agora 游戏模式
     */
    private boolean isGameModel;

    /**
     * 延迟检查的方法
     * 使用内网时开启，连接成功时移除，超时尝试切换线路重新加入
     */
    private Runnable delayToSwitchLanRunnable = () -> {
        HLog.d(TAG, "delayToSwitchLanRunnable :在开启内网的情况下，超过2000ms没有收到开启成功");
        checkSwitchLan();
    };

    /**
     * 延迟检查的方法
     * 音质回调超时后触发，切换到游戏模式
     */
    private Runnable delayToSwitchModelRunnable = () -> {
        HLog.d(TAG, "delayToSwitchModelRunnable :延迟因回调间隔异常而切换模式");
        errorSwitchModel();
    };

    /**
     * Most handlers post their work through XhBaseApplication.mMainHandler or Utils.sHandler
     * instead of acting inside the callback; onRemoteAudioStats and onRejoinChannelSuccess update
     * watchdogs and counters directly.
     */
    private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onNetworkTypeChanged(int type) {
            super.onNetworkTypeChanged(type);
            HLog.d(TAG, "回调用户网络类型变化type: " + type);
        }

        @Override
        public void onError(final int err) {
            super.onError(err);
            HLog.d(TAG, "onError 回调失败err: " + err);
            XhBaseApplication.mMainHandler.post(() -> {
                // With mFailedCount at 0, four consecutive error-17 callbacks each leave and bump
                // the count to 1, 2, 3 and 4; the fifth sees 4 > 3 and shows the failure dialog.
                // The rejoin itself happens in onLeaveChannel because mIsLeaveChannel is set.
                if (err == 17) {// 17拒绝频道，频道不存在
                    HLog.d(TAG, " 学生进入频道channelName: " + mChannelName + " 失败!  mUid: " + mUid + " err: " + err);
                    if (mFailedCount > 3) {
                        showFailedDialog(err);
                    } else {
                        if (mRtcEngine != null) {
                            mIsLeaveChannel = true;// 退出当前频道，重新进入
                            mRtcEngine.leaveChannel();
                        }
                        mFailedCount++;
                    }
                } else if (err == 18 && mIsLeaveChannel) {// 离开当前频道状态
                    mIsLeaveChannel = false;
                    joinChannel();
                } else if (err == 18) {//当前不在频道里面
                    if (mOnLeaveChannelListener != null) {
                        mOnLeaveChannelListener.onLeave();
                    }
                } else {
                    // Other codes are only recorded in the bury, with no recovery step.
                    doOnErrorBury(err);
                }
            });
        }

        /**
         * 网络连接状态回调
         * @param state
         */
        public void onConnectionStateChanged(int state, int reason) {
            super.onConnectionStateChanged(state, reason);
            switch (state) {
                case Constants.CONNECTION_STATE_DISCONNECTED:
                    HLog.d(TAG, "网络连接状态回调 state: " + state + " 未加入频道 " + " reason: " + reason);
                    break;
                case Constants.CONNECTION_STATE_CONNECTING:
                    HLog.d(TAG, "网络连接状态回调 state: " + state + " 正在尝试加入频道 " + " reason: " + reason);
                    break;
                case Constants.CONNECTION_STATE_CONNECTED:
                    HLog.d(TAG, "网络连接状态回调 state: " + state + " 加入频道成功 " + " reason: " + reason);
                    // Reaching CONNECTED cancels the proxy watchdog so checkSwitchLan does not
                    // fire for this join.
                    Utils.sHandler.removeCallbacks(delayToSwitchLanRunnable);
                    break;
                case Constants.CONNECTION_STATE_RECONNECTING:
                    HLog.d(TAG, "网络连接状态回调 state: " + state + " 连接中断，正在尝试重新加入频道 " + " reason: " + reason);
                    // Any reconnect while on the proxy counts as a proxy failure; checkSwitchLan
                    // does nothing on the public network.
                    Utils.sHandler.post(() -> checkSwitchLan());
                    break;
                case Constants.CONNECTION_STATE_FAILED:
                    HLog.d(TAG, "网络连接状态回调 state: " + state + " 加入频道失败，需要leave后重新join " + " reason: " + reason);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            super.onLeaveChannel(stats);
            HLog.d(TAG, "监听到本地用户用户离开频道 muid: " + mUid + " mIsLeaveChannel:" + mIsLeaveChannel);
            XhBaseApplication.mMainHandler.post(() -> {
                // Set by the error-17 path or by initStuAgoraEngine when switching channel; the
                // rejoin reuses the engine still held in mRtcEngine.
                if (mIsLeaveChannel) {
                    HLog.d(TAG, "主动离开成功,重新进入房间 ");
                    joinChannel();
                    // mIsLeaveChannel is cleared after joinChannel once the rejoin has been
                    // requested; mFailedCount is kept until the join succeeds.
                    mIsLeaveChannel = false;
                } else {
                    if (mOnLeaveChannelListener != null) {
                        mOnLeaveChannelListener.onLeave();
                    }
                }
                // Status drops to 0 even on a rejoin; onJoinChannelSuccess raises it to 1 again.
                doStatusChanged(0);
            });
        }


        @Override
        public void onUserJoined(int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            HLog.d(TAG, "主播用户加入当前频道回调, uid:  " + uid);
        }

        //获取当前离线人的userID , reason  离线原因)
        @Override
        public void onUserOffline(final int uid, final int reason) {
            super.onUserOffline(uid, reason);
            HLog.d(TAG, "用户离线uid：" + uid + " 离线原因(0为主播): " + reason);
            XhBaseApplication.mMainHandler.post(() -> {
                // 看客瞬间离线，非主动离线
                if (reason == Constants.USER_OFFLINE_DROPPED) {
                    ToastUtils.showShort("老师语音断开，正在重连！请稍后");
                }
            });
        }

        @Override
        public void onAudioVolumeIndication(final IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
            super.onAudioVolumeIndication(speakers, totalVolume);
            // Logging runs on the callback's own thread, while the volume fan-out is posted to the
            // main handler.
            recordAudiVolume(speakers);
            XhBaseApplication.mMainHandler.post(() -> onAudioVolume(speakers));
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            LogRecordService.recordAudio(ClassRoomConfig.getInstance().getClassRoomId(),mChannelName,"channel: " + channel+"  uid: "+uid);
            HLog.d(TAG, "学生本地加入频道成功. channel: " + channel + "  uid: " + uid);
            XhBaseApplication.mMainHandler.post(() -> {
                // A successful join clears the error-17 counter and the pending-leave flag before
                // the listener is told.
                AgoraStuVoiceChatManager.this.stateReset();
                if (mVoiceChatListener != null) {
                    mVoiceChatListener.onStartSuccess();
                }
                doStatusChanged(1);
            });
        }

        @Override
        public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
            super.onNetworkQuality(uid, txQuality, rxQuality);
        }

        @Override
        public void onRemoteAudioStats(IRtcEngineEventHandler.RemoteAudioStats stats) {
            super.onRemoteAudioStats(stats);
            int quality = stats.quality;
            HLog.d(TAG, "通话质量: quality = " + quality);
            // 重置异常回调
            Utils.sHandler.removeCallbacks(delayToSwitchModelRunnable);
            // Each stats callback re-arms the 5000 ms watchdog, so it fires only when reports stop
            // for that long.
            Utils.sHandler.postDelayed(delayToSwitchModelRunnable, DELAY_ERROR_TIME);

            // Unknown through poor count as normal (1); bad, very bad and down count as poor (2).
            // For example GOOD then BAD notifies the listener with 1 and then 2, while repeated
            // BAD notifies only once.
            switch (quality) {
                case Constants.QUALITY_UNKNOWN://未知
                case Constants.QUALITY_EXCELLENT://音质好
                case Constants.QUALITY_GOOD://音质一般
                case Constants.QUALITY_POOR://音质较差
                    networkQuality(1);// 网络正常
                    break;
                case Constants.QUALITY_BAD://音质差

                    setAudioBadBury(quality);
                    networkQuality(2);// 网络不佳
                    break;
                case Constants.QUALITY_VBAD: //语音不可用
                    XhBaseApplication.mMainHandler.post(() -> ToastUtils.showShort("当前语音通话质量较差!"));
                    setAudioBadBury(quality);
                    networkQuality(2);// 网络不佳

                    break;
                case Constants.QUALITY_DOWN: //网絡未连接
                    setAudioBadBury(quality);
                    networkQuality(2);// 网络不佳
                    break;
                default:
                    break;
            }
        }

        // Records the raw SDK quality in the per-channel bury bean under event id 10246.
        void setAudioBadBury(int quality) {
            RtcStateBury commonRtcEngineBean = BuryHelper.getCommonRtcEngineBean(mChannelName);
            commonRtcEngineBean.setOnRemoteAudioStatsQuality(new RtcStateBury.RemoteAudioStatsQualityBury(quality));
            BuryHelper.setRtcEngineBury("10246", commonRtcEngineBean);
        }


        //语音断检测连
        @Override
        public void onConnectionLost() {
            super.onConnectionLost();
            HLog.d(TAG, "onConnectionLost回调 网络断开 mRepeatCount : " + mRepeatCount);
            // Each loss is recorded at once, before the counter is incremented on the handler.
            RtcStateBury commonRtcEngineBean = BuryHelper.getCommonRtcEngineBean(mChannelName);
            commonRtcEngineBean.setConnectionLost("1");
            BuryHelper.setRtcEngineBury("10247", commonRtcEngineBean);

            Utils.sHandler.post(() -> {
                ToastUtils.showShort("语音连接断开，正在重新连接");
                mRepeatCount++;
                if (mRepeatCount > MAX_REPEAT_COUNT) {
                    HLog.d(TAG, "断开十次，直接退出");
                    showExitDialog();
                }
            });


        }

        //重新加入频道成功回调
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onRejoinChannelSuccess(channel, uid, elapsed);
            HLog.d(TAG, "onRejoinChannelSuccess 重新加入成功！channel: " + channel);
            RtcStateBury commonRtcEngineBean = BuryHelper.getCommonRtcEngineBean(mChannelName);
            commonRtcEngineBean.setOnReJoinChannelSuccess(new RtcStateBury.JoinChannelSuccessBury(channel, uid, elapsed));
            BuryHelper.setRtcEngineBury("10251", commonRtcEngineBean);
            Utils.sHandler.post(() -> ToastUtils.showShort("重新加入语音频道成功!"));
            // Because of this reset, only losses with no successful rejoin between them add up
            // toward MAX_REPEAT_COUNT.
            mRepeatCount = 0;// 重置次数
        }

        @Override
        public void onRtcStats(RtcStats stats) {
            super.onRtcStats(stats);
            // CPU usage is only written to LLog.
            LLog.d(TAG, "onRtcStats: cpuTotalUsage = " + stats.cpuTotalUsage);
            LLog.d(TAG, "onRtcStats: cpuAppUsage = " + stats.cpuAppUsage);
        }
    };


    /**
     * Checks again inside the class lock so that concurrent first calls create one instance.
     */
    public static AgoraStuVoiceChatManager getInstance() {
        if (sAgoraStuVoiceChatManager == null) {
            synchronized (AgoraStuVoiceChatManager.class) {
                if (sAgoraStuVoiceChatManager == null) {
                    sAgoraStuVoiceChatManager = new AgoraStuVoiceChatManager();
                }
            }
        }
        return sAgoraStuVoiceChatManager;
    }

    private AgoraStuVoiceChatManager() {
        // The helper keeps the volume and status listeners for the whole life of the singleton.
        mStuVoiceHelper = new OnStuVoiceHelper();
        // App id passed to RtcEngine.create each time a new engine is created.
        mAppId = "YOUR_AGORA_APP_ID";
    }

    /**
     * The proxy is used only when both values are non-empty and StringUtil.isNumeric accepts the
     * port; for example an ip with port "abc" falls back to the public network.
     */
    public void initStuAgoraEngine(String channelName, String proxyIp, String proxyPort, VoiceChatListener chatListener) {
        HLog.d(TAG, "initStuAgoraEngine: 学生 开始开启 声网：channelName： " + channelName);
        mVoiceChatListener = chatListener;
        mIsBroadCaster = false;// 学生
        this.proxyIp = proxyIp;
        this.proxyPort = proxyPort;
        isUseProxy = !TextUtils.isEmpty(proxyIp) && !TextUtils.isEmpty(proxyPort) && StringUtil.isNumeric(proxyPort);
        HLog.d(TAG, "initStuAgoraEngine: isUseProxy = " + isUseProxy);
        initRtcEngine();
        // If a different channel is already set, the old one is left and onLeaveChannel joins the
        // new name; if the same channel is set, nothing happens; if none is set, it joins
        // directly.
        if (mRtcEngine != null && !TextUtils.isEmpty(mChannelName) && !mChannelName.equals(channelName)) {
            HLog.d(TAG, "initStuAgoraEngine: 进入的时候先leaveChannel之前的：" + mChannelName);
            mIsLeaveChannel = true;// 退出当前频道，重新进入
            // The new name is stored before leaving so the rejoin in onLeaveChannel uses it.
            mChannelName = channelName;
            mRtcEngine.leaveChannel();
        } else if (!TextUtils.isEmpty(mChannelName) && mChannelName.equals(channelName)) {
            HLog.d(TAG, "initStuAgoraEngine: 重复开启，直接返回");
        } else {
            mChannelName = channelName;
            mIsLeaveChannel = false;
            joinChannel();
        }
    }

    /**
     * Clears the helper's listener list; engine and channel state are untouched.
     */
    public void clearAll() {
        mStuVoiceHelper.clearListenerList();
    }


    private void joinChannel() {
        // Runs before the name check, so an engine is created and configured even when no channel
        // is set.
        boolean initSuccess = initRtcEngine();

        if (mChannelName == null || mChannelName.isEmpty()) {
            HLog.d(TAG, "joinChannel: channelName频道为空！code: " + -100);
            return;
        }
        // The student id becomes the Agora uid for every join made through this method.
        mUid = StudentClassRoomConfig.getInstance().getStudentId();
        HLog.d(TAG, "joinChannel: mUid: " + mUid + " initSuccess: " + initSuccess);
        if (initSuccess) {
            joinChannel(mChannelName);
        }
    }

    /**
     * 初始化 mRtcEngine
     *
     * @return 初始化是否成功
     */
    private boolean initRtcEngine() {
        // Creates and configures the engine once; later calls only configure it if setParameter
        // has not run yet. A create failure shows the failure dialog with code -112 and returns
        // false.
        if (mRtcEngine == null) {
            HLog.d(TAG, "初始化 mRtcEngine");
            try {
                mRtcEngine = RtcEngine.create(Utils.getContext(), mAppId, mRtcEventHandler);
                // setParameter replaces this path right after with a per-classroom log file.
                mRtcEngine.setLogFile(FilePathUtil.getZalneRexFileBasePath() + "/stu_agora-rtc.log");
            } catch (Exception e) {
                e.printStackTrace();
                HLog.d(TAG, "初始化声网mRtcEngine出错：" + Log.getStackTraceString(e));
                showFailedDialog(-112);
                return false;
            }
            setParameter();
        } else {
            if (!isSetParameter) {
                setParameter();
            }
            HLog.d(TAG, "mRtcEngine 已经初始化");
        }
        return true;
    }


    /**
     * Sets both remote playback and audio-mixing playout volume; ignored until the engine has been
     * configured.
     */
    public void adjustVolume(int volume) {
        if (mRtcEngine != null && isSetParameter) {
            HLog.d(TAG, "设置声网音量： volume： " + volume);
            mRtcEngine.adjustPlaybackSignalVolume(volume);
            mRtcEngine.adjustAudioMixingPlayoutVolume(volume);
        }
    }

    private void setParameter() {
        // Set first, so a later initRtcEngine does not configure the same engine again.
        isSetParameter = true;
        // One SDK log file per classroom id under the agora folder.
        String logPath = FilePathUtil.getZalneRexFileBasePath() + File.separator + "agora" + File.separator + "Agora_" + StudentClassRoomConfig.getInstance().getClassRoomId();
        mRtcEngine.setLogFile(logPath);
        mRtcEngine.setChannelProfile(1);
        mRtcEngine.adjustPlaybackSignalVolume(200);
        // Requests volume reports every 30 ms with smoothing 10; these drive
        // onAudioVolumeIndication.
        mRtcEngine.enableAudioVolumeIndication(30, 10, false);
        mRtcEngine.enableInEarMonitoring(false);
        mRtcEngine.setInEarMonitoringVolume(0);
        //禁用视频流
        mRtcEngine.disableVideo();
        mRtcEngine.setParameters("{\"rtc.min_playout_delay\":50}");
        // With a proxy, the LAN watchdog is armed first, so a join that has not reached CONNECTED
        // within 2000 ms triggers checkSwitchLan.
        if (isUseProxy) {
            // 延迟检测内网是否连接成功
            Utils.sHandler.removeCallbacks(delayToSwitchLanRunnable);
            Utils.sHandler.postDelayed(delayToSwitchLanRunnable, DELAY_TIME);
            // An ip with port 4000 gives {"rtc.vos_list":["ip"],"rtc.vos_port":4000}; the port
            // goes in unquoted as a JSON number, which is why it is checked to be numeric.
            String proxy = "{\"rtc.vos_list\":[\"" + proxyIp + "\"],\"rtc.vos_port\":" + proxyPort + "}";
            mRtcEngine.setParameters(proxy);
        } else {
            // 使用外网
            mRtcEngine.setParameters("{\"rtc.vos_list\":[],\"rtc.vos_port\":0}");
        }
        mRtcEngine.setClientRole(mIsBroadCaster ? Constants.CLIENT_ROLE_BROADCASTER : Constants.CLIENT_ROLE_AUDIENCE);// 教室和多媒体观众，老师 和 直播
        HLog.d(TAG, "setParameter: isGameModel: " + isGameModel);
        Utils.sHandler.removeCallbacks(delayToSwitchModelRunnable);
        // The game-mode watchdog starts here and is kept alive only by onRemoteAudioStats.
        Utils.sHandler.postDelayed(delayToSwitchModelRunnable, DELAY_ERROR_TIME);
        // The second argument changes once errorSwitchModel has set isGameModel.
        mRtcEngine.setAudioProfile(1, isGameModel ? 3 : 0);// 4音乐, 1人声
    }

    /**
     * 显示语音开启失败的对话框
     */
    private void showFailedDialog(int code) {
        // Reports the failure, then either ends the session when no activity is available or
        // offers continue and retry.
        HLog.d(TAG, "showFailedDialog code: " + code);
        doOnErrorBury(code);
        BaseActivity baseActivity = AppManager.getAppManager().currentActivity();
        // Without an activity no dialog can be shown, so the caller learns of the failure and the
        // session is torn down.
        if (baseActivity == null) {
            if (mVoiceChatListener != null) {
                mVoiceChatListener.onStartFailed(code);
            }
            HLog.d(TAG, "baseActivity = null");
            leaveChannel();
            return;
        }
        if (mDialog == null) {
            mDialog = new AudioStartFailedDialog();
            mDialog.setTitle("通道建立失败code:" + code)
                    .setSelectedStr(new String[]{"继续进入", "重试"})
                    .setDialogListener(new AudioStartFailedDialog.AudioDialogListener() {
                        @Override
                        public void onClickCancel() {
                            if (mVoiceChatListener != null) {
                                mVoiceChatListener.onStartFailed(code);
                            }
                            HLog.d(TAG, "onClickCancel 用户取消同步 ");
                            leaveChannel();
                        }

                        @Override
                        public void onClickIndex(int indexClick) {
                            // Index 0 is continue without audio and index 1 is retry, in the order
                            // given to setSelectedStr.
                            if (indexClick == 0) {
                                if (mVoiceChatListener != null) {
                                    mVoiceChatListener.onFailedContinue();
                                }
                                HLog.d(TAG, "onClickIndex: 继续进入 " + indexClick);
                                leaveChannel();
                            } else if (indexClick == 1) {
                                HLog.d(TAG, "onClickIndex: 重试");
                                // Retry reuses mChannelName and the current mUid.
                                doCreateOrEnterRoomAgain();//重新初始化 rte引擎，加入频道
                            }
                        }
                    });
        }

        // 学生端只在指定界面显示提示框
        boolean shouldShow = RoleJudgmentHelper.getInstance().isStudentClient() ?
                "SyncPptDisplayActivity".equals(baseActivity.getClass().getSimpleName()) ||
                        "SynStuActivity".equals(baseActivity.getClass().getSimpleName()) ||
                        "StuSignActivity".equals(baseActivity.getClass().getSimpleName()) : true;

        // isAdded keeps the same fragment from being shown twice; on a student client it appears
        // only when one of the three listed activities is current.
        if (mDialog != null && !mDialog.isAdded() && shouldShow) {
            HLog.d(TAG, "显示: AudioStartFailedDialog");
            mDialog.show(baseActivity.getSupportFragmentManager(), "AudioStartFailedDialog");
        }
    }

    /**
     * 回调错误bury
     *
     * @param code
     */
    private void doOnErrorBury(int code) {
        // Every error code is stored as text under event id 10248.
        RtcStateBury commonRtcEngineBean = BuryHelper.getCommonRtcEngineBean(mChannelName);
        commonRtcEngineBean.setOnError(String.valueOf(code));
        BuryHelper.setRtcEngineBury("10248", commonRtcEngineBean);
    }

    /**
     * 开始重新创建RTE引擎，加入频道
     */
    private void doCreateOrEnterRoomAgain() {
        // Unlike joinChannel(), this keeps the current mUid and skips the empty-name check.
        boolean b = initRtcEngine();
        if (b) {
            joinChannel(mChannelName);
        }
    }

    /*** 加入频道*/
    private void joinChannel(String channelName) {
        HLog.d(TAG, "学生开始进入频道channelName: " + channelName + " muid: " + mUid);
        // Ensures an engine exists; a failed creation leaves mRtcEngine null and the join is
        // skipped.
        initRtcEngine();
        if (mRtcEngine != null) {
            // Joins with no token; the return code is only logged, and later failures arrive
            // through onError.
            int joinState = mRtcEngine.joinChannel(null, channelName, "zalnerex", mUid);
            HLog.d(TAG, "加入频道  state: " + joinState);
        }
    }

    public void setRole(boolean isBroadCaster) {
        mIsBroadCaster = isBroadCaster;
        // The role is always stored but applied only while status is non-zero, that is after a
        // join.
        if (AgoraStuVoiceChatManager.this.status != 0) {
            initRtcEngine();
            if (mRtcEngine != null) {
                HLog.d(TAG, "设置角色: mIsBroadCaster: " + mIsBroadCaster);
                mRtcEngine.setClientRole(mIsBroadCaster ? Constants.CLIENT_ROLE_BROADCASTER : Constants.CLIENT_ROLE_AUDIENCE);
                if (mIsBroadCaster) {//当前是老师，通过声网进行互动
                    // Status 2 for broadcaster and 1 for audience, as reported by getStatus.
                    doStatusChanged(2);
                } else {
                    doStatusChanged(1);
                }
            }
        }
    }

    //课程结束，离开频道
    public void leaveChannel(OnLeaveChannelListener leaveChannelListener) {
        mIsBroadCaster = false;
        // This listener is notified by onLeaveChannel, by error 18 outside a rejoin, or at once
        // when there is no engine.
        mOnLeaveChannelListener = leaveChannelListener;
        leaveChannel();
    }

    public void leaveChannel() {
        // Asks the engine to leave, then drops the engine reference and resets all per-channel
        // state, so the next initStuAgoraEngine creates a fresh engine and joins. Because
        // mIsLeaveChannel is cleared, the later onLeaveChannel callback notifies the listener
        // instead of rejoining.
        HLog.d(TAG, "开始声网资源释放! mChannelName: " + mChannelName + " mUid: " + mUid);
        if (mRtcEngine != null) {
            int state = mRtcEngine.leaveChannel();
            HLog.d(TAG, "离开! channel 状态state： " + state);
        } else {
            HLog.d(TAG, "离开! mRtcEngine 为空 ");
            // With no engine no leave callback will come, so the listener is notified here.
            if (mOnLeaveChannelListener != null) {
                mOnLeaveChannelListener.onLeave();
            }
        }
        // Both watchdogs are cancelled so no delayed rejoin fires after leaving.
        Utils.sHandler.removeCallbacks(delayToSwitchLanRunnable);
        Utils.sHandler.removeCallbacks(delayToSwitchModelRunnable);
        mRtcEngine = null;
        mVoiceChatListener = null;
        mChannelName = null;
        mCurrentquality = 0;
        mAudioQualityListener = null;
        mFailedCount = 0;// 重新初始化
        mIsLeaveChannel = false;
        mRepeatCount = 0;
        // Because this clears isGameModel, errorSwitchModel must set it after calling
        // leaveChannel.
        isGameModel = false;
        doStatusChanged(0);
    }

    private void stateReset() {
        // Called on join success; unlike leaveChannel it keeps the engine, listeners and all other
        // counters.
        mFailedCount = 0;// 重新初始化
        mIsLeaveChannel = false;
    }

    public void clearChannel() {
        // With no name stored, the next initStuAgoraEngine joins even when it names the same
        // channel.
        mChannelName = null;
    }

    public void resetTryTimes() {
        // Lets the next proxy session start again with three proxy retries.
        tryLanTimes = 0;
    }

    // ***********************************************异常网络检测*************************************

    /**
     * agora 开启开启过程中的错误
     * 1. 默认内网分配失败 或 内网通讯异常的情况下，重新尝试内网
     * 2. 重试超过次数后，切换到外网
     */
    private void checkSwitchLan() {
        // Copies the fields leaveChannel clears, leaves, then reinitialises: tryLanTimes 1 to 3
        // retry the same proxy, the fourth call zeros it and passes null proxy values so
        // isUseProxy becomes false. The quality listener is restored afterwards because
        // initStuAgoraEngine does not take it.
        if (isUseProxy) {// 内网的情况下，开启失败
            String proxyIp = this.proxyIp;
            String proxyPort = this.proxyPort;
            String mChannelName = this.mChannelName;
            VoiceChatListener mVoiceChatListener = this.mVoiceChatListener;
            AudioQualityListener mAudioQualityListener = this.mAudioQualityListener;

            /// 内网的情况下，重新尝试内网
            leaveChannel();
            if (++tryLanTimes <= LAN_REPEAT_TIMES) {
                HLog.d(TAG, "checkSwitchLan: 重试 tryLanTimes = " + tryLanTimes);
                initStuAgoraEngine(mChannelName, proxyIp, proxyPort, mVoiceChatListener);
            } else {
                tryLanTimes = 0;
                HLog.d(TAG, "checkSwitchLan: 切换到外网");
                initStuAgoraEngine(mChannelName, null, null, mVoiceChatListener);
            }
            this.mAudioQualityListener = mAudioQualityListener;
        }
    }

    /**
     * 通讯质量回调间隔异常时，切换到游戏模式并重新加入频道
     */
    private void errorSwitchModel() {
        // After the switch isGameModel stays true until leaveChannel runs again, so later timeouts
        // in the same session do nothing.
        if (!isGameModel) {
            HLog.d(TAG, "errorSwitchModel: 切换isGameModel为true, 重新加入");
            String mChannelName = this.mChannelName;
            VoiceChatListener mVoiceChatListener = this.mVoiceChatListener;
            AudioQualityListener mAudioQualityListener = this.mAudioQualityListener;
            leaveChannel();
            // Set after leaveChannel, which clears it, and before initStuAgoraEngine, whose
            // setParameter reads it.
            isGameModel = true;
            initStuAgoraEngine(mChannelName, proxyIp, proxyPort, mVoiceChatListener);
            this.mAudioQualityListener = mAudioQualityListener;
        }
    }

    private void showExitDialog() {
        // Shown once connection losses exceed the limit; confirming sends agora_dis_connect_action
        // with an empty payload.
        SingleBtnDialogHelper.getInstance()
                .setSecButtonText("确定")
                .setMsgContent("语音连接失败，请退出重新进入!")
                .setCallBackListener(() -> {
                    HLog.d(TAG, "断开十次，用户点击离开");
                    // 跳转回socket断开
                    WsToastHelper.getInstance().showToast("语音服务断开");
                    ContextMessage.sendMsg("agora_dis_connect_action", "");
                })
                .show(false);
    }

    /***
     * 1 网络正常
     * 2 网络不佳
     */
    private void networkQuality(int currentQuality) {
        // Notifies only when the level changes, but always records the new level.
        if (mAudioQualityListener != null && mCurrentquality != currentQuality) {
            mAudioQualityListener.audioQuality(currentQuality);
        }
        mCurrentquality = currentQuality;
    }


    /**
     * 处理语音音量的
     *
     * @param speakers
     */
    private void onAudioVolume(IRtcEngineEventHandler.AudioVolumeInfo[] speakers) {
        // A null or empty report counts as silence with volume 0; otherwise each speaker is
        // forwarded in order.
        if (speakers == null || speakers.length == 0) {
            doVolume(0);
        } else {
            for (IRtcEngineEventHandler.AudioVolumeInfo speaker : speakers) {
                doVolume(speaker.volume);
            }
        }
    }


    /**
     * 记录当前的音量
     *
     * @param volumeInfo
     */
    private void recordAudiVolume(IRtcEngineEventHandler.AudioVolumeInfo[] volumeInfo) {
        // Writes one audio log entry per speaker, only while a channel name is set.
        if (volumeInfo != null && volumeInfo.length > 0) {
            for (IRtcEngineEventHandler.AudioVolumeInfo info : volumeInfo) {
                if (!TextUtils.isEmpty(mChannelName)) {
                    String msg = " 音量： " + info.volume;
                    LogRecordService.recordAudio(StudentClassRoomConfig.getInstance().getClassRoomId(),mChannelName, msg);
                }
            }

        }
    }


    //*******************对外提供api********************************************，状态onStartSuccess/、onStartFailed/、onFailedContinue

    /****
     *获取agora质量回调 自定义回调
     */
    public void addAudioQualityListener(AgoraStuVoiceChatManager.AudioQualityListener agoraMediaListener) {
        // Only one quality listener is kept; a new one replaces the old one, and leaveChannel
        // clears it.
        this.mAudioQualityListener = agoraMediaListener;
    }

    /**
     * 获取音量
     *
     * @return volume
     */
    public int getVolume() {
        return volume;
    }

    /**
     * 状态 unknown:0;student:1;teacher:2
     *
     * @return status
     */
    public int getStatus() {
        return status;
    }

    /**
     * 更新音量
     *
     * @param volume 音量
     */
    public void doVolume(int volume) {
        // Stores the value for getVolume before passing it to the helper.
        this.volume = volume;
        mStuVoiceHelper.doVolume(volume);
    }

    /**
     * 状态变化
     *
     * @param status 状态  0: unknown  1:student     2:teacher
     */
    public void doStatusChanged(int status) {
        // Stores the value for getStatus and setRole before passing it to the helper.
        this.status = status;
        mStuVoiceHelper.doStatusChanged(status);
    }


    public void addStuVoiceListener(OnStuVoiceHelper.AbstractStuVoiceListener onStuVoiceListener) {
        this.mStuVoiceHelper.addStuVoiceListener(onStuVoiceListener);
    }

    public void removeStuVoiceListener(OnStuVoiceHelper.AbstractStuVoiceListener onStuVoiceListener) {
        this.mStuVoiceHelper.removeStuVoiceListener(onStuVoiceListener);
    }


    //*****************自定义回调********************************************

    /**
     * 状态回调
     */
    public interface VoiceChatListener {

        /**
         * Posted after onJoinChannelSuccess, after the failure counter is cleared.
         */
        void onStartSuccess();

        /**
         * Called with the failure code when the user cancels the failure dialog or no activity is
         * available to show it.
         */
        void onStartFailed(int code);

        /**
         * Called when the user picks continue in the failure dialog; the channel is left right
         * after.
         */
        void onFailedContinue();

    }

    /**
     * 离开频道回调
     */
    public interface OnLeaveChannelListener {
        /**
         * Fires when a leave was not a deliberate rejoin, on error 18 outside a rejoin, or at once
         * when no engine exists.
         */
        void onLeave();
    }


    /**
     * 语音质量回调
     */
    public interface AudioQualityListener {
        /**
         * Receives 1 for normal and 2 for poor, only when the level changes.
         */
        void audioQuality(int qc);
    }
}
