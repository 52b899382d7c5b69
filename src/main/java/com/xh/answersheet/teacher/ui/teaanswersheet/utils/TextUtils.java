/*
 * Formatting helpers: one spells a positive integer in Chinese numerals, the other renders a
 * Double as a locale percent string with at most two decimals.
 */
package com.xh.answersheet.teacher.ui.teaanswersheet.utils;

import java.text.NumberFormat;

public class TextUtils {

    public static String getChineseIndex(int index) {
        String[] num = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        String[] nums = {"", "十", "百", "千", "万", "十", "百", "千", "亿", "十", "百", "千"};

        String FormatIndex = "";
        int i = 0;
        // Zero or negative input skips the loop and yields an empty string.
        while (index > 0) {
            int n = index % 10;
            FormatIndex = num[n] + nums[i] + FormatIndex;
            index = index / 10;
            i++;
        }

        // The clean-up collapses zeros: 105 is built as 一百零十五 and becomes 一百零五, while 10 ends as
        // 一十.
        FormatIndex = FormatIndex
                .replaceAll("零[千百十]", "零")
                .replaceAll("零+万", "万")
                .replaceAll("零+亿", "亿")
                .replaceAll("亿万", "亿零")
                .replaceAll("零+", "零")
                .replaceAll("零$", "");
        return FormatIndex;
    }

    public static String double2Percent(Double number){
        NumberFormat numberFormat = NumberFormat.getPercentInstance();
        numberFormat.setMaximumFractionDigits(2);
        return numberFormat.format(number);
    }
}
