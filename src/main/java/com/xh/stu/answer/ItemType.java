/*
 * Integer codes used both as list view types returned by getItemType and as topic type codes that
 * StudentAnswerHelper switches on; codes 0x04 to 0x06 are not defined here.
 */
package com.xh.stu.answer;

public class ItemType {

    public static final int ITEM_TYPE_TITLE = 0x00;          //标题

    public static final int ITEM_TYPE_CHOICE = 0x01;        //选择题

    public static final int ITEM_TYPE_EXERCISE = 0x02;   //填空题

    public static final int ITEM_TYPE_JUDGEMENT = 0x03;   //判断题

    public static final int ITEM_TYPE_SIMPLE = 0x07;        //简答

    public static final int ITEM_TYPE_EXERCISE_NEW = 0x08;   //填空题新

    public static final int ITEM_TYPE_MARK = 0x09;   //标记

    public static final int ITEM_TYPE_EXERCISE_NEW2 = 0x0a;   //填空题1级

}
