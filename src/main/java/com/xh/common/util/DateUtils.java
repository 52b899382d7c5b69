/*
 * Converts between epoch milliseconds, Date objects and formatted strings, and computes minute,
 * day and week differences. Most formatting and parsing runs through getDate2Str, getStrToDate or
 * sibling synchronized methods. These point the one shared static simpleDateFormat at a pattern
 * and then use it, both under the class lock. setCalendar loads the shared CALENDAR that getYear
 * through getSecond read, so it must be called before them. Day and week arithmetic uses Joda-Time
 * in the default time zone.
 */
package com.xh.common.util;

import com.xh.common.log.Log;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.DurationFieldType;
import org.joda.time.LocalDate;
import org.joda.time.Weeks;

public class DateUtils {

	/**
	 * Before any setCalendar call, this holds the time the class was loaded.
	 */
	private static Calendar CALENDAR = Calendar.getInstance();

    /**
     * Keeps the digits of the current millisecond count after the first five and parses them as an
     * int. A 13-digit count such as 1700000123456 leaves "00123456", which is 123456. At most
     * eight digits remain, so the value fits in an int.
     */
    public static int getTimesTamp() {
        String timestamp = String.valueOf(getCurTimeMillis());
        return Integer.valueOf(timestamp.substring(5));
    }

    public static long getCurTimeMillis() {
        return System.currentTimeMillis();
    }


	/**
	 * 得到昨天
	 *
	 * @return
	 */
	public static Date getYesterdayDate() {
		// 24*60*60*1000 is 86,400,000, small enough for int arithmetic, so this is exactly 24
		// hours before now.
		return new Date(getCurTimeMillis() - 24 * 60 * 60 * 1000);
	}

	/**
	 * 得到某天
	 *
	 * @return
	 */
	public static Date getPastdayDate(int day) {
		// The 24L literal forces long arithmetic so large day counts do not overflow int. A
		// negative day gives a time in the future.
		return new Date(getCurTimeMillis() - day * 24L * 60 * 60 * 1000);
	}

	public static SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
	/**
	 * Holds the last Date formatted by getSpecialFormatDate or getCurFormatDate.
	 */
	private static Date date;

	/**
	 * 按给定格式格式化时间戳
	 *
	 * @param format
	 * @return
	 */
	public static synchronized String getSpecialFormatDate(String format,
			long millionSeconds) {
		date = getSpecialDate(millionSeconds);
		simpleDateFormat.applyPattern(format);
		return simpleDateFormat.format(date);
	}

	/**
	 * 获取Date
	 *
	 * @return
	 */
	public static Date getSpecialDate(long millionSeconds) {
		return new Date(millionSeconds);
	}

	/**
	 * 2018/01/22 11:28:28
	 * @param date
	 * @return
	 */
	public static String getDate2LStr2(Date date) {
		return getDate2Str("yyyy/MM/dd HH:mm:ss", date);
	}

	public synchronized static String getDate2Str(String format, Date date) {
		simpleDateFormat.applyPattern(format);
		return simpleDateFormat.format(date);
	}

	/**
	 * 01月22日
	 * 10:00
	 * @param date
	 * @return
	 */
	public static String getDate2MStr(Date date) {
		return getDate2Str("MM月dd日\nHH:mm", date);
	}

	/**
	 * 2018/01/22 11:28
	 * @param date
	 * @return
	 */
	public static String getDate2MStr2(Date date) {
		return getDate2Str("yyyy/MM/dd HH:mm", date);
	}

	/**
	 * 11:28 2018/01/22
	 * @param date
	 * @return
	 */
	public static String getDate2MStr3(Date date) {
		return getDate2Str("HH:mm yyyy/MM/dd", date);
	}

	/**
	 * 2018/01/22
	 * @param date
	 * @return
	 */
	public static String getDate2SStr2(Date date) {
		simpleDateFormat = new SimpleDateFormat();
		return getDate2Str("yyyy/MM/dd", date);
	}

	// /////////////Long 型the number of milliseconds since January 1,
	// 1970///////////////////
	public static String getLong2LStr(long date) {
		return getDate2LStr(getLongToDate(date));
	}

	public static Date getLongToDate(long date) {
		return new Date(date);
	}

