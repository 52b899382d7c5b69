/*
 * Write-only body with two setters and no getters, so it is built, filled and handed on; an unset
 * list stays null and an unset type stays 0.
 */
package com.xh.pdf.http.bean.req;

import java.util.List;

/**
 * Body of a press-for-delivery request: the desks to remind and the kind of reminder.
 */
public class CloudBeanPressParam {

    private List<String> desktopIds;
    private int type;

    public void setDesktopIds(List<String> desktopIds) {
        this.desktopIds = desktopIds;
    }

    public void setType(int type) {
        this.type = type;
    }
}
