/*
 * Orders answer replies from the highest round to the lowest, and within one round from the
 * highest role value to the lowest, by subtracting the int fields.
 */
package com.xh.wenda.record.common.utils;

import com.xh.business_module.db.SingleQuestionAnswerReplyBean;

import java.util.Comparator;

/**
 * 回答列表排序比较器
 */
public class AnswerSortComparator implements Comparator<SingleQuestionAnswerReplyBean> {

    @Override
    public int compare(SingleQuestionAnswerReplyBean o1, SingleQuestionAnswerReplyBean o2) {
        // Example: if o1 is in round 3 and o2 in round 1, the result is 1 - 3 = -2, so o1 sorts
        // first.
        int o1RoundIndex = o1.getRoundIndex();
        int o2RoundIndex = o2.getRoundIndex();
        if (o1RoundIndex == o2RoundIndex) {
            //轮次相同时，按照身份值降序排序
            return o2.getRole() - o1.getRole();
        }
        //轮次不同时，按轮次从大到小降序
        return o2RoundIndex - o1RoundIndex;
    }
}
