/*
 * Fetches one record's detail, stores it in the local record database and hands the stored copy to
 * the presenter. It also uploads a student's correction strokes and then submits the returned file
 * URL. Both operations are asynchronous, and each outcome ends in one success or fail call on the
 * presenter given at construction. The correction flow is a fixed chain: upload the file, write
 * the URL into the request body, send the PUT, then point the local row at the file that was just
 * uploaded.
 */
package com.xh.newclassrecord.stu.model.impl;

import com.xh.business_module.db.RecordDetailDataBean;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.comm.manager.UploadFileManager;
import com.xh.common.base.BaseResBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.util.GsonUtil;
import com.xh.networkclient.HttpRequest;
import com.xh.newclassrecord.stu.RecordDetailDataBeanDbHelper;
import com.xh.newclassrecord.stu.StuClassRecordHttpRequest;
import com.xh.newclassrecord.stu.bean.StuCorrectMyAnswerReqBean;
import com.xh.newclassrecord.stu.bean.StuSingleRecordDetailReqBean;
import com.xh.newclassrecord.stu.bean.StuTotalRecordListResBean;
import com.xh.newclassrecord.stu.model.ISingleStuClassRecordModel;
import com.xh.newclassrecord.stu.presenter.ISingleStuClassRecordPresenter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Locale;

/**
 * 学生端单条课堂记录：详情先合并进本地库（保留已下载笔迹的本地路径）再交给 presenter
 */
public class SingleStuClassRecordModel implements ISingleStuClassRecordModel {
    private static final String TAG = "SingleStuClassRecordModel";

    private final ISingleStuClassRecordPresenter mPresenter;

