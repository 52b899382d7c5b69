/*
 * Command numbers compared against the ServerMessage cmd field.
 */
package com.xh.business_module.socketmsg;

public interface ICmd {
    //学生上下线通知
    int STU_ONLINE_CHANGE = 6;
    int STU_OUTLINE_CHANGE = 7;

    //老师上下线通知
    int TEACHER_ONELINE = 11;
    int TEACHER_OUT_LINE = 10;
}
