/*
 * Plain mutable holder for an int submit type and a long time value, set through the constructor
 * or the setters.
 */
package com.xh.tea.bean.req;

public class CloudBeanAttributeBean {
    private int submitType;
    private long time;

    public CloudBeanAttributeBean(int submitType, long time) {
        this.submitType = submitType;
        this.time = time;
    }

    public int getSubmitType() {
        return submitType;
    }

    public void setSubmitType(int submitType) {
        this.submitType = submitType;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
