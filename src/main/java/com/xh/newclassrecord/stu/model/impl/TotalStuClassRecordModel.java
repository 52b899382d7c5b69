/*
 * Requests a student's full record list and reports the result to the presenter. The server
 * returns the whole list at once, so success is always reported as page 1 and no paging state is
 * kept. Every path through the callback ends in exactly one presenter call.
 */
package com.xh.newclassrecord.stu.model.impl;

import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.networkclient.HttpRequest;
import com.xh.newclassrecord.stu.StuClassRecordHttpRequest;
import com.xh.newclassrecord.stu.bean.StuTotalRecordListReqBean;
import com.xh.newclassrecord.stu.bean.StuTotalRecordListResBean;
import com.xh.newclassrecord.stu.presenter.ITotalStuClassRecordPresenter;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 学生端课堂记录总览列表（服务端一次返回整个列表，按第 1 页交给 presenter）
 */
public class TotalStuClassRecordModel {
    private static final String TAG = "TotalStuClassRecordModel";

    private final ITotalStuClassRecordPresenter mPresenter;

    public TotalStuClassRecordModel(ITotalStuClassRecordPresenter presenter) {
        mPresenter = presenter;
    }

    public void queryOnePageClassRecordList(StuTotalRecordListReqBean reqBean) {
        // Placeholders are filled in the order studentId, classroomId, desktopId, taskId; this
        // must match the order of the URL template.
        String url = String.format(Locale.getDefault(), StuClassRecordHttpRequest.STUDENT_GET_TOTAL_CLASS_RECORD_LIST,
                reqBean.getStudentId(), reqBean.getClassroomId(), reqBean.getDesktopId(), reqBean.getTaskId());
        HLog.d(TAG, "获取课堂记录列表 url=" + url + " " + reqBean);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null,
                new BaseRequestCallBack<StuTotalRecordListResBean>() {
                    @Override
                    public void successCallBack(StuTotalRecordListResBean resBean) {
                        // There are three outcomes: a null body gives code -1, code 200 gives
                        // success, and any other code forwards the server's code and msg.
                        if (resBean == null) {
                            mPresenter.queryOnePageClassRecordListFail(-1, "返回为空");
                        } else if (resBean.getCode() == 200) {
                            // A null data list becomes an empty list, so the presenter can iterate
                            // over it without a null check.
                            mPresenter.queryOnePageClassRecordListSuccess(1,
                                    resBean.getData() == null ? new ArrayList<>() : resBean.getData());
                        } else {
                            mPresenter.queryOnePageClassRecordListFail(resBean.getCode(), resBean.getMsg());
                        }
                    }

                    @Override
                    public void failedCallBack(int errorCode, String errorMsg) {
                        // Transport failures are passed through unchanged.
                        mPresenter.queryOnePageClassRecordListFail(errorCode, errorMsg);
                    }
                });
    }
}
