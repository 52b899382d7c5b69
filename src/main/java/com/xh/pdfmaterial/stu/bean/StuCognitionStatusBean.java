/*
 * Wraps one DataBean under data, and both levels print in toString, the outer one adding the code
 * and message from BaseResBean; a missing data object prints as null.
 */
package com.xh.pdfmaterial.stu.bean;

import com.xh.common.base.BaseResBean;

/**
 * Whether the student has already given a reading level for a material, how often, and the level.
 */
public class StuCognitionStatusBean extends BaseResBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    @Override
    public String toString() {
        return "StuCognitionStatusBean{" +
                "code=" + getCode() +
                ", msg='" + getMsg() + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean {
        private boolean submit;
        private int submitCount;
        /**
         * checked and submitCount both read 0 when missing, so a 0 level alone does not show
         * whether the student answered; submit tells that.
         */
        private int checked;

        public boolean isSubmit() {
            return submit;
        }

        public int getSubmitCount() {
            return submitCount;
        }

        public int getChecked() {
            return checked;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "submit=" + submit +
                    ", submitCount=" + submitCount +
                    ", checked=" + checked +
                    '}';
        }
    }
}
