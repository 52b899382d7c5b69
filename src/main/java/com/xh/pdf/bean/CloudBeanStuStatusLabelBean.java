/*
 * Groups the answer entries of students under one status label; the label is given at construction
 * and the list starts empty.
 */
package com.xh.pdf.bean;

import com.xh.pdf.http.bean.shared.CloudBeanAnswerBean;

import java.util.ArrayList;
import java.util.List;

public class CloudBeanStuStatusLabelBean {


    private String status;
    /**
     * Empty by default so callers can add entries directly without a null check.
     */
    private List<CloudBeanAnswerBean> stuInfoBeanList = new ArrayList<>();

    public CloudBeanStuStatusLabelBean(String status) {
        this.status = status;
    }

    public List<CloudBeanAnswerBean> getStuInfoBeanList() {
        return stuInfoBeanList;
    }

    public void setStuInfoBeanList(List<CloudBeanAnswerBean> stuInfoBeanList) {
        this.stuInfoBeanList = stuInfoBeanList;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
