/*
 * The flag sits at data.autoPass; getData returns null when data is missing, and a missing flag
 * reads false, the same as not passed.
 */
package com.xh.pdf.http.bean.res;

import com.xh.common.base.BaseResBean;

/**
 * Result of a student's submit: whether the answer passed automatically.
 */
public class CloudBeanStuSubmitResBean extends BaseResBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean autoPass;

        public boolean isAutoPass() {
            return autoPass;
        }
    }
}
