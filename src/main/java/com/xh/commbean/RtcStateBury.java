/*
 * A write-only report of the voice channel state; callers set the fields they have and leave the
 * rest null. Plain strings carry who and where, while the two nested beans carry event details
 * that need typed numbers. The nested objects are immutable once built, unlike the outer record.
 */
package com.xh.commbean;

/**
 * Data point of the voice channel (RTC engine) state: who, where, and what happened.
 */
public class RtcStateBury {

    private String classRoomId;
    private String className;
    private String userRole;
    private String userId;
    private String channelName;
    /**
     * This is held as text rather than a number, so the caller chooses its format.
     */
    private String timeStamp;
    /**
     * This is also a string: whatever text the caller sets is stored as given, and it stays null
     * when not set.
     */
    private String connectionLost;
    private String onError;
    /**
     * This stays null unless a rejoin is reported; it is set whole through a new
     * JoinChannelSuccessBury.
     */
    private JoinChannelSuccessBury onReJoinChannelSuccess;
    private RemoteAudioStatsQualityBury onRemoteAudioStatsQuality;

    public void setClassRoomId(String classRoomId) {
        this.classRoomId = classRoomId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setConnectionLost(String connectionLost) {
        this.connectionLost = connectionLost;
    }

    public void setOnError(String onError) {
        this.onError = onError;
    }

    public void setOnReJoinChannelSuccess(JoinChannelSuccessBury onReJoinChannelSuccess) {
        this.onReJoinChannelSuccess = onReJoinChannelSuccess;
    }

    public void setOnRemoteAudioStatsQuality(RemoteAudioStatsQualityBury onRemoteAudioStatsQuality) {
        this.onRemoteAudioStatsQuality = onRemoteAudioStatsQuality;
    }

    /**
     * Joined the channel again: channel, uid and ms it took.
     */
    public static class JoinChannelSuccessBury {
        /**
         * All three fields are final and set only in the constructor, so an instance never
         * changes.
         */
        private final String channel;
        private final int uid;
        private final int elapsed;

        public JoinChannelSuccessBury(String channel, int uid, int elapsed) {
            this.channel = channel;
            this.uid = uid;
            this.elapsed = elapsed;
        }
    }

    /**
     * The remote audio quality reported by the engine.
     */
    public static class RemoteAudioStatsQualityBury {
        /**
         * The engine's raw int is stored without mapping or range checks.
         */
        private final int quality;

        public RemoteAudioStatsQualityBury(int quality) {
            this.quality = quality;
        }
    }
}
