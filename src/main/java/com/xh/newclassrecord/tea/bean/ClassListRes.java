/*
 * A BaseResBean code and msg envelope around the list of classes; data is null when the response
 * omits it.
 */
package com.xh.newclassrecord.tea.bean;

import com.xh.common.base.BaseResBean;

import java.util.List;

/**
 * 教师端 班级统计列表的response
 */
public class ClassListRes extends BaseResBean {

    private List<ClassInfoBean> data;

    public List<ClassInfoBean> getData() {
        return data;
    }
}
