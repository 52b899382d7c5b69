/*
 * Carries a list of StudentApplyResponseDataBean in data on top of BaseResBean; the getter returns
 * the stored list itself, or null if never set.
 */
package com.xh.responsebean;

import com.xh.common.base.BaseResBean;

import java.util.ArrayList;

public class StudentApplyResponseBean extends BaseResBean {

    private ArrayList<StudentApplyResponseDataBean> data;

    public ArrayList<StudentApplyResponseDataBean> getData() {
        return data;
    }

    public void setData(ArrayList<StudentApplyResponseDataBean> data) {
        this.data = data;
    }
}
