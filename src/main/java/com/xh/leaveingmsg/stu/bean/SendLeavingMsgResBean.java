/*
 * Wraps a single LeavingMsgBean as the data of a BaseResBean response. Its toString prints only
 * that data and does not print any inherited fields.
 */
package com.xh.leaveingmsg.stu.bean;

import com.xh.common.base.BaseResBean;
import com.xh.leaveingmsg.bean.LeavingMsgBean;

/**
 * @description 学生发送弹幕的消息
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
