/*
 * data is a list of Long ids and is null when the reply carries none; toString reads the code and
 * msg fields inherited from BaseResBean directly.
 */
package com.xh.wenda.tea.bean;

import com.xh.common.base.BaseResBean;

import java.util.List;

/**
 * Ids of the students who have not sent their screenshot.
 */
public class TeaGetUnsendIdsResBean extends BaseResBean {

    private List<Long> data;

    public List<Long> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "TeaGetUnsendIdsResBean{code=" + code + ", msg='" + msg + "', data=" + data + '}';
    }
}
