/*
 * Carries the desktop ids and the pre-comment text to update for them. The text is a single
 * string, and the id array is held by reference.
 */
package com.xh.pdf.http.bean.req;

/**
 * describe: 更新预批评语
 */
public class CloudBeanUpdatePreCommentReqBean {


    /**
     * desktopIds : ["string"]
     */

    private String[] desktopIds;
    private String preComments;

    public String[] getDesktopIds() {
        return desktopIds;
    }

    public void setDesktopIds(String[] desktopIds) {
        this.desktopIds = desktopIds;
    }

    public String getPreComments() {
        return preComments;
    }

    public void setPreComments(String preComments) {
        this.preComments = preComments;
    }
}
