/*
 * Adds a single ClassRoomDetail data payload to the BaseResBean fields; data stays null when the
 * reply has no data key.
 */
package com.xh.responsebean;

import com.xh.common.base.BaseResBean;

public class ClassRoomSingleResponseBean extends BaseResBean {

    private ClassRoomDetail data;

    public ClassRoomDetail getData() {
        return data;
    }

    public void setData(ClassRoomDetail data) {
        this.data = data;
    }

}
