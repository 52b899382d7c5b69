/*
 * Response wrapper that adds a list of mark points to the code and msg inherited from BaseResBean.
 * data has no setter and stays null unless a field-based parser fills it.
 */
package com.xh.calendar_secondary.bean;

import com.xh.common.base.BaseResBean;

import java.util.List;

/**
 * Answer of the mark point list of a task that CalendarSecondaryModel asks for.
 */
public class DotListStuBean extends BaseResBean {

    private List<MarkpointStuRes> data;

    public List<MarkpointStuRes> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "DotListStuBean{code=" + code + ", msg='" + msg + "', data=" + data + '}';
    }
}
