/*
 * Holds the BatchUploadRelationBean entries for one batch update of background images and ids; the
 * setter stores the given list itself, not a copy.
 */
package com.xh.business_module.upload.bean;

import java.util.List;

public class ScreenshotListBean {
    /**
     * 批量更新快答、快写背景图和id列表
     * */
    private List<BatchUploadRelationBean> relationImgObjList;

    public List<BatchUploadRelationBean> getRelationImgObjList() {
        return relationImgObjList;
    }

    public void setRelationImgObjList(List<BatchUploadRelationBean> relationImgObjList) {
        this.relationImgObjList = relationImgObjList;
    }
}
