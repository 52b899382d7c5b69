/*
 * Callbacks the class-record presenter uses to deliver the task record, its failure, and one
 * student's answers.
 */
package com.xh.business_module.classtrack.common;

import com.xh.business_module.classtrack.common.bean.ClassRecordBean;
import com.xh.xhcore.common.base.IBaseView;

public interface IClassRecordView extends IBaseView{
    void setClassRecordBean(ClassRecordBean.Data classRecordBean);


    void getClassRecordBeanFail();

    void setStuClassRecordDetail(StuClassRecordDetailBean.Data dataBean, boolean isOpenEyeGroup);
}
