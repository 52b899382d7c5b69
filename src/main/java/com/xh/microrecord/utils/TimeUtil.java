/*
 * Builds file names that differ between calls: a date-time stamp to the millisecond plus a
 * four-digit random number.
 */
package com.xh.microrecord.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 时间相关的命名工具
 */
public class TimeUtil {

    private static final Random RANDOM = new Random();

    private TimeUtil() {
    }

    /**
     * A file name made of the prefix, the date, the time to the millisecond and a random number,
     * joined by {@code separator}: ("", "-") gives e.g. "20260101-093015123-4821".
     */
    public static String randomFileName2(String prefix, String separator) {
        // The separator is quoted so its characters are taken as literal text, not as date pattern
        // letters; a new formatter per call is used because SimpleDateFormat is not thread-safe.
        String date = new SimpleDateFormat("yyyyMMdd" + "'" + separator + "'" + "HHmmssSSS", Locale.US)
                .format(new Date());
        return (prefix == null ? "" : prefix) + date + separator + (1000 + RANDOM.nextInt(9000));
    }
}
