/*
 * Wraps a reply whose data is a list of ChatMsg items; toString prints code, msg and that list.
 */
package com.xh.sign.tea.bean;

import com.xh.common.base.BaseResBean;

import java.util.List;

/**
 * 获取群消息的response
 */
public class ResChatMsgBean extends BaseResBean {

    private List<ChatMsg> data;

    public List<ChatMsg> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ResChatMsgBean{code=" + code + ", msg='" + msg + "', data=" + data + '}';
    }
}
