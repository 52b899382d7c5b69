package com.xh.online_module.common.interfaces;

/**
 * description: 聊天消息常量
 */
public interface ChatMsgAction {

    //收到群服务消息
    String CHAT_MSG_SERVICE = "chat_msg_service";

    //   消息类型
    String MSG_DEAL_TYPE = "msg_deal_type";
    //   消息分析类型 服务
    int MSG_DEAL_TYPE_SERVICE = 101;
    //   消息分析类型 刷新
    int MSG_DEAL_TYPE_REFRESH = 102;

    //   消息将要处理
    String CHAT_MSG_DEAL = "chat_msg_deal";

    //    消息任务id
    String CHAT_MSG_TASKID = "chat_msg_taskid";

    //    获取群聊消息远端返回结果
    String GET_GOURP_MSG_RESULE = "get_group_msg_result";

    //    获取群聊消息远端执行成功 广播
    String GET_GOURP_MSG_COMPLETE = "get_group_msg_complete";

    //    获取群聊消息远端执行失败 广播
    String GET_GOURP_MSG_FAIL = "get_group_msg_fail";
    //    获取群聊历史消息远端返回结果
    String GET_GOURP_HISTORY_MSG_RESULE = "get_group_history_msg_result";
}
