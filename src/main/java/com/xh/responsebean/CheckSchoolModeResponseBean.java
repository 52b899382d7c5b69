package com.xh.responsebean;

import com.xh.common.base.BaseResBean;

/**
 * Puts a CheckSchoolModeChildResponseBean under data, next to the fields inherited from
 * BaseResBean.
 */
public class CheckSchoolModeResponseBean extends BaseResBean{

    private CheckSchoolModeChildResponseBean data;

    public CheckSchoolModeChildResponseBean getData() {
        return data;
    }

    public void setData(CheckSchoolModeChildResponseBean data) {
        this.data = data;
    }
}
