/*
 * Lists the calls the presenter accepts: the fragment supplies arguments and starts first-page or
 * next-page loads, the model reports each page's success or failure, and broadcast messages are
 * passed in.
 */
package com.xh.wenda.record.stu.presenter;

import android.os.Bundle;

import com.xh.wenda.record.stu.bean.StuGetTotalQuestionDetailBean;
import com.xh.xhcore.common.base.IBasePresenter;

public interface IStuTotalQuestionAnswerPresenter extends IBasePresenter {
    void getBundleData(Bundle arguments);
    void queryFirstPageQuestionAnswerList();
    void queryNextPageQuestionAnswerList();
    void queryOnePageQuestionAnswerListSuccess(int type, int pageIndex, StuGetTotalQuestionDetailBean totalQuestionDetailBean);
    void queryOnePageQuestionAnswerListFail(int code, String msg);
    void startSingleQuestionDetailActivity(StuGetTotalQuestionDetailBean.PageBean pageBean);
    void onMsgEvent(String key, Object t);
}
