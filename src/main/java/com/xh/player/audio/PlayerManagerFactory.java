/*
 * Builds a new player manager of the kind set in a static type, which defaults to AUDIO_TRACKER.
 */
package com.xh.player.audio;

public class PlayerManagerFactory {

    /**
     * Static, so setType on any factory instance changes what every instance creates afterwards.
     */
    private static Type mType = Type.AUDIO_TRACKER;

    public enum Type {
        /**
         * 普通播放器 {@link MediaPlayerManager}
         */
        MEDIA_PLAYER,

        /**
         * 音轨播放器 {@link AudioTrackPlayerManager}
         * 该播放器支持播放过程中调整倍速播放
         */
        AUDIO_TRACKER,
        /**
         * amr播放器 {@link AudioPlayerManager}
         */
        AUDIO_PLAYER
    }

    public IPlayerManager create() {
        IPlayerManager playerManager = null;
        // A null type makes this switch throw NullPointerException, so setType(null) breaks later
        // calls to create.
        switch (mType) {
            case AUDIO_TRACKER:
                playerManager = new AudioTrackPlayerManager();
                break;
            case AUDIO_PLAYER:
                playerManager = new AudioPlayerManager();
                break;
            case MEDIA_PLAYER:
                playerManager = new MediaPlayerManager();
                break;
            default:
                break;
        }
        return playerManager;
    }

    public void setType(Type type) {
        mType = type;
    }

    public Type getType() {
        return mType;
    }
}
