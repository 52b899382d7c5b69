/*
 * Holds PDF slide data for a section on top of MicroSectionEntity: cover list data, a PDF path and
 * a local flag, each stored and returned exactly as set.
 */
package com.xh.player.model;

public class PDFSectionEntity extends MicroSectionEntity {
    //pdf 幻灯片
    private String coverListData;
    private String pdfPath;
    private boolean isLocal;

    public String getCoverListData() {
        return coverListData;
    }

    public void setCoverListData(String coverListData) {
        this.coverListData = coverListData;
    }

    public String getPdfPath() {
        return pdfPath;
    }

    public void setPdfPath(String pdfPath) {
        this.pdfPath = pdfPath;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }
}
