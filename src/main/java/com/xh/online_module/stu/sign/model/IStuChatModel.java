package com.xh.online_module.stu.sign.model;

import com.xh.online_module.stu.sign.bean.req.GroupMsgBean;
import com.xh.online_module.stu.sign.bean.req.LatestMsgBean;
import com.xh.online_module.stu.sign.bean.req.MsgBean;

/**
 * 学生端聊天Model接口.
 */
public interface IStuChatModel {

    /**
     * 发送聊天消息.
     *
     * @param bean 请求参数
     */
    void sendMsg(MsgBean bean);

    /**
     * 获取最新消息.
     *
     * @param bean 请求参数
     */
    void getLatestMsg(LatestMsgBean bean);

    /**
     * 根据消息id获取之前的历史消息.
     *
     * @param bean 获取群聊天记录
     */
    void getHistoryMsgFromId(GroupMsgBean bean);

    /**
     * 根据消息id获取之后的最新消息.
     *
     * @param bean 获取群聊天记录
     */
    void getNewMsgFromId(GroupMsgBean bean);

}
