/*
 * Uses an Android AudioTrack as an AudioSink, reusing its write and adding a close that can stop
 * and flush first.
 */
package com.xh.player.audio.player;

import android.media.AudioTrack;

public class AudioTrackAudioSink extends AudioTrack implements AudioSink {

    public AudioTrackAudioSink(int streamType, int sampleRateInHz, int channelConfig,
                               int audioFormat, int bufferSizeInBytes, int mode) throws IllegalArgumentException {
        super(streamType, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes, mode);
    }

    @Override
    public void close(Boolean... playDatas) {
        // Only a true first flag stops and flushes; no arguments or false goes straight to
        // release.
        if (playDatas != null && playDatas.length>0 && playDatas[0]){
            stop();
            flush();
        }
        release();
    }
}
