/*
 * A response bean extending BaseResBean whose payload is one ClassPackagePageBean held in data.
 */
package com.xh.commbean;

import com.xh.common.base.BaseResBean;

public class ClassPackageListResBean extends BaseResBean {
    private ClassPackagePageBean data;

    public ClassPackagePageBean getData() {
        return data;
    }

    public void setData(ClassPackagePageBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Prints only data and nothing from BaseResBean.
        return "ClassPackageListResBean{" +
                "data=" + data +
                '}';
    }
}
