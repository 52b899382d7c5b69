/*
 * Formats durations as text, either as clock strings with two-digit fields and Locale.US digits or
 * as a minutes-or-seconds label.
 */
package com.xh.common.util;

import java.util.Locale;

/**
 * Durations as clock text: "mm:ss", or "HH:mm:ss" from one hour on.
 */
public class TimeUtil {

    /**
     * @param millis duration in ms, e.g. 95000 gives "01:35"
     */
    public static String getGapTime(long millis) {
        return second2Time((int) millis);
    }

    /**
     * @param millis duration in ms, as every caller passes it, e.g. 95000 gives "01:35", 3700000
     *               gives "01:01:40"
     */
    public static String second2Time(int millis) {
        // Negative durations show as "00:00". Leftover milliseconds are dropped, so 95999 still
        // gives "01:35".
        int seconds = Math.max(0, millis / 1000);
        int hour = seconds / 3600;
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;
        // The hour field appears only from 3600 s on.
        if (hour > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.US, "%02d:%02d", minute, second);
    }

    /**
     * @param seconds minutes and seconds, e.g. 95 gives "01:35" (minutes not folded into hours)
     */
    public static String getFormatTimeLength(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        // Minutes keep growing past 59, so 3700 gives "61:40".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * @param seconds always with hours, e.g. 95 gives "00:01:35"
     */
    public static String getFormatTimeLength2(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * @param seconds whole minutes from one minute on ("2分钟"), else seconds ("45秒")
     */
    public static String getMinuteOrSecondTime(int seconds) {
        // Minutes round down: 125 gives "2分钟", and 59 gives "59秒".
        if (seconds >= 60) {
            return seconds / 60 + "分钟";
        }
        return seconds + "秒";
    }
}
