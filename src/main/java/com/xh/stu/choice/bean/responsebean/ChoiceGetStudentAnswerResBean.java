/*
 * Response wrapper whose payload is a list of SingleStuChoiceAnswerEntity records, added to the
 * code and message from BaseResBean.
 */
package com.xh.stu.choice.bean.responsebean;

import com.xh.business_module.db.SingleStuChoiceAnswerEntity;
import com.xh.common.base.BaseResBean;

import java.util.List;

public class ChoiceGetStudentAnswerResBean extends BaseResBean {
    
    private List<SingleStuChoiceAnswerEntity> data;

    public List<SingleStuChoiceAnswerEntity> getData() {
        return data;
    }

    public void setData(List<SingleStuChoiceAnswerEntity> data) {
        this.data = data;
    }
    
}
