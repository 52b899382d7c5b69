/*
 * data is a bare int rather than an object, and reads as 0 when missing.
 */
package com.xh.pdf.http.bean.res;

import com.xh.common.base.BaseResBean;

/**
 * The document answer switch of a task: 1 on, 0 off.
 */
public class CloudBeanGetDocumentAnswerResBean extends BaseResBean {

    private int data;

    public int getData() {
        return data;
    }
}
