/*
 * Callbacks for the fill-in-blank marking report screen: one success that delivers the parsed
 * report, and one failure with the server code and message.
 */
package com.xh.tea.completion.teacher.ui;

import com.xh.tea.completion.bean.responsebean.CompletionCorrectionBean;
import com.xh.xhcore.common.base.IBaseView;

/**
 * 填空题阅卷报告界面UI接口
 */
public interface ICompletionChartAnswerView extends IBaseView {

    void getCorrectionSuc(CompletionCorrectionBean correctionBean);

    void getCorrectionFail(int code, String msg);
}
