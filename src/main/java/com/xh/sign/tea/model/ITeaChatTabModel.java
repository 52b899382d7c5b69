package com.xh.sign.tea.model;

import com.xh.sign.common.bean.req.GroupMsgBean;
import com.xh.sign.common.bean.req.LatestMsgBean;

/**
 * 上下拉刷新使用下拉刷新
 */
public interface ITeaChatTabModel {
    //获取分组历史消息
    void getHistoryMsgFromId(GroupMsgBean bean);

    //获取分组新消息
    void getNewMsgFromId(GroupMsgBean bean);

    //获取分组最新的一条
    void getLatestMsg(LatestMsgBean bean);

}
