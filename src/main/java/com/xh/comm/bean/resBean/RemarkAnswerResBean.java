/*
 * Response body for a teacher's answer remark: the BaseResBean fields plus one data object, null
 * until set. toString prints only that data object.
 */
package com.xh.comm.bean.resBean;

import com.xh.common.base.BaseResBean;

/**
 * 老师批注答案请求的返回Bean
 */


public class RemarkAnswerResBean extends BaseResBean {

    private RemarkAnswerDataBean data;

    public RemarkAnswerDataBean getData() {
        return data;
    }

    public void setData(RemarkAnswerDataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "RemarkAnswerResBean{" +
                "data=" + data +
                '}';
    }
}
