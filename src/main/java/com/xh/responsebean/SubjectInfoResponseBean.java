/*
 * Wraps one SubjectInfoDataBean in data; toString nests its output, giving
 * SubjectInfoResponseBean{data=SubjectInfoDataBean{...}}, or data=null when unset.
 */
package com.xh.responsebean;

import com.xh.common.base.BaseResBean;

public class SubjectInfoResponseBean  extends BaseResBean {
    private SubjectInfoDataBean data;

    public SubjectInfoDataBean getData() {
        return data;
    }

    public void setData(SubjectInfoDataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "SubjectInfoResponseBean{" +
                "data=" + data +
                '}';
    }
}
