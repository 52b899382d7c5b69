package com.xh.business_module.socketmsg;

/**
 * Two separate groups of codes share this interface. DISCONNECT and CMD_MAST are both 1, so
 * compare only within one group.
 */
public interface IMsgSendType {
    //常规消息
    final int CMD_DEFAULT = 0;
    //主要消息
    final int CMD_MAST = 1;

    //上报
    final int REPORT_URL = 201;
    //推送
    final int PUSH_URL = 202;
    //主动断开
    final int DISCONNECT = 1;
    //单播
    final int UNICAST = 2;
    //群播
    final int BROADCAST = 3;
    //通知Main开始创建作业课堂
    final int CREATE_CLASS = 4;
    //接收消息
    final int RECEIVE = 5;
}
