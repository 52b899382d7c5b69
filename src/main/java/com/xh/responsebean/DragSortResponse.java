/*
 * Adds a list of DragSortResponseData as the data payload to the BaseResBean fields; the getter
 * returns the live list.
 */
package com.xh.responsebean;

import com.xh.common.base.BaseResBean;

import java.util.ArrayList;

public class DragSortResponse extends BaseResBean{
    private ArrayList<DragSortResponseData> data;

    public ArrayList<DragSortResponseData> getData() {
        return data;
    }

    public void setData(ArrayList<DragSortResponseData> data) {
        this.data = data;
    }
}