    public SingleStuClassRecordModel(ISingleStuClassRecordPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void querySingleClassRecord(StuSingleRecordDetailReqBean reqBean, StuTotalRecordListResBean.ClassRecordDataBean classRecordDataBean) {
        // Placeholders are filled in the order studentId, classroomId, desktopId, taskId, eventId;
        // this must match the order of the URL template.
        String url = String.format(Locale.getDefault(), StuClassRecordHttpRequest.STUDENT_GET_SINGLE_CLASS_RECORD_DETAIL,
                reqBean.getStudentId(), reqBean.getClassroomId(), reqBean.getDesktopId(), reqBean.getTaskId(), reqBean.getEventId());
        HLog.d(TAG, "获取课堂记录详情 url=" + url + " " + reqBean);
        // The body is requested as a raw String and parsed by hand, so a non-200 code inside the
        // JSON counts as a failure even when the HTTP call itself succeeded.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null, new BaseRequestCallBack<String>() {
            @Override
            public void successCallBack(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    // For example, a body with code 401 goes straight to the fail callback with
                    // its msg, and nothing is written locally.
                    if (code != 200) {
                        mPresenter.querySingleClassRecordFail(code, jsonObject.optString("msg"));
                        return;
                    }
                    // studentId must be numeric; a non-numeric id throws NumberFormatException,
                    // which the catch below reports as a parse failure with code -1.
                    int studentId = Integer.parseInt(reqBean.getStudentId());
                    JSONObject data = jsonObject.optJSONObject("data");
                    // A missing data object yields null, which selects the fallback branch that
                    // builds the row from the list entry.
                    RecordDetailDataBean online = data == null ? null : GsonUtil.fromJson(RecordDetailDataBean.class, data.toString());
                    if (online == null) {
                        // 没有作答详情时按列表里的信息记一条
                        RecordDetailDataBeanDbHelper.getInstance().insertRecordDetailDataBean(reqBean.getEventId(), classRecordDataBean, studentId);
                    } else {
                        // eventId and stuId come from the request rather than from the body, so
                        // the stored row is keyed the same way as the query below.
                        online.setEventId(reqBean.getEventId());
                        online.setStuId(studentId);
                        RecordDetailDataBeanDbHelper.getInstance().insertRecordDetailDataBean(online);
                    }
                    // The presenter receives the row as read back from the database, not the
                    // parsed object, so it includes whatever the helper kept from an earlier
                    // stored copy.
                    RecordDetailDataBean local = RecordDetailDataBeanDbHelper.getInstance().querySingleRecordDetailDataBean(reqBean.getEventId(), studentId);
                    if (online != null) {
                        // 这两项不在合并的字段里
                        local.setStuName(online.getStuName());
                        local.setMyAnswers(online.getMyAnswers());
                    }
                    mPresenter.querySingleClassRecordSuccess(local);
                } catch (JSONException | RuntimeException e) {
                    // Malformed JSON and runtime errors during parsing or storage both end as code
                    // -1, so no exception reaches the presenter.
                    HLog.e(TAG, "解析课堂记录详情失败: " + e);
                    mPresenter.querySingleClassRecordFail(-1, "解析异常");
                }
            }

            @Override
            public void failedCallBack(int errorCode, String errorMsg) {
                mPresenter.querySingleClassRecordFail(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void uploadMineStrokesFile(String pathname, StuCorrectMyAnswerReqBean reqBean) {
        // A single-file upload; on success only the first URL of the returned list is used.
        UploadFileManager.getInstance().singleUpload(pathname, new UploadFileManager.UploadFileResultObserver() {
            @Override
            public void onBatchSuccessCallBack(List<String> urlList) {
                // The URL is written into the request's own body object, so the PUT below sends it
                // without rebuilding the request.
                reqBean.getParam().setRevisionUrl(urlList.get(0));
                putCorrectMyAnswer(pathname, reqBean);
            }

            @Override
            public void onFailedCallBack(String reqFlag, int errorCode, String errorStr) {
                // An upload failure ends the chain, and no PUT is sent.
                mPresenter.correctMyAnswerFail(errorCode, errorStr);
            }
        });
    }

    private void putCorrectMyAnswer(String pathname, StuCorrectMyAnswerReqBean reqBean) {
        String url = String.format(Locale.getDefault(), StuClassRecordHttpRequest.STUDENT_PUT_CORRECT_MY_ANSWER,
                reqBean.getStudentId(), reqBean.getClassroomId(), reqBean.getDesktopId(), reqBean.getTaskId(), reqBean.getEventId());
        HLog.d(TAG, "订正我的答案 url=" + url + " " + reqBean);
        // Here the response is parsed into BaseResBean, so only code and msg are checked; a null
        // result or any code other than 200 counts as failure.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.PUT, url, reqBean.getParam(), new BaseRequestCallBack<BaseResBean>() {
            @Override
            public void successCallBack(BaseResBean resBean) {
                if (resBean == null || resBean.getCode() != 200) {
                    mPresenter.correctMyAnswerFail(resBean == null ? -1 : resBean.getCode(), resBean == null ? "返回为空" : resBean.getMsg());
                    return;
                }
                // Parsed again from the request, because the local row is keyed by an int student
                // id.
                int studentId = Integer.parseInt(reqBean.getStudentId());
                RecordDetailDataBean local = RecordDetailDataBeanDbHelper.getInstance().querySingleRecordDetailDataBean(reqBean.getEventId(), studentId);
                // If no local row exists for this event and student, nothing is stored, but
                // success is still reported because the server accepted the correction.
                if (local != null) {
                    // 订正笔迹就是刚上传的本地文件，不必再下载
                    local.setRevisionUrl(reqBean.getParam().getRevisionUrl());
                    local.setLocalRevisionPath(pathname);
                    RecordDetailDataBeanDbHelper.getInstance().updateRecordDetailDataBean(local);
                }
                // The presenter gets the ids it needs to look up the updated row, not the row
                // itself.
                mPresenter.correctMyAnswerSuccess(reqBean.getEventId(), studentId);
            }

            @Override
            public void failedCallBack(int errorCode, String errorMsg) {
                mPresenter.correctMyAnswerFail(errorCode, errorMsg);
            }
        });
    }
}
