/*
 * A BaseResBean envelope around a single StudentListBean.
 */
package com.xh.newclassrecord.tea.bean;

import com.xh.common.base.BaseResBean;

/**
 * 教师端 单个学生记录的response
 */
public class StudentListSingleRes extends BaseResBean {

    private StudentListBean data;

    public StudentListBean getData() {
        return data;
    }
}
