/*
 * Adds one ImageMaterialTaskDataBean payload, data, to the BaseResBean response; data stays null
 * until set.
 */
package com.xh.business_module.db;

import com.xh.common.base.BaseResBean;

public class ImageMaterialTaskBean extends BaseResBean {
    private ImageMaterialTaskDataBean data;

    public ImageMaterialTaskDataBean getData() {
        return data;
    }

    public void setData(ImageMaterialTaskDataBean data) {
        this.data = data;
    }
}
