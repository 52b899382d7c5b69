/*
 * Integer codes for classroom tool types, numbered 1 through 14 with no gaps. They are plain int
 * constants rather than an enum, so any int can be passed where a tool type is expected.
 * Heartbeat's toolType field refers to these codes in its comment. A new type needs the next
 * unused number.
 */
package com.xh.business_module.bean;

public class ToolsType {
    public static final int TYPE_PREPARE_LESSONS = 1;               //备课中
    public static final int TYPE_FILE_PDF_PIC = 2;                  //图片pdf
    public static final int TYPE_HANDS_UP = 3;                      //举手发言
    public static final int TYPE_SURVEY = 4;                        //课堂问卷
    public static final int TYPE_QUICK_CHOICE = 5;                  //快速选择
    public static final int TYPE_AUDIO_ANSWER = 6;                  //语音作答
    public static final int TYPE_WENDA = 7;                         //文字问答
    public static final int TYPE_QUICK_ANSWER = 8;                  //快速问答
    public static final int TYPE_READING = 9;                       //领读
    public static final int TYPE_QUICK_WRITE = 10;                  //快速写
    public static final int TYPE_NAME_LIST = 11;                    //花名册
    public static final int TYPE_EXPLAIN = 12;                      //解说
    public static final int TYPE_LEAVING_MSG = 13;                  //留言板
    public static final int TYPE_EYE_CARE_MODE = 14;                  //护眼模式
}
