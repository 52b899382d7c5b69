/*
 * Fetches one student's answer from the server and writes it into the local answer-sheet store,
 * then reports to the presenter. The server call, the database update and the presenter notice
 * happen in that order. A failure is passed straight through with its code and message.
 */
package com.xh.tea.simpletopic.model.impl;

import com.xh.business_module.db.ShortAnswerSheetBean;
import com.xh.business_module.dbhelper.TeacherAnswerSheetDaoHelper;
import com.xh.comm.bean.reqBean.QuerySingleAnswerReqBean;
import com.xh.comm.manager.CommonReqManager;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.tea.simpletopic.model.ISingleCorrectModel;
import com.xh.tea.simpletopic.presenter.ISingleCorrectPresenter;

public class SingleCorrectModel implements ISingleCorrectModel {
    /**
     * Receives every outcome of the query; it is set once in the constructor.
     */
    private ISingleCorrectPresenter mPresenter;

    public SingleCorrectModel(ISingleCorrectPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void querySingleStudentAnswer(QuerySingleAnswerReqBean requestBean) {
        // Read before the request and held as final so the asynchronous callback can use the same
        // task id when it writes the answer.
        final String taskId = requestBean.getTaskId();
        CommonReqManager.getInstance().querySingleStudentAnswer(requestBean, new CommonReqManager.GetSingleStuAnswerObserver() {
            @Override
            public void successCallBack(final ShortAnswerSheetBean answerSheetBean) {
                // The database update runs in call(), and onResult fires only after it returns.
                // This means the presenter is told of success only once the new answer is stored.
                new AbstractRxAsyncTask<String>() {
                    @Override
                    protected String call() {
                        TeacherAnswerSheetDaoHelper.getInstance().updateSingleStudentAnswer(taskId, answerSheetBean.getMyAnswer());
                        return "";
                    }

                    @Override
                    protected void onResult(String result) {
                        // No data is passed; the updated answer is reachable only through the
                        // local store.
                        mPresenter.querySingleStudentAnswerSuccess();
                    }
                }.execute();
            }

            @Override
            public void failedCallBack(int code, String msg) {
                mPresenter.querySingleStudentAnswerFail(code, msg);
            }
        });
    }
}
