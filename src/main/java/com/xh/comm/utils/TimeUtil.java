/*
 * Turns a millisecond position into a clock string by splitting the whole seconds into hours,
 * minutes and seconds.
 */
package com.xh.comm.utils;

/**
 * Formats play positions.
 */
public class TimeUtil {

    /**
     * A position in milliseconds as "mm:ss" (or "h:mm:ss" from one hour on).
     */
    public String getFormatTimeForRecordDuration(long millis) {
        // Fractions of a second are dropped and negative positions give 0. For example, 3,725,000
        // ms is "1:02:05" and 65,000 ms is "01:05"; Locale.US keeps the digits ASCII.
        long totalSeconds = Math.max(0, millis / 1000);
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(java.util.Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(java.util.Locale.US, "%02d:%02d", minutes, seconds);
    }
}
