/*
 * Wraps a QuickChoiceStatisticBean as the data payload on top of whatever BaseResBean declares.
 * toString prints only the payload, not inherited fields.
 */
package com.xh.quickchoice.common.bean;

import com.xh.common.base.BaseResBean;

public class QuickChoiceStatisticResBean extends BaseResBean{

    private QuickChoiceStatisticBean data;

    public QuickChoiceStatisticBean getData() {
        return data;
    }

    public void setData(QuickChoiceStatisticBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "QuickChoiceStatisticResBean{" +
                "data=" + data +
                '}';
    }
}
