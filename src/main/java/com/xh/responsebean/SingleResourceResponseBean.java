/*
 * Adds one ResourceInfo as the data payload to the BaseResBean fields, where ResourceResponseBean
 * carries a page of them.
 */
package com.xh.responsebean;

import com.xh.business_module.db.ResourceInfo;
import com.xh.common.base.BaseResBean;

public class SingleResourceResponseBean extends BaseResBean {

    private ResourceInfo data;

    public ResourceInfo getData() {
        return data;
    }

    public void setData(ResourceInfo data) {
        this.data = data;
    }
}
