/*
 * Contract for the student single-record model: fetch one record's detail, with the list entry
 * passed in as fallback data, and upload the student's own correction strokes and then submit
 * them. Results come back through presenter callbacks, not return values.
 */
package com.xh.newclassrecord.stu.model;

import com.xh.newclassrecord.stu.bean.StuCorrectMyAnswerReqBean;
import com.xh.newclassrecord.stu.bean.StuSingleRecordDetailReqBean;
import com.xh.newclassrecord.stu.bean.StuTotalRecordListResBean;

/**
 * 学生端单条课堂记录：查询某个学生的答案详情，上传“我”的订正笔迹
 */
public interface ISingleStuClassRecordModel {

    void querySingleClassRecord(StuSingleRecordDetailReqBean reqBean, StuTotalRecordListResBean.ClassRecordDataBean classRecordDataBean);

    void uploadMineStrokesFile(String pathname, StuCorrectMyAnswerReqBean reqBean);
}
