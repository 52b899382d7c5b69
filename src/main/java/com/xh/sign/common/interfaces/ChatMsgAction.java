/*
 * Shared constants for chat message handling: string keys plus two distinct deal-type codes, 101
 * and 102. Senders and receivers must use these exact values to match.
 */
package com.xh.sign.common.interfaces;

public interface ChatMsgAction {

    String CHAT_MSG_TASKID = "chat_msg_taskid";


    String CHAT_MSG_SERVICE = "chat_msg_service";
    String CHAT_MSG_DEAL = "chat_msg_deal";
    String MSG_DEAL_TYPE = "msg_deal_type";
    int MSG_DEAL_TYPE_SERVICE = 101;
    int MSG_DEAL_TYPE_REFRESH = 102;

    String GET_GOURP_HISTORY_MSG_RESULE = "get_group_history_msg_result";

    String GET_GOURP_MSG_COMPLETE = "get_group_msg_complete";
    String GET_GOURP_MSG_RESULE = "get_group_msg_result";
    String GET_GOURP_MSG_FAIL = "get_group_msg_fail";
}
