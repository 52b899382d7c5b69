/*
 * Response bean whose data field carries a CustomSelectionEntity, the entity type from the
 * business module's db package, alongside the fields inherited from BaseResBean.
 */
package com.xh.tea.choice.bean.responsebean;

import com.xh.business_module.db.CustomSelectionEntity;
import com.xh.common.base.BaseResBean;

/**
 * 创建自定义选项的数据返回bean
 *
 */

public class CustomSelectionResBean extends BaseResBean {
    private CustomSelectionEntity data;

    public CustomSelectionEntity getData() {
        return data;
    }

    public void setData(CustomSelectionEntity data) {
        this.data = data;
    }

    /**
     * Prints only data, so any inherited BaseResBean field is absent from this string.
     */
    @Override
    public String toString() {
        return "CustomSelectionResBean{" +
                "data=" + data +
                '}';
    }
}
