/*
 * Keeps one count per desk in submits next to two totals for the whole reply; the per-desk entries
 * are neither summed nor checked against the totals here.
 */
package com.xh.pdf.http.bean.res;

import com.xh.common.base.BaseResBean;

import java.util.List;

/**
 * Submit counts per desk, with the numbers still to do and still to correct.
 */
public class CloudBeanStuListOverViewResBean extends BaseResBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<SubmitsBean> submits;
        private int toDoNum;
        private int toCorrectNum;

        public List<SubmitsBean> getSubmits() {
            return submits;
        }

        public int getToDoNum() {
            return toDoNum;
        }

        public int getToCorrectNum() {
            return toCorrectNum;
        }

        /**
         * Match each entry back to the requested desks by desktopId, since nothing here ties the
         * list order to the request.
         */
        public static class SubmitsBean {
            private String desktopId;
            private int num;

            public String getDesktopId() {
                return desktopId;
            }

            public int getNum() {
                return num;
            }
        }
    }
}
