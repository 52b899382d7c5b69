package com.xh.ws.interfaces;

/**
 * 传输数据编码
 */

public interface IBaseSocketCode {
    /**
     * 人员变更
     */
    String ACTION_SOCKET_PERSON_CHANGE = "action_socket_person_change";
    /**
     * 教师切换服务器地址时保持连接时间
     */
    int CODE_TEACHER_LOCALHOST_ADDRESS = 6;
}
