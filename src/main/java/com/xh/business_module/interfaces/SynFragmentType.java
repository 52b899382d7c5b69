package com.xh.business_module.interfaces;

/**
 * The type numbers are int constants with gaps: 1, 3 and 17 to 19 are not defined here, and the
 * last value jumps from 16 to 20. A new type must not reuse any existing number.
 */
public interface SynFragmentType {
    /**
     * 教师录课 - 作答卡（带答案）
     */
    int SYN_TYPE_ABCD_TOTAL = 2;
    /**
     * 教师录课 - 作答卡（单页、有图片）
     */
    int SYN_TYPE_ABCD_SIMPLE = 4;

    /**
     * 教师录课 - 单页（无图片）
     */
    int SYN_TYPE_INPUT_RESULT = 5;

    /**
     * 教师录课 - 单页（有图片）
     */
    int SYN_TYPE_INPUT_SIMPLE = 6;
    /**
     * 教师录课 - 支持录制课件图片
     */
    int SYN_TYPE_TEA_IMAGE = 7;
    /**
     * 涂鸦
     */
    int SYN_TYPE_SCRAWL = 8;
    /**
     * 手绘
     */
    int SYN_TYPE_HANDWRITING_SIMPLE = 9;
    /**
     * 键盘
     */
    int SYN_TYPE_KEYBOARD_SIMPLE = 10;


    /**
     * 视频
     */
    int SYN_TYPE_PLAY = 11;

    /**
     * PPT
     */
    int SYN_TYPE_PPT = 12;

    /**
     * PDF
     */
    int SYN_TYPE_PDF = 13;
    /**
     * 录音
     */
    int SYN_TYPE_RECORD_SOUND = 14;
    /**
     * 板书
     */
    int SYN_TYPE_BLACKBOARD = 15;

    /**
     * 签到
     */
    int SYN_TYPE_SIGN = 16;

    /**
     * 云盘
     */
    int SYN_TYPE_CLOUD = 20;
}
