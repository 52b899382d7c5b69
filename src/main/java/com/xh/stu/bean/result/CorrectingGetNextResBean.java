/*
 * Response wrapper that adds one SimpleStuAnswersBean payload to the code and message carried by
 * BaseResBean.
 */
package com.xh.stu.bean.result;

import com.xh.business_module.db.SimpleStuAnswersBean;
import com.xh.common.base.BaseResBean;

public class CorrectingGetNextResBean extends BaseResBean {

    private SimpleStuAnswersBean data;

    public SimpleStuAnswersBean getData() {
        return data;
    }

    public void setData(SimpleStuAnswersBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // The text prints data, code and msg run together, with no separators between the fields.
        return "CommonResBean{" +
                "data=" + data +
                "code=" + getCode()+
                "msg=" + getMsg()+
                '}';
    }
}
