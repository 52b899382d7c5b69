/*
 * Adds a ClassRoomDetail data payload to the BaseResBean fields, the same shape as
 * ClassRoomSingleResponseBean.
 */
package com.xh.responsebean;

import com.xh.common.base.BaseResBean;

public class CreateClassRoomResponseBean extends BaseResBean {

    private ClassRoomDetail data;

    public ClassRoomDetail getData() {
        return data;
    }

    public void setData(ClassRoomDetail data) {
        this.data = data;
    }
}
