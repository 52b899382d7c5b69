/*
 * Callbacks a student question list screen receives from its presenter: paired success and failure
 * results for the status overview, the question list and a single question, plus a status setter
 * and a new-question notice.
 */
package com.xh.new_wenda.stu.ui;

import com.xh.new_wenda.common.bean.WendaListBean;
import com.xh.new_wenda.common.bean.WendaStatusOverviewResBean;
import com.xh.new_wenda.tea.bean.WendaListResBean;

public interface IStuWendaListView {

    // 问答状态总览请求成功
    void getWendaStatusOverviewSuc(WendaStatusOverviewResBean.WendaStatusOverviewBean bean);

    // 问答状态总览请求失败
    void getWendaStatusOverviewFail(int errorCode, String errorMsg);

    //获取问答列表成功
    void getWendaListSuc(WendaListResBean.WendaListResData data);

    //获取问答列表失败
    void getWendaListFail(int errorCode, String errorMsg);

    /**
     * Single-item result pair, mirroring the list success and failure callbacks above.
     */
    void getWendaSingleInfoSuc(WendaListBean bean);
    void getWendaSingleInfoFail(int errorCode, String errorMsg);
    void setQuestionStatus(int QuestionStatus);

    void onNewQuestion();
}
