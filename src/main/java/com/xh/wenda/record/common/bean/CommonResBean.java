/*
 * Adds a single text data field to BaseResBean; getData returns null when the reply carried no
 * data.
 */
package com.xh.wenda.record.common.bean;

import com.xh.common.base.BaseResBean;

/**
 * Plain answer of the server with a text data field.
 */
public class CommonResBean extends BaseResBean {

    private String data;

    public String getData() {
        return data;
    }
}
