/*
 * Contract for the presenter of a student's paged class-record list. It reads the task id from an
 * Intent, requests pages starting from the first, and receives each page or an error back from the
 * model. It also builds the Intent that opens one record's detail view.
 */
package com.xh.newclassrecord.stu.presenter;

import android.content.Intent;

import com.xh.newclassrecord.stu.bean.StuTotalRecordListResBean;

import java.util.List;

public interface ITotalStuClassRecordPresenter {

    void initIntent(Intent intent);

    Intent getDetailIntent(List<StuTotalRecordListResBean.ClassRecordDataBean> list, int position);

    void queryFirstPageClassRecordList();

    void queryNextPageClassRecordList();

    /**
     * 获取一页课堂记录列表成功
     *
     * @param pageIndex                   页码
     * @param classRecordDataBeanList 学生课堂记录列表
     */
    void queryOnePageClassRecordListSuccess(int pageIndex, List<StuTotalRecordListResBean.ClassRecordDataBean> classRecordDataBeanList);

    /**
     * 获取一页课堂记录列表失败
     *
     * @param errorCode code
     * @param errorMsg  msg
     */
    void queryOnePageClassRecordListFail(int errorCode, String errorMsg);

}
