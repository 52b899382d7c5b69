/*
 * A response bean extending BaseResBean whose data holds the ClassRoomDetail returned for a
 * created package.
 */
package com.xh.commbean;

import com.xh.common.base.BaseResBean;
import com.xh.responsebean.ClassRoomDetail;

public class CreatePackageResBean extends BaseResBean {
    private ClassRoomDetail data;

    @Override
    public String toString() {
        // Prints only data and no BaseResBean fields.
        return "CreatePackageResBean{" +
                "data=" + data +
                '}';
    }

    public ClassRoomDetail getData() {
        return data;
    }

    public void setData(ClassRoomDetail data) {
        this.data = data;
    }
}
