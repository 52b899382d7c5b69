/*
 * Broadcast action strings and numeric socket type codes for the choice feature, all in the 3000
 * range; the codes are not in declaration order, with 3007 for switch, 3008 for chart click and no
 * 3006 here.
 */
package com.xh.business_module.socketmsg;

public interface IChoiceSocketCode {

    String ACTION_START_CHOICE_DETAIL = "action_start_choice_detail";
    String ACTION_SELECT_CHOICE_DETAIL = "action_select_choice_detail";
    String ACTION_REMOVE_CHOICE_DETAIL = "action_remove_choice_detail";
    String ACTION_FILED_CHOICE_DETAIL = "action_filed_choice_detail";
    /**
     * The value omits the word scroll, so receivers must match this exact string rather than the
     * constant name.
     */
    String ACTION_CHOICE_RECYCLER_SCROLL_DETAIL = "action_choice_recycler_detail";
    String ACTION_CLICK_CHART_CHOICE_DETAIL = "action_click_chart_choice_detail";
    String ACTION_SWITCH_CHOICE_DETAIL = "action_switch_choice_detail";
    /**
     * Two recovery actions exist but only one recovery code, 3009.
     */
    String ACTION_RECOVER_CHOICE_DETAIL = "action_Recover_choice_detail";
    String ACTION_CHOICE_RECOVERY_DETAIL = "action_choice_recovery";

    int CODE_START_CHOICE_DETAIL = 3001;
    int CODE_SELECT_CHOICE_DETAIL = 3002;
    int CODE_REMOVE_CHOICE_DETAIL = 3003;
    int CODE_FILED_CHOICE_DETAIL = 3004;
    int CODE_CHOICE_RECYCLER_SCROLL_DETAIL = 3005;
    int CODE_CLICK_CHART__CHOICE_DETAIL = 3008;
    int CODE_SWITCH_CHOICE_DETAIL = 3007;
    int CODE_CHOICE_RECOVERY_DETAIL = 3009;

}
