/*
 * The setter keeps the given list itself, not a copy, so later changes to that list show in the
 * body.
 */
package com.xh.pdf.http.bean.req;

import java.util.List;

/**
 * Body of the submit overview request: the desks whose submit counts are read.
 */
public class CloudBeanStuListOverViewReqBean {

    private List<String> desktopIds;

    public void setDesktopIds(List<String> desktopIds) {
        this.desktopIds = desktopIds;
    }
}
