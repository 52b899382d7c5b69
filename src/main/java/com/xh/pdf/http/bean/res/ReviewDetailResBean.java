/*
 * Wraps a single answer list under data; getData or the list can be null when the reply leaves
 * them out, so check both before iterating.
 */
package com.xh.pdf.http.bean.res;

import com.xh.common.base.BaseResBean;
import com.xh.pdf.http.bean.shared.CloudBeanAnswerBean;

import java.util.List;

/**
 * The answers gathered in a review task.
 */
public class ReviewDetailResBean extends BaseResBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<CloudBeanAnswerBean> cloudBeanAnswerDTOs;

        public List<CloudBeanAnswerBean> getCloudBeanAnswerDTOs() {
            return cloudBeanAnswerDTOs;
        }
    }
}
