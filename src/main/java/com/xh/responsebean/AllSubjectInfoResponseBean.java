/*
 * Subject reply whose data map has Integer keys; getData returns the stored map itself, which is
 * null when the reply had no data.
 */
package com.xh.responsebean;

import com.xh.common.base.BaseResBean;
import java.util.Map;

/**
 * Reply of the subject list: subject id -> name.
 */
public class AllSubjectInfoResponseBean extends BaseResBean {
    private Map<Integer, String> data;

    public Map<Integer, String> getData() {
        return data;
    }

    @Override
    public String toString() {
        // Reads code and msg through BaseResBean's getters.
        return "AllSubjectInfoResponseBean{" +
                "code=" + getCode() +
                ", msg='" + getMsg() + '\'' +
                ", data=" + data +
                '}';
    }
}
