/*
 * Response for a finished cloze submission: the base response fields plus the answer sheet entity
 * returned in data.
 */
package com.xh.stu.compeletion.bean;

import com.xh.business_module.db.CompletionAnswerSheetEntity;
import com.xh.common.base.BaseResBean;

/**
 * 完型填空学生提交完成后的返回结果
 */
public class CompletionStuSubmitDoneResBean extends BaseResBean {

    private CompletionAnswerSheetEntity data;

    public CompletionAnswerSheetEntity getData() {
        return data;
    }

    public void setData(CompletionAnswerSheetEntity data) {
        this.data = data;
    }
}
