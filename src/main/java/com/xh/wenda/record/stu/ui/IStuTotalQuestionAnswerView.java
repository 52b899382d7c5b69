/*
 * Callbacks the presenter uses to give the list screen a loaded page with its total count, or to
 * report a failed load.
 */
package com.xh.wenda.record.stu.ui;

import com.xh.wenda.record.stu.bean.StuGetTotalQuestionDetailBean;
import com.xh.xhcore.common.base.IBaseView;

public interface IStuTotalQuestionAnswerView extends IBaseView {
    void addOnePageAnswerList(boolean isFirst, int totalCount, StuGetTotalQuestionDetailBean totalQuestionDetailBean);
    void queryQuestionAnswerFail(boolean isFirst);
}
