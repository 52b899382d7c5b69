/*
 * Lets a presenter hand one page of class records to the list screen, or report that loading it
 * failed.
 */
package com.xh.newclassrecord.stu.ui;

import com.xh.newclassrecord.stu.bean.StuTotalRecordListResBean;

import java.util.List;

public interface ITotalStuClassRecordView {

    void addOnePageClassRecordList(boolean isFirstPage,int totalPageCount,List<StuTotalRecordListResBean.ClassRecordDataBean> classRecordDataBeanList);

    void queryOnePageClassRecordListFail(boolean isFirstPage);
}
