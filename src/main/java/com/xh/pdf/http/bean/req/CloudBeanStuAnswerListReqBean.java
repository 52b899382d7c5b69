/*
 * Write-only body with one setter; a desk list that is never set stays null.
 */
package com.xh.pdf.http.bean.req;

import java.util.List;

/**
 * Body of the student answer list request: the desks whose answers are listed.
 */
public class CloudBeanStuAnswerListReqBean {

    private List<String> desktopIds;

    public void setDesktopIds(List<String> desktopIds) {
        this.desktopIds = desktopIds;
    }
}
