/*
 * Describes one page in a report request: its index, an asyncHandwritingUrl, a draft flag and a
 * draftIndex, all through plain accessors.
 */
package com.xh.business_module.notemanager.bean;

public class ReportRequestPagesBean {

    private int index;
    private String asyncHandwritingUrl;
    /**
     * Accessors are isDraft and setDraft, so accessor-based property naming sees a property called
     * draft, not isDraft.
     */
    private boolean isDraft;
    private int draftIndex;

    public int getDraftIndex() {
        return draftIndex;
    }

    public void setDraftIndex(int draftIndex) {
        this.draftIndex = draftIndex;
    }

    public boolean isDraft() {
        return isDraft;
    }

    public void setDraft(boolean draft) {
        isDraft = draft;
    }

    public String getAsyncHandwritingUrl() {
        return asyncHandwritingUrl;
    }

    public void setAsyncHandwritingUrl(String asyncHandwritingUrl) {
        this.asyncHandwritingUrl = asyncHandwritingUrl;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
