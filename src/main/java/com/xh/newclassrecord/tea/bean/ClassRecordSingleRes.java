/*
 * A BaseResBean envelope around a single ClassRecordBean.
 */
package com.xh.newclassrecord.tea.bean;

import com.xh.common.base.BaseResBean;

/**
 * 教师端 单条互动记录的response
 */
public class ClassRecordSingleRes extends BaseResBean {

    private ClassRecordBean data;

    public ClassRecordBean getData() {
        return data;
    }
}
