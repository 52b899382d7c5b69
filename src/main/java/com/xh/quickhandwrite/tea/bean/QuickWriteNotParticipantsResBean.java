/*
 * Reply body for non-participants: code and msg come from BaseResBean, and getData returns the
 * stored list itself, which is null when it was never filled.
 */
package com.xh.quickhandwrite.tea.bean;

import com.xh.common.base.BaseResBean;

import java.util.List;

/**
 * Ids of the students who did not take part in a quick writing.
 */
public class QuickWriteNotParticipantsResBean extends BaseResBean {

    private List<String> data;

    public List<String> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "QuickWriteNotParticipantsResBean{code=" + code + ", msg='" + msg + "', data=" + data + '}';
    }
}
