/*
 * Maps 16-bit peak samples to display levels from 0 to 100. The one-argument form is a pure curve.
 * The indexed form adds a slow fall and keeps the last level between calls, so one instance should
 * serve a single run of frames, fed in order.
 */
package com.xh.player.util.audio;

/**
 * Turns the peak sample of a 20 ms frame (0..32767) into a level of 0..100 for the wave and volume
 * displays.
 */
public class AmplitudeCalculator {

    /**
     * The level returned for the previous frame; the indexed form uses it to limit how fast the
     * level can fall.
     */
    private int lastLevel;

    /**
     * The level of a frame's peak: 0 for silence, 100 for full scale, on a square-root curve so
     * quiet speech still shows (a peak of 8192 gives 50).
     */
    public int calculateAmplitude(short maxVolume) {
        // Negative peaks are clamped to 0, so they read as silence.
        int value = Math.max(0, (int) maxVolume);
        // 8192 / 32767 is about 0.25; its square root is 0.5, and 0.5 times 100 gives 50.
        return (int) Math.round(Math.sqrt(value / 32767.0) * 100);
    }

    /**
     * The level of the frame at {@code index} of a run of frames: a rise shows at once, a fall
     * goes down by at most a fifth per frame, so the wave does not flicker. Index 0 starts a new
     * run.
     */
    public int calculateAmplitude(short maxVolume, int index) {
        int level = calculateAmplitude(maxVolume);
        if (index > 0 && level < lastLevel) {
            // With a previous level of 60 and a new one of 10, the result is max(10, 48) = 48,
            // then 38, and so on, until the real level catches up.
            level = Math.max(level, lastLevel * 4 / 5);
        }
        lastLevel = level;
        return level;
    }
}
