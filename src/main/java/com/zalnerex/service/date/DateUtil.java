/*
 * Maps a timestamp's time of day onto the current date, using Calendar in the default time zone.
 */
package com.zalnerex.service.date;

import java.util.Calendar;

/**
 * Times of day.
 */
public class DateUtil {

    /**
     * The same time of day as the given timestamp, on today's date (local time), e.g. any
     * timestamp at 22:00 gives today 22:00.
     */
    public static long transTodayMillis(long timeMillis) {
        Calendar source = Calendar.getInstance();
        source.setTimeInMillis(timeMillis);
        // Starts from now and overwrites the hour, minute, second and millisecond, so the date
        // part is today's; e.g. a source at 06:30:00.000 gives today 06:30:00.000, which can be
        // earlier than now.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, source.get(Calendar.HOUR_OF_DAY));
        today.set(Calendar.MINUTE, source.get(Calendar.MINUTE));
        today.set(Calendar.SECOND, source.get(Calendar.SECOND));
        today.set(Calendar.MILLISECOND, source.get(Calendar.MILLISECOND));
        return today.getTimeInMillis();
    }
}
