/*
 * Integer codes for an ask-answer detail's status, running from 0 (not sent) to 4 (reviewed).
 */
package com.xh.wenda.record.common;

public interface IAskAnswerDetailStatus {
    /**
     * 未发送
     */
    int WEI_FA_SONG = 0;
    /**
     * 未回答
     */
    int WEI_HUI_DA = 1;
    /**
     * 回答中
     */
    int HUI_DA_ZHONG = 2;
    /**
     * 待审核
     */
    int DAI_SHEN_HE = 3;
    /**
     * 已审核
     */
    int YI_SHEN_HE = 4;
}
