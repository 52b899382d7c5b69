/*
 * Course description for a PDF-based course; it adds the PDF path, a local flag and optional cover
 * list data to the JSON built by the parent class.
 */
package com.xh.microrecord.entity;

import android.text.TextUtils;

import com.google.gson.JsonObject;

/**
 * pdf课件的信息
 */
public class PdfMicroCourseEntity extends MicroCourseEntity {

    /**
     * pdf文件的路径
     */
    private String pdfPath;
    /**
     * 是否为本地文件
     */
    private boolean isLocal;

    private String coverListData;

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

    @Override
    public JsonObject serialize() {
        JsonObject jsonObject = super.serialize();
        jsonObject.addProperty("pdfPath", pdfPath);
        jsonObject.addProperty("isLocal", isLocal);
        // The coverListData key is written only when the value is neither null nor empty, so
        // readers must treat it as optional, while pdfPath and isLocal are added every time.
        if (!TextUtils.isEmpty(coverListData)) {
            jsonObject.addProperty("coverListData", coverListData);
        }
        return jsonObject;
    }
}
