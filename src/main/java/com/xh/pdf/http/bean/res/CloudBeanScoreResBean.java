/*
 * The result sits at data.scoreStatus; getData returns null when data is missing, and a missing
 * flag reads false.
 */
package com.xh.pdf.http.bean.res;

import com.xh.common.base.BaseResBean;

/**
 * Result of grading: whether the answer now counts as scored.
 */
public class CloudBeanScoreResBean extends BaseResBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean scoreStatus;

        public boolean isScoreStatus() {
            return scoreStatus;
        }
    }
}
