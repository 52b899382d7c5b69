/*
 * Carries the desktop ids for which the pre-comment list is requested; the array is held by
 * reference, not copied.
 */
package com.xh.pdf.http.bean.req;

/**
 * describe: 获取预批评语列表
 */
public class CloudBeanPreCommentReqBean {


    /**
     * desktopIds : ["string"]
     */

    private String[] desktopIds;

    public String[] getDesktopIds() {
        return desktopIds;
    }

    public void setDesktopIds(String[] desktopIds) {
        this.desktopIds = desktopIds;
    }
}