	/**
	 * 2018-01-22 11:28:28
	 * @param date
	 * @return
	 */
	public static String getDate2LStr(Date date) {
		return getDate2Str("yyyy-MM-dd HH:mm:ss", date);
	}

	public static String getLong2SStr(long date) {
		return getDate2SStr(getLongToDate(date));
	}

	/**
	 * 2018-01-22
	 * @param date
	 * @return
	 */
	public static String getDate2SStr(Date date) {
		return getDate2Str("yyyy-MM-dd", date);
	}

	// /////////////Long型the number of milliseconds since January 1,
	// 1970///////////////////
	/**
	 * 得到格式化日期。
	 *
	 * @param date
	 * @return
	 */
	public static synchronized String getLong2SStr(long date, String format) {
		Date getlngDate = getLongToDate(date);
		simpleDateFormat.applyPattern(format);
		return simpleDateFormat.format(getlngDate);
	}

	// ///////////////String型格式化日期,////////////////////////
	public static String getStr2Str(String format, String str) {
		// Parses the text and re-formats it with the same pattern, which rewrites it in that
		// pattern's layout. Returns null when parsing fails.
		Date parsed = getStrToDate(format, str);
		return parsed == null ? null : getDate2Str(format, parsed);
	}

	public static String getHourAndMinutes(Date date) {
		simpleDateFormat = new SimpleDateFormat();
		return getDate2Str("HH:mm", date);
	}

