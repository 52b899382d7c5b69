/*
 * A small stand-in for the Agora RTC SDK 3.x (io.agora.rtc), written from this project's
 * callers; only what they use. It joins no real channel: it takes the calls, keeps the state they
 * ask for and answers through the event handler the code registered.
 */
package io.agora.rtc;

import android.content.Context;
import android.os.SystemClock;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The voice engine. This one reaches no server and hears nobody: joining a channel succeeds at
 * once (connecting, then connected and joined, with the code's uid), leaving reports the time
 * spent in the channel. Joining while in a channel is refused with error 17, leaving while in none
 * with error 18, as the SDK does. Settings are kept and each call is written to the log file, when one is
 * set. Events come on one engine thread, in the order of the calls, as the SDK's do.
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

        private final IRtcEngineEventHandler handler;
        private final ExecutorService events = Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r, "rtc-engine-events");
            thread.setDaemon(true);
            return thread;
        });
        private String logFile;
        private String channel;
        private long joinedAt;
        private int clientRole = Constants.CLIENT_ROLE_AUDIENCE;
        private boolean localAudioMuted;

        LocalEngine(IRtcEngineEventHandler handler) {
            this.handler = handler;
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
                events.execute(() -> handler.onError(ERR_JOIN_CHANNEL_REJECTED));
                return -ERR_JOIN_CHANNEL_REJECTED;
            }
            channel = channelName;
            joinedAt = SystemClock.elapsedRealtime();
            log("joinChannel " + channelName + " uid " + optionalUid + " role " + clientRole);
            final long asked = joinedAt;
            events.execute(() -> {
                handler.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTING, Constants.CONNECTION_CHANGED_CONNECTING);
                handler.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTED, Constants.CONNECTION_CHANGED_JOIN_SUCCESS);
                handler.onJoinChannelSuccess(channelName, optionalUid, (int) (SystemClock.elapsedRealtime() - asked));
            });
            return 0;
        }

        /** Leaves the channel and reports the time spent in it; when in none, error 18 is told. */
        @Override
        public synchronized int leaveChannel() {
            if (channel == null) {
                log("leaveChannel refused: in no channel");
                events.execute(() -> handler.onError(ERR_LEAVE_CHANNEL_REJECTED));
                return 0;
            }
            final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
            stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
            stats.users = 1;
            log("leaveChannel " + channel);
            channel = null;
            events.execute(() -> {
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
