/*
 * Integer message codes for the question-and-answer flow, with 800–806 in one run plus a separate
 * 2012.
 */
package com.xh.wenda.common;

public class AskAnswerConfig {

    public static final int CODE_ASK_ANSWER_STATUS = 800;

    public static final int CODE_STU_SEND_ASK_ANSWER = 801;

    public static final int CODE_STU_SEND_REPLY = 802;

    public static final int CODE_STU_START_RUSH_TO_ANSWER = 803;

    public static final int CODE_TEA_SEND_PASS_STATUS = 804;

    public static final int CODE_STU_SCREEN_SHOT_SUCCESS = 805;

    public static final int CODE_STU_THANK_SUCCESS = 806;

    public static final int CODE_WENDA_STATUS = 2012;
}
