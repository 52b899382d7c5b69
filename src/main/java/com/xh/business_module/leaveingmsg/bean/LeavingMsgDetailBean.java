package com.xh.business_module.leaveingmsg.bean;

/**
 *    desc : 留言消息详情
 */
public class LeavingMsgDetailBean {
}
