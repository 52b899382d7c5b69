/*
 * A BaseResBean envelope around the teacher's record list; data is null when the response omits
 * it.
 */
package com.xh.newclassrecord.tea.bean;

import com.xh.common.base.BaseResBean;

import java.util.List;

/**
 * 教师端 互动记录列表的response
 */
public class ClassRecordRes extends BaseResBean {

    private List<ClassRecordBean> data;

    public List<ClassRecordBean> getData() {
        return data;
    }
}
