/*
 * Carries a tag flag, false by default, and the extras naming the classroom, desktop and task it
 * applies to.
 */
package com.xh.pdf.http.bean.req;

public class CloudBeanTeaMarkStuReqBean {


    private boolean isTag;
    private CloudBeanReqExtras cloudBeanReqExtras;

    public boolean isTag() {
        return isTag;
    }

    public void setTag(boolean tag) {
        isTag = tag;
    }

    public CloudBeanReqExtras getCloudBeanReqExtras() {
        return cloudBeanReqExtras;
    }

    public void setCloudBeanReqExtras(CloudBeanReqExtras cloudBeanReqExtras) {
        this.cloudBeanReqExtras = cloudBeanReqExtras;
    }
}
