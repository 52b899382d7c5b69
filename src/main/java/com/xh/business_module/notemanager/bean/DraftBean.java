/*
 * Pairs a draftUrl string with an integer index; the accessors are plain field reads and writes,
 * so unset values are null and 0.
 */
package com.xh.business_module.notemanager.bean;

public class DraftBean {
    private String draftUrl;
    private int index;

    public String getDraftUrl() {
        return draftUrl;
    }

    public void setDraftUrl(String draftUrl) {
        this.draftUrl = draftUrl;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
