/*
 * Wraps a request item as a single JSON string field, serialized once at construction with
 * GsonUtil.
 */
package com.xh.pdf.http.bean.req;

import com.xh.common.util.GsonUtil;

/**
 * describe: 云盘创建云课堂试课传输参数
 */
public class CloudBeanCreateReviewReqBean {

    private String data;

    public CloudBeanCreateReviewReqBean(CloudBeanCreateReviewReqItemBean reviewReqItemBean) {
        this.data = GsonUtil.toJsonStr(reviewReqItemBean);
    }
}
