/*
 * Converts event-type codes between two numbering schemes in both directions over a fixed table of
 * seven pairs. getOldEventType inverts getNewEventType over those pairs, and any code outside the
 * table yields -2.
 */
package com.xh.calendar_secondary.helper;

public class TypeConvertHelper {

    /**
     * 旧事件类型转换为新的交互WEB发布事件类型
     *      0 -> 8
     *      1 -> 9
     *      2 -> 15
     *      4 -> 10
     *      6 -> 11
     *      3 -> 12
     *      101 -> 16
     * 其他返回 -2
     */
    public static int getNewEventType(int event) {
        if(event == 0)
            return 8;
        if(event == 1)
            return 9;
        if(event == 2)
            return 15;
        if(event == 4)
            return 10;
        if(event == 6)
            return 11;
        if(event == 3)
            return 12;
        if(event == 101)
            return 16;
        return -2;
    }

    /**
     * Reverse of the table above, e.g. 15 → 2 and 16 → 101, so getOldEventType(getNewEventType(x))
     * equals x for each listed code.
     */
    public static int getOldEventType(int event){
        if(event == 8)
            return 0;
        if(event == 9)
            return 1;
        if(event == 15)
            return 2;
        if(event == 10)
            return 4;
        if(event == 11)
            return 6;
        if(event == 12)
            return 3;
        if(event == 16)
            return 101;
        return -2;
    }
}
