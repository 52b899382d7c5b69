/*
 * A BaseResBean envelope around the teacher's student list; data is null when the response omits
 * it.
 */
package com.xh.newclassrecord.tea.bean;

import com.xh.common.base.BaseResBean;

import java.util.List;

/**
 * 教师端 学生列表的response
 */
public class StudentListRes extends BaseResBean {

    private List<StudentListBean> data;

    public List<StudentListBean> getData() {
        return data;
    }
}
