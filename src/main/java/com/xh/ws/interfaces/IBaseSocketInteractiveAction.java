/*
 * String action names for broadcasts about student and teacher connection changes, teacher local
 * server status, a lost heartbeat during class and course overtime; each is a plain constant with
 * no behaviour.
 */
package com.xh.ws.interfaces;

/**
 * 传输行为
 */

public interface IBaseSocketInteractiveAction {
    /**
     * 学生的网络状态发现变化时
     */
    String UPDATE_STUDENT_CONNECT_STATUS = "update_student_connect_status";
    /**
     * Has no doc comment of its own, and its value differs from
     * UPDATE_STUDENT_NOCONNECTION_STATUS_AGAIN only by that suffix.
     */
    String UPDATE_STUDENT_NOCONNECTION_STATUS = "update_student_noconnection_status";
    /**
     * 学生未连接状态
     */
    String UPDATE_STUDENT_NOCONNECTION_STATUS_AGAIN = "update_student_noconnection_status_again";

    /**
     * 恢复学生的状态，一般是进入课程，或者进入考试要恢复学生的状态
     */
    String RESUME_UPDATE_STUDENT_CONNECT_STATUS = "resume_update_student_connect_status";
    /**
     * 教师网络状态发生变化
     */
    String TEACHER_CONNBAX_STATUS = "teacher_connbax_status";
    /**
     * 教师局域网Socket服务状态变化
     */
    String TEACHER_LOCAL_SERVER_STATUS = "teacher_local_server_status";
    /**
     * 学生上课过程中心跳出现异常
     */
    String TEACHER_CONNECT_LOST = "action_teacher_connect_lost";
    /**
     * 课程超时长
     */
    String TEACHER_OUTLINE_ACTION = "teacher_outline_action";
}
