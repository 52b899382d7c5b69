/*
 * Adds a ResourceDataResponseBean payload, a page of ResourceInfo plus its last flag, to the
 * BaseResBean fields.
 */
package com.xh.responsebean;

import com.xh.common.base.BaseResBean;

public class ResourceResponseBean extends BaseResBean{

    private ResourceDataResponseBean data;

    public ResourceDataResponseBean getData() {
        return data;
    }

    public void setData(ResourceDataResponseBean data) {
        this.data = data;
    }
}
