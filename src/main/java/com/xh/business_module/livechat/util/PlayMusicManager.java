/*
 * Plays one looping audio clip from the app's assets, chosen by a class-state code, through a
 * single lazily created MediaPlayer. startPlayMusic maps the state to an asset path, opens a
 * descriptor for it, and then resets, prepares and starts the shared player. pauseMusic and
 * restartMusic pause and resume that player, and destroyVoice releases it. isFirstPlay makes the
 * first restartMusic call start playback from scratch instead of resuming.
 */
package com.xh.business_module.livechat.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.xh.xhcore.common.util.XHLog;

import java.io.File;
import java.io.IOException;

public class PlayMusicManager {

    private static final String TAG = "PlayMusicManager";
    /**
     * Created by the first playMusic call and reused afterwards; destroyVoice releases it and sets
     * it back to null.
     */
    private MediaPlayer mediaPlayer;
    private Context mContext;
    /**
     * True only until startPlayMusic or destroyVoice runs; while true, restartMusic has nothing to
     * resume and starts playback itself.
     */
    private boolean isFirstPlay;

    private static final int BEFORE_CLASS = 0X01;
    private static final int CLASS_ING = 0X02;
    private static final int AFTER_CLASS = 0X03;

    public PlayMusicManager(Context context) {
        this.mContext=context;
        isFirstPlay=true;
    }

    /**
     * 根据状态获取对应的音频文件
     * @param state
     * @return
     */
    private String getAssetsMusic(int state){
        String stateFile=null;
        switch (state) {
            case BEFORE_CLASS:
                stateFile = "audio" + File.separator + "before.m4a";
                break;
            case CLASS_ING:
                stateFile = "audio" + File.separator + "classing.m4a";
                break;
            case AFTER_CLASS:
                stateFile = "audio" + File.separator + "after.m4a";
                break;
            // Any other code, such as 0, falls back to the pre-class clip, so every state except 2
            // and 3 yields audio/before.m4a.
            default:
                stateFile="audio"+File.separator+"before.m4a";
                break;
        }
        return stateFile;
    }

    /**
     * 打开音频文件
     * @param useId
     * @return
     */
    private AssetFileDescriptor openFile(String useId) {
        AssetFileDescriptor fileDescriptor = null;
        XHLog.d(TAG,"音频文件为： " + useId);
        // On IOException the descriptor stays null, which playMusic logs and then ignores.
        try {
            fileDescriptor = mContext.getAssets().openFd(useId);
        } catch (IOException e) {
            XHLog.d(TAG,"音频出错!");
            e.printStackTrace();
        }
        return fileDescriptor;
    }

    /**
     * 播放音乐
     * @param afd
     */
    private void playMusic(AssetFileDescriptor afd) {
        if (afd == null) {
            XHLog.d(TAG,"音频资源出错!");
            return;
        }
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        try {
            XHLog.d(TAG,"开始播放用音频");
            // reset puts a reused player back into the idle state that setDataSource requires.
            mediaPlayer.reset();
            mediaPlayer.setLooping(true);
            // The offset and length limit playback to this asset's bytes inside the descriptor.
            mediaPlayer.setDataSource(afd.getFileDescriptor(),
                    afd.getStartOffset(), afd.getLength());
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            XHLog.d(TAG,"播放异常！");
        }
    }

    /**
     * 开始播放音频
     * @param state 课堂状态
     */
    public void startPlayMusic(int state) {
        isFirstPlay=false;
        String musicFile=getAssetsMusic(state);
        if(musicFile == null || "".equals(musicFile))
            return;
        playMusic(openFile(musicFile));
    }

    /**
     * 重新开始播放
     */
    public void restartMusic(int state) {
        // After destroyVoice the flag is false and the player is null, so this method does
        // nothing; only startPlayMusic plays again.
        if (isFirstPlay) {
            startPlayMusic(state);
            return;
        }
        if (mediaPlayer != null) {
            try {
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 暂停音频
     */
    public void pauseMusic() {
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 测试MediaPlayer 是否是空的
     *
     * @return
     */
    private boolean mediaPlayerIsNotNull() {
        return mediaPlayer != null;
    }

    /**
     * 停止播放
     */
    public void destroyVoice() {
        isFirstPlay=false;

        XHLog.d(TAG," destroyVoice 释放资源!");

        if (mediaPlayerIsNotNull()) {
            XHLog.d(TAG," destroyVoice mediaPlayer.release()!");
            mediaPlayer.stop();
            mediaPlayer.release();
            // Clearing the field makes the next playMusic build a new player instead of using the
            // released one.
            mediaPlayer = null;
        }

    }


}
