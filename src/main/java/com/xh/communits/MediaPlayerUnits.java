/*
 * Plays one audio file at a time through a single shared MediaPlayer, keyed by the caller's item
 * index currentVoside. playVoice works as a toggle: the same index while playing stops and
 * releases the player, and another index resets the player and starts the new file, telling the
 * listener which index was playing before. Completion, errors and the toggle-stop each release the
 * player, set oldPosition back to -1 and report callBackCompletion(-1, index), so the next call
 * builds a fresh player.
 */
package com.xh.communits;

import android.media.MediaPlayer;

import com.xh.common.log.ZhLog;

public class MediaPlayerUnits {

    private MediaPlayer mediaPlayer = null;
    private static MediaPlayerUnits mediaPlayerUnits;
    private boolean keepTrue = false;
    private int oldPosition = -1;

    public int getOldPosition() {
        return oldPosition;
    }


    public static MediaPlayerUnits getInstance() {
        if (mediaPlayerUnits == null) {
            synchronized (MediaPlayerUnits.class) {
                if (mediaPlayerUnits == null) {
                    mediaPlayerUnits = new MediaPlayerUnits();
                }
            }
        }
        return mediaPlayerUnits;
    }

    public void playVoice(String directoryPath, int currentVoside, IMediaPlayerPlayListener callback) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        // The listeners are reattached on every call so they capture this call's callback and
        // index. Returning false lets MediaPlayer go on to call the completion listener, which
        // then finds the field already null and does nothing.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            ZhLog.log("播放失败");
            callback.callBackCompletion(-1, currentVoside);
            if (mediaPlayerIsNotNull()) {
                try {
                    releaseAfterError();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return false;
        });
        mediaPlayer.setOnCompletionListener(mediaPlayer1 -> {
            ZhLog.log("播放完成");
            if (mediaPlayerIsNotNull()) {
                try {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    keepTrue = false;
                    oldPosition = -1;
                    callback.callBackCompletion(-1, currentVoside);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        try {
            // oldPosition is -1 whenever no player is live, so a first call with a real index
            // takes the play branch. If the index matches but the player is not playing, nothing
            // happens.
            if (oldPosition == currentVoside) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    keepTrue = false;
                    oldPosition = -1;
                    callback.callBackCompletion(-1, currentVoside);
                }
            } else {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(directoryPath);
                // prepare() loads synchronously, so this call blocks until the file is ready; a
                // bad path or format throws into the catch below.
                mediaPlayer.prepare();
                mediaPlayer.start();
                keepTrue = true;
                updateSeekBar(callback);
                // Passes the previous index before recording the new one. For example, playing
                // item 2 and then calling with 5 reports playNewMedia(2); the first play reports
                // -1.
                callback.playNewMedia(oldPosition);
                oldPosition = currentVoside;
            }
        } catch (Exception e) {
            ZhLog.log("播放异常:" + e.getMessage());
            callback.callBackCompletion(-1, currentVoside);
            if (mediaPlayerIsNotNull()) {
                releaseAfterError();
            }
        }
    }


    public boolean mediaPlayerIsNotNull() {
        return mediaPlayer != null;
    }

    /**
     * After a failure the player may be in a state where stop() throws; that is ignored so the
     * player is still released and the state reset.
     */
    private void releaseAfterError() {
        try {
            mediaPlayer.stop();
        } catch (IllegalStateException stopError) {
            stopError.printStackTrace();
        }
        mediaPlayer.release();
        mediaPlayer = null;
        keepTrue = false;
        oldPosition = -1;
    }

    /**
     * Releases the player without calling the listener, so no completion callback follows;
     * resetting oldPosition lets the same index play again afterwards.
     */
    public void destroyVoice() {
        if (mediaPlayerIsNotNull()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            oldPosition = -1;
        }
    }

    private void updateSeekBar(IMediaPlayerPlayListener callBack) {
    }


    /**
     * In this class callBackCompletion always receives -1 as value, together with the index given
     * to playVoice.
     */
    public interface IMediaPlayerPlayListener {
        /**
         * 回调播放的进度
         *
         * @param currentPosition 当前位置
         */
        void progressChange(int currentPosition);

        /**
         * 播放结束回调
         */
        void callBackCompletion(int value, int currentVoside);

        /**
         * 播放新的音频回调
         */
        void playNewMedia(int currentVoside);
    }

}
