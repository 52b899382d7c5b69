/*
 * Response of the send-message call: whatever BaseResBean holds, plus one LeavingMsgBean in data,
 * which toString prints through that bean's own toString.
 */
package com.xh.business_module.leaveingmsg.stu.bean;

import com.xh.business_module.leaveingmsg.bean.LeavingMsgBean;
import com.xh.common.base.BaseResBean;

/**
 *  desc : 发送留言接口返回数据模型
 */
public class SendLeavingMsgResBean extends BaseResBean {

    private LeavingMsgBean data;

    public LeavingMsgBean getData() {
        return data;
    }

    public void setData(LeavingMsgBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "SendLeavingMsgResBean{" +
                "data=" + data +
                '}';
    }
}
