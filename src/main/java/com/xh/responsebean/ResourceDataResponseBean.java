/*
 * Holds a page of ResourceInfo entries and a last flag, and serves as the data payload of
 * ResourceResponseBean. It also extends BaseResBean itself, so it carries that base's fields too.
 */
package com.xh.responsebean;

import com.xh.business_module.db.ResourceInfo;
import com.xh.common.base.BaseResBean;

import java.util.ArrayList;

public class ResourceDataResponseBean extends BaseResBean {
    private ArrayList<ResourceInfo> page;
    private boolean last;

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public ArrayList<ResourceInfo> getPage() {
        return page;
    }

    public void setPage(ArrayList<ResourceInfo> page) {
        this.page = page;
    }
}
