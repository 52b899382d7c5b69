/*
 * Sends a teacher's single-student answer query and a start-modify request, and reports each
 * outcome to the presenter given at construction. The query goes through CommonReqManager. On
 * success, an AbstractRxAsyncTask writes the answer sheet to local storage in call(), then passes
 * the write type and student id to the presenter in onResult. The modify request posts the bean
 * directly and counts only a body code of 200 as success. Other codes and transport failures both
 * go to startModifyFailedCallBack.
 */
package com.xh.simple.tea.model.impl;

import com.xh.business_module.db.ShortAnswerSheetBean;
import com.xh.business_module.dbhelper.TeacherAnswerSheetDaoHelper;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.comm.bean.reqBean.QuerySingleAnswerReqBean;
import com.xh.comm.manager.CommonReqManager;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.networkclient.HttpRequest;
import com.xh.simple.tea.model.ISingleCorrectModel;
import com.xh.simple.tea.presenter.ISingleCorrectPresenter;
import com.xh.stu.bean.result.CommonResBean;
import com.xh.tea.bean.req.StartModifyReqBean;

public class SingleCorrectModel implements ISingleCorrectModel{

    private static final String TAG = "SingleCorrectModel";

    private ISingleCorrectPresenter mPresenter;

    public SingleCorrectModel(ISingleCorrectPresenter presenter){
        mPresenter = presenter;
    }

    @Override
    public void querySingleStudentAnswer(QuerySingleAnswerReqBean querySingleAnswerReqBean) {
        // taskId is captured as final so the anonymous observer and the async task can both use it
        // to key the local updates.
        final String taskId = querySingleAnswerReqBean.getTaskId();
        CommonReqManager.getInstance().querySingleStudentAnswer(querySingleAnswerReqBean, new CommonReqManager.GetSingleStuAnswerObserver() {

            // This field lives on the observer because call() can return only the write type.
            // call() fills it in and onResult reads it, so it stays 0 until call() has run.
            int stuId = 0;

            @Override
            public void canNotFoundStudentAnswerCallBack(String errMsg) {
            }

            @Override
            public void successCallBack(final ShortAnswerSheetBean answerSheetBean) {
                new AbstractRxAsyncTask<Integer>() {
                    @Override
                    protected Integer call() {
                        // The whole sheet and the student's own answer are both stored under the
                        // same taskId before the presenter is notified. Presenter code that reads
                        // local storage in querySingleStudentAnswerSuccess therefore sees the new
                        // data.
                        TeacherAnswerSheetDaoHelper.getInstance().updateAnswersSheetBean(taskId, answerSheetBean);
                        TeacherAnswerSheetDaoHelper.getInstance().updateSingleStudentAnswer(taskId, answerSheetBean.getMyAnswer());
                        stuId = answerSheetBean.getStuId();
                        return answerSheetBean.getWriteType();
                    }

                    @Override
                    protected void onResult(Integer writeType) {
                        mPresenter.querySingleStudentAnswerSuccess(writeType,stuId);
                    }
                }.execute();
            }

            @Override
            public void failedCallBack(int errorCode, String errorStr) {
                mPresenter.querySingleStudentAnswerFail(errorCode, errorStr);
            }
        });
    }

    @Override
    public void startSingleModify(StartModifyReqBean startModifyReqBean) {
        HLog.d(TAG, "开启单人修正 请求url: /api/v1/question/startModify 入参： " + startModifyReqBean.toString());
        String tag = "";
        HttpBusinessBaseReq.baseHttpBusinessRequest(tag, HttpRequest.RequestMethod.POST, "/api/v1/question/startModify", startModifyReqBean, new BaseRequestCallBack<CommonResBean>(){

            @Override
            public void successCallBack( CommonResBean resBean) {
                // A transport success can still carry an error code in the body. Any code except
                // 200 is sent to the failure callback with the server's own code and message.
                if ( resBean.getCode() == 200 ){
                    HLog.d(TAG, "开启单人修正成功！resBean=" + resBean.toString());
                    mPresenter.startSingleModifySuccess(resBean);
                }else{
                    mPresenter.startModifyFailedCallBack(resBean.getCode(), resBean.getMsg());
                }
            }

            @Override
            public void failedCallBack(final int errorCode, final String errorStr) {
                // 交由统一的错误处理
                HttpCallBackHandleHelper.getInstance().doHandleError(errorCode, errorStr, getHttpMsg(), null);
                // The presenter is notified after the shared error handler has seen the same code
                // and text, so both get identical values.
                mPresenter.startModifyFailedCallBack(errorCode, errorStr);
            }

        });
    }
}
