/*
 * Holds the numeric socket message-type codes that mark the kind of each message in the
 * leaving-message module. For example, the student send helper tags its messages with
 * CODE_STU_SEND_LEAVING_MSG_TO_TEA.
 */
package com.xh.leaveingmsg.common;

public class LeavingMsgConfig {
    //教师开启留言弹幕模块通信的code
    public static final int CODE_TEA_START_LEAVING_MSG = 1250;
    //学生发送留言消息socket code
    public static final int CODE_STU_SEND_LEAVING_MSG_TO_TEA = 1251;
    //老师回复学生弹幕code
    public static final int CODE_TEA_REPLAY_TO_STU = 100003;
    //老师对留言进行禁言操作
    public static final int CODE_TEA_FORBIDDEN_WORDS = 1252;
    //老师发送弹幕到学生
    public static final int CODE_TEA_SEND_POP_LEAVING_MSG_TO_STU = 1253;
}