	/**
	 * Returns null, after printing the stack trace, when the text does not match the pattern.
	 */
	private static synchronized Date getStrToDate(String format, String str) {
		simpleDateFormat.applyPattern(format);
		ParsePosition pos = new ParsePosition(0);
		Date strtodate = null;
		try {
			strtodate = simpleDateFormat.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return strtodate;
	}

	public static Date getStr2LDate(String str) {
		return getStrToDate("yyyy-MM-dd HH:mm:ss", str);
	}

	public static Date getStr2LDate2(String str) {
		return getStrToDate("yyyy/MM/dd HH:mm:ss", str);
	}


	public static Date getStr2MDate(String str) {
		return getStrToDate("yyyy-MM-dd HH:mm", str);
	}

	public static Date getStr2MDate2(String str) {
		return getStrToDate("yyyy/MM/dd HH:mm", str);
	}

	public static Date getStr2SDate(String str) {
		return getStrToDate("yyyy-MM-dd", str);
	}

	public static Date getStr2SDate2(String str) {
		return getStrToDate("yyyy/MM/dd", str);
	}

	// //////////////得到from到to的分钟数目
	public static int getOffMinutes(long from) {
		return getOffMinutes(from, getCurTimeMillis());
	}

	/**
	 * Integer division truncates toward zero, so 150000 ms gives 2 and a negative span gives a
	 * negative count.
	 */
	public static int getOffMinutes(long from, long to) {
		return (int) ((to - from) / 60000);
	}

    /**
     * Clears the shared CALENDAR, then loads it. The getters below read whatever this call last
     * set.
     */
    public static void setCalendar(long millons) {
        CALENDAR.clear();
        CALENDAR.setTimeInMillis(millons);
    }


    public static void setCalendar(Date date) {
        CALENDAR.clear();
        CALENDAR.setTime(date);
    }

	public static int getYear() {
        return CALENDAR.get(Calendar.YEAR);
    }

    /**
     * Calendar months are zero-based, so adding 1 gives 1 through 12.
     */
    public static int getMonth() {
        return CALENDAR.get(Calendar.MONTH) + 1;
    }

    public static int getDay() {
        return CALENDAR.get(Calendar.DAY_OF_MONTH);
    }

    public static int getHour() {
        return CALENDAR.get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute() {
        return CALENDAR.get(Calendar.MINUTE);
    }

    public static int getSecond() {
        return CALENDAR.get(Calendar.SECOND);
    }

	/**
	 * Splits whole seconds into zero-padded hours, minutes and seconds. For example, 3725 gives h
	 * 1, m 2, s 5 and "01:02:05". Hours of 100 or more print all their digits, and zero or
	 * negative input returns "00:00:00".
	 */
	public static String second2TimeHHMMSS(int second) {
		if (second <= 0) {
			return "00:00:00";
		}
		String hh = "";
		int h = Math.round(second / 3600);
		int m = (second - h * 3600) / 60;
		int s = second % 60;
		hh = hh + h;
		hh = h >= 10 ? hh : "0" + hh;
		String mm = "";
		mm = mm + m;
		mm = m >= 10 ? mm : "0" + mm;
		String ss = "";
		ss = ss + s;
		ss = s >= 10 ? ss : "0" + ss;
		return hh + ":" + mm + ":" + ss;

	}

	/**
	 * <p>
	 * convert milliseconds to minutes and seconds.
	 * </p>
	 * 
	 * @param mSec
	 *            time in millisecond
	 * @return time string as mm′ss″
	 * */
	public static String second2Time(int mSec) {
        // For example, 65000 gives totalSec 65, min 1, sec 5 and "01′05″". Minutes are not capped
        // at 59, and input below 1000 returns the all-zero string.
        StringBuilder time = new StringBuilder();
		int totalSec = mSec / 1000;
		if (mSec<1000){
			return "00′00″";
		}else{
			int sec = totalSec % 60;
			int min = (totalSec / 60);
			if (min < 10) {
				time.append("0");
				time.append(min);
			} else {
				time.append(min);
			}

			time.append("′");
			if (sec < 10) {
				time.append("0");
				time.append(sec);
			} else {
				time.append(sec);
			}

			time.append("″");
			return time.toString();
		}


	}

	/**
	 * Joins prefix, a timestamp to the millisecond and an eight-digit random number with
	 * separator. The prefix part is dropped when prefix is empty.
	 */
	public static String randomFileName1(String prefix, String separator) {
		String fileName = getCurFormatDate("yyyy-MM-dd-HH-mm-ss-SSS");
		String random = randomInRegion((long) 10000000, (long) 99999999);
		if ("".equalsIgnoreCase(prefix))
			return (fileName + separator + random);
		else
			return (prefix + separator + fileName + separator + random);
	}

	/**
	 * 得到格式化日期。
	 *
	 * @param format
	 * @return
	 */
	public static synchronized String getCurFormatDate(String format) {
		date = getCurrentDate();
		simpleDateFormat.applyPattern(format);
		return simpleDateFormat.format(date);
	}

	public static String randomInRegion(long low, long high) {
		// Math.random lies in [0, 1), and rounding can reach high, so the result falls anywhere
		// from low to high inclusive.
		return (Math.round(Math.random() * (high - low) + low) + "");
	}

	public static Date getCurrentDate() {
		return new Date();
	}

	/**
	 * Same layout as randomFileName1, but the timestamp has no internal separators.
	 */
	public static String randomFileName2(String prefix, String separator) {
		String fileName = getCurFormatDate("yyyyMMddHHmmssSSS");
		String random = randomInRegion((long) 10000000, (long) 99999999);
		if ("".equalsIgnoreCase(prefix))
			return (fileName + separator + random);
		else
			return (prefix + separator + fileName + separator + random);
	}

	/**
	 * Same as randomFileName1, then appends separator and postfix unless postfix is empty.
	 */
	public static String randomFileName3(String prefix, String separator, String postfix) {
		String fileName = getCurFormatDate("yyyy-MM-dd-HH-mm-ss-SSS");
		String random = randomInRegion((long) 10000000, (long) 99999999);
		String id = "";
		if ("".equalsIgnoreCase(prefix))
			id = fileName + separator + random;
		else
			id = (prefix + separator + fileName + separator + random);

		if ("".equalsIgnoreCase(postfix))
			return id;
		else
			return (id + separator + postfix);
	}


    public static String randomFileName4() {
        return getCurFormatDate("yyyyMMddHHmmssSSS");
    }

	public static String getWeek(Date date) {
		String[] weeks = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
		Calendar cal = new GregorianCalendar();
		cal.setTime(date);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the
		// Sunday-first array.
		int week_index = cal.get(Calendar.DAY_OF_WEEK) - 1;
		return weeks[week_index];
	}

	/**
	 * Returns true when both dates fall in the same minute of the default zone, because seconds
	 * and milliseconds are zeroed before comparing.
	 */
	public static boolean compareDate(Date d1, Date d2) {
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		c1.setTime(d1);
		c2.setTime(d2);
		c1.set(Calendar.SECOND, 0);
		c1.set(Calendar.MILLISECOND, 0);
		c2.set(Calendar.SECOND, 0);
		c2.set(Calendar.MILLISECOND, 0);
		int result = c1.compareTo(c2);
		return result == 0;
	}

	/**
	 * Returns minutes from d1 to d2, truncated, and negative when d2 is earlier.
	 */
	public static long getDatePoorMinute(Date d1, Date d2) {
		long diff = d2.getTime() - d1.getTime();
		return diff / (1000 * 60);
	}

	/**
	 * 计算两个日期之间相差的  相差多少周
	 * @param date1
	 * @param date2
	 * @return
	 */
	public static int getDatePoorWeek(DateTime date1, DateTime date2){
		// Moves both values to midnight on day 4 of their ISO week, where Monday is 1. They then
		// differ by whole weeks, and the count is positive when date1 is later.
		date2 = date2.withDayOfWeek(4).withMillisOfDay(0);
		date1 = date1.withDayOfWeek(4).withMillisOfDay(0);
		return Weeks.weeksBetween(date2 ,date1).get(DurationFieldType.weeks());
	}


	public static String getWeekOfDate(Date dt) {
		String[] weekDays = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };
		// Joda numbers days from 1 for Monday to 7 for Sunday, so subtracting 1 indexes the
		// Monday-first array.
		int w = new DateTime(dt).dayOfWeek().get()-1;
		if (w < 0)
			w = 0;
		return  weekDays[w];
	}

	/**
	 * 把一个数字转成时分的格式 1小时20分钟
	 * @param progress
	 * @return
	 */
	public static String getHourAndMinutesStr (int progress){
		// Converts minutes to text: 45 gives "45分钟", 80 gives "1小时20分钟", and 120 gives "2小时".
		if (progress< 60){
			return progress+"分钟";
		}else {
			int h = progress/60;
			int m = progress%60;
			if (m>0){
				return h+"小时"+m+"分钟";
			}else {
				return h+"小时";
			}

		}
	}

	/**
	 * 获取两个日期的天数差
	 * @param time1
	 * @param time2
	 * @return
	 */
	public static int getDiffDays(long time1,long time2){
		DateTime dateTime1 = new DateTime(time1);
		DateTime dateTime2 = new DateTime(time2);
		// Counts whole elapsed days, so a span under 24 hours gives 0. The result is negative when
		// time2 is earlier.
		Days day = Days.daysBetween(dateTime1,dateTime2);
		return day.getDays();
	}

	/**
	 * 获取两个日期是否是在同一天
	 * @param startMillisOfSecond
	 * @param endMillisOfSecond
	 * @return
	 */
	public static boolean oneDay(long
										 startMillisOfSecond, long endMillisOfSecond) {
		// LocalDate drops the time of day in the default zone, so the two values compare equal
		// only on the same calendar day.
		long startDay = new LocalDate(startMillisOfSecond).toDate().getTime();
		long endDay = new LocalDate(endMillisOfSecond).toDate().getTime();
		Log.d("oneDay","startMillisOfSecond="+startDay+",endMillisOfSecond="+endDay);
		return startDay == endDay;
	}

	/**
	 * 判断 给定时间 与 当前时间 是否 不在同一天
	 * @param startMillisOfSecond
	 * @param endMillisOfSecond
	 * @return
	 */
	public static boolean afterToday(long startMillisOfSecond, long endMillisOfSecond) {
		// Returns exactly the negation of oneDay; neither argument is replaced by the current
		// time.
		long startDay = new LocalDate(startMillisOfSecond).toDate().getTime();
		long endDay =  new LocalDate(endMillisOfSecond).toDate().getTime();
		Log.d("oneDay","startMillisOfSecond="+startDay+",endMillisOfSecond="+endDay);
		return startDay != endDay;
	}

	//获取给定时间 次日零点的时间戳
	public static long getDayLastMillisOfSecond(long startMillisOfSecond) {
		// Returns midnight at the start of the next calendar day, in the default zone.
		return new LocalDate(startMillisOfSecond).plus(Days.days(1)).toDate().getTime();
	}

	//获取给定时间 当天零点的时间戳
	public static long getDayBeforeMillisOfSecond(long startMillisOfSecond) {
		// Returns midnight at the start of the given calendar day, in the default zone.
		return new LocalDate(startMillisOfSecond).toDate().getTime();
	}
}
