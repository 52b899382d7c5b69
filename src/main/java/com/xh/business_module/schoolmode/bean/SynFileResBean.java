/*
 * Adds a list of strings to the base reply; it has only a getter, and the list is null until
 * filled.
 */
package com.xh.business_module.schoolmode.bean;

import com.xh.common.base.BaseResBean;
import java.util.List;

/**
 * Reply of the school box file sync: the files still to sync.
 */
public class SynFileResBean extends BaseResBean {
    private List<String> data;

    public List<String> getData() {
        return data;
    }

}
