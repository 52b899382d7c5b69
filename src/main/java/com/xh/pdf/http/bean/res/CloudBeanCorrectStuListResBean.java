/*
 * Nests the reply as data, then result, then pageList, then page; each level may be null when
 * missing, so reaching the student list takes a null check at every step.
 */
package com.xh.pdf.http.bean.res;

import com.xh.common.base.BaseResBean;
import com.xh.pdf.http.bean.shared.CloudBeanAnswerBean;

import java.util.List;

/**
 * One page of the students of a status group, with the group's total.
 */
public class CloudBeanCorrectStuListResBean extends BaseResBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }
    }

    public static class ResultBean {
        /**
         * num sits on the result beside pageList rather than inside it, so it can differ from the
         * size of page.
         */
        private int num;
        private PageListBean pageList;

        public int getNum() {
            return num;
        }

        public PageListBean getPageList() {
            return pageList;
        }
    }

    public static class PageListBean {
        private List<CloudBeanAnswerBean> page;

        public List<CloudBeanAnswerBean> getPage() {
            return page;
        }
    }
}
