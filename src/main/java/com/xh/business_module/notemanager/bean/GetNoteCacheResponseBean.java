/*
 * Extends BaseResBean with a single data field of type GetNoteCacheDataResponseBean, which getData
 * returns as null until setData is called.
 */
package com.xh.business_module.notemanager.bean;

import com.xh.common.base.BaseResBean;

public class GetNoteCacheResponseBean extends BaseResBean {

    private GetNoteCacheDataResponseBean data;

    public GetNoteCacheDataResponseBean getData() {
        return data;
    }

    public void setData(GetNoteCacheDataResponseBean data) {
        this.data = data;
    }
}
