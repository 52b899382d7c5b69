/*
 * View contract for the collected-answer list. Query results carry an isFirstPage flag, and
 * cancelCollect names a single entry.
 */
package com.xh.tea.simpletopic.ui;

import com.xh.business_module.db.CollectAnswerBean;
import com.xh.xhcore.common.base.IBaseView;

import java.util.List;

/**
 * TotalCollectActivity 界面接口
 */
public interface ITotalCollectView extends IBaseView {

    void queryOnePageCollectListSuccess(boolean isFirstPage, List<CollectAnswerBean> answerBean);

    void queryOnePageCollectListFail(boolean isFirstPage);

    void cancelCollect(CollectAnswerBean bean);
}
