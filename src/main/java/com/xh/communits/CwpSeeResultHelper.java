/*
 * Two helpers for result screens: one counts comma-separated viewer ids, the other formats a
 * millisecond duration using ' and '' marks.
 */
package com.xh.communits;

import android.text.TextUtils;

public class CwpSeeResultHelper {

    private static CwpSeeResultHelper cwpSeeResultHelper;

    public static CwpSeeResultHelper getInstance(){
        synchronized (CwpSeeResultHelper.class){
            if(null == cwpSeeResultHelper){
                synchronized (CwpSeeResultHelper.class){
                    if(null == cwpSeeResultHelper){
                        cwpSeeResultHelper = new CwpSeeResultHelper();
                    }
                }
            }
            return cwpSeeResultHelper;
        }
    }

    /**
     * 计算看到结果的人数
     * */
    public int calcSeeNumber(String seeIds){

        // Null or empty input counts as zero.
        int seeNumberByLocal = 0;

        try {
            if (TextUtils.isEmpty(seeIds)) {
                seeNumberByLocal = 0;
            } else {
                // "3,7,9" gives 3. Split drops trailing empty pieces, so "3,7," gives 2.
                String[] strs = seeIds.split(",");
                seeNumberByLocal = strs.length;
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        return seeNumberByLocal;
    }


    /**
     * Hours are the remainder after whole days, and days are left out of the result. For example,
     * 3,725,000 ms gives "1'02''05'" and 125,000 ms gives "2'05''". Minutes in the short form are
     * not zero-padded.
     */
    public String formatTime(long ms) {

        int ss = 1000;
        int mi = ss * 60;
        int hh = mi * 60;
        // A day is 86,400,000 ms, which still fits in an int.
        int dd = hh * 24;

        long day = ms / dd;
        long hour = (ms - day * dd) / hh;
        long minute = (ms - day * dd - hour * hh) / mi;
        long second = (ms - day * dd - hour * hh - minute * mi) / ss;
        long milliSecond = ms - day * dd - hour * hh - minute * mi - second * ss;

        String strDay = day < 10 ? "0" + day : "" + day; //天
        String strHour = hour < 10 ? "0" + hour : "" + hour;//小时
        String strMinute = minute < 10 ? "0" + minute : "" + minute;//分钟
        String strSecond = second < 10 ? "0" + second : "" + second;//秒
        String strMilliSecond = milliSecond < 10 ? "0" + milliSecond : "" + milliSecond;//毫秒
        strMilliSecond = milliSecond < 100 ? "0" + strMilliSecond : "" + strMilliSecond;

        if(hour>0){

            return hour+"'"+strMinute+"''"+strSecond+"'";
        }

        return minute+"'"+strSecond+"''";
    }
}
