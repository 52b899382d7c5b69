/*
 * Response wrapper that extends the shared base response and carries one ChannelBean as its data,
 * null until set or mapped.
 */
package com.xh.common.bean;

import com.xh.common.base.BaseResBean;

public class ChannelResponseBean extends BaseResBean {

    /**
     * data : {"classroomId":"1804","channelId":"12020-2"}
     */

    private ChannelBean data;

    public ChannelBean getData() {
        return data;
    }

    public void setData(ChannelBean data) {
        this.data = data;
    }
}
