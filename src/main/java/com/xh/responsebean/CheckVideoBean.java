/*
 * Response wrapper whose nested DataBean holds a countdown flag, a boolean that chooses between
 * password checking and a countdown, two lock times and a lock message. The outer class adds only
 * the data field to what it inherits from BaseResBean. Per the field comments, a countdown is
 * shown when hasTimeLimit is 1 or flag is false. Fields missing from the data keep defaults of 0,
 * false or null. For example, an absent hasTimeLimit reads as 0, meaning no countdown.
 */
package com.xh.responsebean;

import com.xh.common.base.BaseResBean;

public class CheckVideoBean  extends BaseResBean{
    /**
     * data : {"hasTimeLimit":0}
     */
    private DataBean data;
    public DataBean getData() {
        return data;
    }
    public void setData(DataBean data) {
        this.data = data;
    }
    /**
     * Declared static, so instances can be created without an enclosing CheckVideoBean.
     */
    public static class DataBean {
        /**
         * Held as an int rather than a boolean. Only 0 and 1 have documented meanings.
         */
        private int hasTimeLimit;//// 0:不需要倒计时 1:需要倒计时
        private boolean flag;//true： 正常的密码验证  false: 显示倒计时
        /**
         * No unit is given for either long value. An absent value reads as 0.
         */
        private long endForCwpLockedTime;
        private long endForCwpLockedExpired;
        private String endForCwpLockContent;

        public int getHasTimeLimit() {
            return hasTimeLimit;
        }

        public void setHasTimeLimit(int hasTimeLimit) {
            this.hasTimeLimit = hasTimeLimit;
        }

        public boolean isFlag() {
            return flag;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }

        public long getEndForCwpLockedTime() {
            return endForCwpLockedTime;
        }

        public void setEndForCwpLockedTime(long endForCwpLockedTime) {
            this.endForCwpLockedTime = endForCwpLockedTime;
        }

        public long getEndForCwpLockedExpired() {
            return endForCwpLockedExpired;
        }

        public void setEndForCwpLockedExpired(long endForCwpLockedExpired) {
            this.endForCwpLockedExpired = endForCwpLockedExpired;
        }

        public String getEndForCwpLockContent() {
            return endForCwpLockContent;
        }

        public void setEndForCwpLockContent(String endForCwpLockContent) {
            this.endForCwpLockContent = endForCwpLockContent;
        }

        /**
         * Prints all five DataBean fields. Unlike the outer class, this nested class has its own
         * readable text form.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "hasTimeLimit=" + hasTimeLimit +
                    ", flag=" + flag +
                    ", endForCwpLockedTime=" + endForCwpLockedTime +
                    ", endForCwpLockedExpired=" + endForCwpLockedExpired +
                    ", endForCwpLockContent='" + endForCwpLockContent + '\'' +
                    '}';
        }
    }
}
