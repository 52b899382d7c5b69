package com.xh.business_module.response;

/**
 * The ordinal of each constant is sent to the server as the message type, so reordering or
 * inserting constants changes what is sent; append new ones at the end.
 */
public enum MessageType {
    /* 个人文本消息 */
    SINGLE_TEXT,
    /* 个人语音消息 */
    SINGLE_AUDIO,
    /* 个人APP消息 */
    SINGLE_APP,
    /* 班级文本消息 */
    GROUP_TEXT,
    /* 班级语音消息 */
    GROUP_AUDIO,
    /* 班级APP消息 */
    GROUP_APP,
    /* 个人图片消息 */
    SINGLE_IMAGE,
    /* 班级图片消息 */
    GROUP_IMAGE,
    /* 个人备注消息 */
    SINGLE_NOTE,
    /* 班级备注消息 */
    GROUP_NOTE,
    /* 系统消息 */
    SYSTEM,
    /* 扩展消息 */
    EXTEND_MSG;
}
