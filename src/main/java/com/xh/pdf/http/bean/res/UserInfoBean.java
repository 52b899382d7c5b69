/*
 * Wraps the three strings in a nested class named Data rather than DataBean; each string reads
 * null when missing.
 */
package com.xh.pdf.http.bean.res;

import com.xh.common.base.BaseResBean;

/**
 * A user's name, account and school.
 */
public class UserInfoBean extends BaseResBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String username;
        /**
         * Kept as a String, so any leading zeros survive.
         */
        private String identity;
        private String schoolName;

        public String getUsername() {
            return username;
        }

        public String getIdentity() {
            return identity;
        }

        public String getSchoolName() {
            return schoolName;
        }
    }
}
