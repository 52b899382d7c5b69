/*
 * Lists the desktop ids whose homework is to be force-submitted; the array is stored and returned
 * as the same reference.
 */
package com.xh.pdf.http.bean.req;

/**
 * describe: 强制交作业
 */
public class CloudBeanForceHandInReqBean {

    /**
     * desktopIds : [string]
     */
    private String[] desktopIds;

    public String[] getDesktopIds() {
        return desktopIds;
    }

    public void setDesktopIds(String[] desktopIds) {
        this.desktopIds = desktopIds;
    }
}
