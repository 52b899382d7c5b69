/*
 * Response carrying the base code and msg plus one page of notes in data; toString prints all
 * three.
 */
package com.xh.new_wenda.stu.bean.res;

import com.xh.common.base.BaseResBean;

/**
 * One page of the student's class notes.
 */
public class QueryNotesListResBean extends BaseResBean {

    private QueryNotesListDetailBean data;

    public QueryNotesListDetailBean getData() {
        return data;
    }

    @Override
    public String toString() {
        return "QueryNotesListResBean{code=" + code + ", msg='" + msg + "', data=" + data + '}';
    }
}
