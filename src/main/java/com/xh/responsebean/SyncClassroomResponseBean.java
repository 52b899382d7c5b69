/*
 * Carries a list of ClassRoomDetail in data on top of BaseResBean; the getter hands back the
 * stored list, which is null until set.
 */
package com.xh.responsebean;

import com.xh.common.base.BaseResBean;

import java.util.ArrayList;

public class SyncClassroomResponseBean extends BaseResBean{
    private ArrayList<ClassRoomDetail> data;

    public ArrayList<ClassRoomDetail> getData() {
        return data;
    }

    public void setData(ArrayList<ClassRoomDetail> data) {
        this.data = data;
    }
}
