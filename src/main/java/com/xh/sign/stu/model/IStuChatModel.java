package com.xh.sign.stu.model;

import com.xh.sign.common.bean.req.GroupMsgBean;
import com.xh.sign.common.bean.req.LatestMsgBean;
import com.xh.sign.common.bean.req.MsgBean;

/**
 * desc : 学生作业聊天Model
 */

public interface IStuChatModel {
    /**
     * 获取最新消息
     *
     * @param latestMsgBean LatestMsgBean
     */
    void getLatestMsg(LatestMsgBean latestMsgBean);

    /**
     * 获取新消息
     *
     * @param msgBean GroupMsgBean
     */
    void getNewMsgFromId(GroupMsgBean msgBean);

    /**
     * 获取更多历史消息（上拉加载更多）
     *
     * @param historyMsgBean GroupMsgBean
     */
    void getHistoryMsgFromId(GroupMsgBean historyMsgBean);

    /**
     * 学生群聊，发送消息
     *
     * @param msgBean MsgBean
     */
    void sendMsg(MsgBean msgBean);
}
