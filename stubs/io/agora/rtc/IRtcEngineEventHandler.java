/*
 * A small stand-in for the Agora RTC SDK 3.x (io.agora.rtc), written from this project's
 * callers; only what they use. It joins no real channel: it takes the calls, keeps the state they
 * ask for and answers through the event handler the code registered.
 */
package io.agora.rtc;

/** The engine's events; the code overrides the ones it wants. Called on the engine's thread. */
public abstract class IRtcEngineEventHandler {

    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
    }

    public static class RemoteAudioStats {
        public int uid;
        public int quality;
    }

    /** Statistics of the time in a channel. */
    public static class RtcStats {
        public int totalDuration;
        public int users;
        public double cpuAppUsage;
        public double cpuTotalUsage;
    }

    public void onNetworkTypeChanged(int type) {
    }

    public void onError(int err) {
    }

    public void onConnectionStateChanged(int state, int reason) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
    }

    public void onRemoteAudioStats(RemoteAudioStats stats) {
    }

    public void onConnectionLost() {
    }

    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onRtcStats(RtcStats stats) {
    }
}
