/*
 * View contract for the class-record screen, called by the presenter with task data, a failure
 * signal or one student's answers.
 */
package com.xh.classrecord.common;

import com.xh.classrecord.common.bean.ClassRecordBean;
import com.xh.xhcore.common.base.IBaseView;

/**
 * 课件底图数据接口
 */
public interface IClassRecordView extends IBaseView {


    /**
     * 向ViewPager填充数据
     */
    void setClassRecordBean(ClassRecordBean.Data data);


    void getClassRecordBeanFail();


    void setStuClassRecordDetail(StuClassRecordDetailBean.Data data,boolean isScore);
}
