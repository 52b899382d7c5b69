/*
 * Broadcast action strings and numeric socket type codes 4001 to 4008 for the completion feature,
 * one code for each action except the recovery send action.
 */
package com.xh.business_module.socketmsg;

public interface ICompletionSocketCode {
    //选词接收消息常量
    String ACTION_START_COMPLETION_DETAIL = "action_start_completion_detail";
    String ACTION_STU_COMPLETION_DETAIL = "action_stu_completion_detail";
    String ACTION_REMOVE_COMPLETION_DETAIL = "action_remove_completion_detail";
    String ACTION_CLICK_COMPLETION_DETAIL = "action_click_completion_detail";
    String ACTION_COMPLETION_SCROLL_DETAIL = "action_completion_scroll_detail";
    String ACTION_WRONG_COMPLETION_DETAIL = "action_wrong_completion_detail";
    String ACTION_SWITCH_COMPLETION_DETAIL = "action_switch_completion_detail";
    String ACTION_RECOVER_COMPLETION_DETAIL = "action_recover_completion_detail";
    /**
     * Has no matching CODE constant and, unlike the others, its value lacks the word completion.
     */
    String ACTION_RECOVER_START_SEND = "action_recover_start_send";

    int CODE_START_COMPLETION_DETAIL = 4001;
    int CODE_STU_COMPLETION_DETAIL = 4002;
    int CODE_REMOVE_COMPLETION_DETAIL = 4003;
    int CODE_CLICK_COMPLETION_DETAIL = 4004;
    int CODE_COMPLETION_SCROLL_DETAIL = 4005;
    int CODE_WRONG_COMPLETION_DETAIL = 4006;
    int CODE_SWITCH_COMPLETION_DETAIL = 4007;
    int CODE_RECOVER_COMPLETION_DETAIL = 4008;

}
