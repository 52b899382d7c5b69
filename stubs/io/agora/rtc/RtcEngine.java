/*
 * A small stand-in for the Agora RTC SDK 3.x (io.agora.rtc), written from this project's
 * callers; only what they use. It joins no real channel: it takes the calls, keeps the state they
 * ask for and answers through the event handler the code registered.
 */
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The voice engine. This one reaches no server and hears nobody: joining a channel succeeds at
 * once (connecting, then connected and joined, with the code's uid), leaving reports the time
 * spent in the channel. Joining while in a channel is refused with error 17, leaving while in none
 * with error 18, as the SDK does. While in a channel it reports, as the SDK does, every 2 s the
 * network quality (onNetworkQuality, uid 0 = local) and the quality of the channel's audio
 * (onRemoteAudioStats, uid 0: it has no remote users), both QUALITY_UNKNOWN as it measures no
 * network, and at the interval enableAudioVolumeIndication set the local volume
 * (onAudioVolumeIndication, uid 0; 0, as it records nothing), until it leaves. Settings are kept
 * and each call is written to the log file, when one is set. Events come on one engine thread
 * (its time is the system clock's), in the order of the calls, as the SDK's do.
 */
public abstract class RtcEngine {

    /** Makes an engine that reports to the handler. */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null || appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("context and appId are required");
        }
        return new LocalEngine(handler);
    }

    public abstract int setLogFile(String filePath);

    public abstract int setChannelProfile(int profile);

    public abstract int setClientRole(int role);

    public abstract int setAudioProfile(int profile, int scenario);

    public abstract int setParameters(String parameters);

    public abstract int adjustPlaybackSignalVolume(int volume);

    public abstract int adjustAudioMixingPlayoutVolume(int volume);

    public abstract int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad);

    public abstract int enableInEarMonitoring(boolean enabled);

    public abstract int setInEarMonitoringVolume(int volume);

    public abstract int disableVideo();

    public abstract int joinChannel(String token, String channelName, String optionalInfo, int optionalUid);

    public abstract int leaveChannel();

    /** Stops (true) or resumes (false) sending the local microphone stream; 0 = done. */
    public abstract int muteLocalAudioStream(boolean muted);

    private static final class LocalEngine extends RtcEngine {
        private static final int ERR_INVALID_ARGUMENT = -2;
        private static final int ERR_JOIN_CHANNEL_REJECTED = 17;
        private static final int ERR_LEAVE_CHANNEL_REJECTED = 18;

        private static final int QUALITY_INTERVAL = 2000;

        private final IRtcEngineEventHandler handler;
        private final Handler events;
        private String logFile;
        private String channel;
        private long joinedAt;
        private int clientRole = Constants.CLIENT_ROLE_AUDIENCE;
        private boolean localAudioMuted;
        private volatile int volumeInterval;

        /** Every 2 s in a channel: the network and audio quality. */
        private final Runnable qualityReport = new Runnable() {
            @Override
            public void run() {
                if (inChannel()) {
                    // This report never calls onRtcStats, whereas the SDK calls it about every two
                    // seconds while the engine is in a channel.
                    handler.onNetworkQuality(0, Constants.QUALITY_UNKNOWN, Constants.QUALITY_UNKNOWN);
                    IRtcEngineEventHandler.RemoteAudioStats stats = new IRtcEngineEventHandler.RemoteAudioStats();
                    stats.quality = Constants.QUALITY_UNKNOWN;
                    handler.onRemoteAudioStats(stats);
                    events.postDelayed(this, QUALITY_INTERVAL);
                }
            }
        };

        /** At the volume indication's interval in a channel: the local volume. */
        private final Runnable volumeReport = new Runnable() {
            @Override
            public void run() {
                int interval = volumeInterval;
                if (inChannel() && interval > 0) {
                    IRtcEngineEventHandler.AudioVolumeInfo local = new IRtcEngineEventHandler.AudioVolumeInfo();
                    handler.onAudioVolumeIndication(new IRtcEngineEventHandler.AudioVolumeInfo[]{local}, 0);
                    events.postDelayed(this, interval);
                }
            }
        };

        LocalEngine(IRtcEngineEventHandler handler) {
            this.handler = handler;
            HandlerThread thread = new HandlerThread("rtc-engine-events");
            thread.setDaemon(true);
            thread.start();
            events = new Handler(thread.getLooper());
        }

        private synchronized boolean inChannel() {
            return channel != null;
        }

        private synchronized int log(String call) {
            if (logFile != null) {
                File file = new File(logFile);
                File parent = file.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                try (Writer writer = new FileWriter(file, true)) {
                    writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()) + " " + call + "\n");
                } catch (IOException ignored) {
                    // the log is a convenience; the engine works without it
                }
            }
            return 0;
        }

        @Override
        public int setLogFile(String filePath) {
            logFile = filePath;
            return log("setLogFile " + filePath);
        }

        @Override
        public int setChannelProfile(int profile) {
            return log("setChannelProfile " + profile);
        }

        @Override
        public int setClientRole(int role) {
            if (role != Constants.CLIENT_ROLE_BROADCASTER && role != Constants.CLIENT_ROLE_AUDIENCE) {
                return ERR_INVALID_ARGUMENT;
            }
            // The role is only kept and logged. In the SDK, changing the role while in a channel
            // also calls onClientRoleChanged on the handler.
            clientRole = role;
            return log("setClientRole " + role);
        }

        @Override
        public int setAudioProfile(int profile, int scenario) {
            return log("setAudioProfile " + profile + " " + scenario);
        }

        @Override
        public int setParameters(String parameters) {
            return log("setParameters " + parameters);
        }

        @Override
        public int adjustPlaybackSignalVolume(int volume) {
            return volume < 0 || volume > 400 ? ERR_INVALID_ARGUMENT : log("adjustPlaybackSignalVolume " + volume);
        }

        @Override
        public int adjustAudioMixingPlayoutVolume(int volume) {
            return volume < 0 || volume > 400 ? ERR_INVALID_ARGUMENT : log("adjustAudioMixingPlayoutVolume " + volume);
        }

        @Override
        public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
            // The interval is only read when a channel is joined and on each later report. Turning
            // the indication on after joining therefore starts no reports here, whereas the SDK
            // begins reporting at the new interval whenever the call is made.
            volumeInterval = interval;
            return log("enableAudioVolumeIndication " + interval + " " + smooth + " " + reportVad);
        }

        @Override
        public int enableInEarMonitoring(boolean enabled) {
            return log("enableInEarMonitoring " + enabled);
        }

        @Override
        public int setInEarMonitoringVolume(int volume) {
            return log("setInEarMonitoringVolume " + volume);
        }

        @Override
        public int disableVideo() {
            return log("disableVideo");
        }

        /** Joins at once: connecting, connected, then joined (unless already in a channel). */
        @Override
        public synchronized int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
            if (channelName == null || channelName.isEmpty()) {
                return ERR_INVALID_ARGUMENT;
            }
            if (channel != null) {
                // Already in a channel: refused, and told as error 17.
                log("joinChannel " + channelName + " refused: in " + channel);
                events.post(() -> handler.onError(ERR_JOIN_CHANNEL_REJECTED));
                return -ERR_JOIN_CHANNEL_REJECTED;
            }
            channel = channelName;
            joinedAt = SystemClock.elapsedRealtime();
            log("joinChannel " + channelName + " uid " + optionalUid + " role " + clientRole);
            final long asked = joinedAt;
            events.post(() -> {
                handler.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTING, Constants.CONNECTION_CHANGED_CONNECTING);
                handler.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTED, Constants.CONNECTION_CHANGED_JOIN_SUCCESS);
                // The uid is reported exactly as it was passed, so uid 0 is reported as 0. The SDK
                // instead assigns a uid when 0 is passed and reports that assigned uid in
                // onJoinChannelSuccess.
                handler.onJoinChannelSuccess(channelName, optionalUid, (int) (SystemClock.elapsedRealtime() - asked));
                events.postDelayed(qualityReport, QUALITY_INTERVAL);
                if (volumeInterval > 0) {
                    events.postDelayed(volumeReport, volumeInterval);
                }
            });
            return 0;
        }

        /** Leaves the channel and reports the time spent in it; when in none, error 18 is told. */
        @Override
        public synchronized int leaveChannel() {
            if (channel == null) {
                log("leaveChannel refused: in no channel");
                events.post(() -> handler.onError(ERR_LEAVE_CHANNEL_REJECTED));
                return 0;
            }
            final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
            stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
            stats.users = 1;
            log("leaveChannel " + channel);
            channel = null;
            events.removeCallbacks(qualityReport);
            events.removeCallbacks(volumeReport);
            events.post(() -> {
                handler.onLeaveChannel(stats);
                handler.onConnectionStateChanged(Constants.CONNECTION_STATE_DISCONNECTED, Constants.CONNECTION_CHANGED_LEAVE_CHANNEL);
            });
            return 0;
        }

        @Override
        public synchronized int muteLocalAudioStream(boolean muted) {
            localAudioMuted = muted;
            return log("muteLocalAudioStream " + muted);
        }
    }
}
