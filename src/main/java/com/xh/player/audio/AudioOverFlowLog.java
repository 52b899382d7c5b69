/*
 * Keeps two running counts for one audio path, each raised by one per call, and writes them with
 * the path to the debug log.
 */
package com.xh.player.audio;

import android.util.Log;

public class AudioOverFlowLog {
    private static final String TAG = "AudioOverFlowLog";
    private String audioPath;
    private long frameCount = 0;
    private long overFlowCount = 0;

    public AudioOverFlowLog(String audioPath) {
        this.audioPath = audioPath;
    }

    public void increaseFrameCount() {
        frameCount++;
    }

    public void increaseOverFlowCount() {
        overFlowCount++;
    }

    /**
     * Nothing resets the counts, so each call logs running totals.
     */
    public void calculateAndLog() {
        Log.d(TAG, "audioPath:" + audioPath + " overFlowCount:" + overFlowCount + " frameCount:" + frameCount);
    }
}
